package com.selbevex.ma3ak.utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import m.c0;
import m.d0;

// Stores successful GET responses and serves them from the store when offline or on failure.
public class CacheInterceptor implements m.u {
    private HashMap<String, String> headers = new HashMap<>();

    public CacheInterceptor(HashMap<String, String> headers) {

    }

    /**
     * Case-insensitive substring match anywhere in the URL, query included. "customers/verify"
     * already excludes "customers/verifyNewNumber" and any other URL containing it.
     */
    private boolean isCacheable(String url) {
        return !url.toLowerCase().contains("Transactions/BuyNewBook".toLowerCase()) &&
                !url.toLowerCase().contains("Transactions/BuyNewUnit".toLowerCase()) &&
                !url.toLowerCase().contains("customers/Register".toLowerCase()) &&
                !url.toLowerCase().contains("customers/UpdatePhoneNumber".toLowerCase()) &&
                !url.toLowerCase().contains("customers/verify".toLowerCase()) &&

                !url.toLowerCase().contains("SocialChannel/GetStudentsAddedToContent".toLowerCase()) &&
                !url.toLowerCase().contains("SocialChannel/GetStudentsNotAddedToContent".toLowerCase()) &&
                !url.toLowerCase().contains("Chat/GetChatWithPartnerFromId".toLowerCase()) &&
                !url.toLowerCase().contains("Exam/getStudentsScoresByExam".toLowerCase()) &&
                !url.toLowerCase().contains("students/searchStudents".toLowerCase()) &&

                !url.toLowerCase().contains("SocialChannel/UpdateContentDate".toLowerCase()) &&
                !url.toLowerCase().contains("BarCodeTransactions/BuyBookUsingBarCode".toLowerCase()) &&
                !url.toLowerCase().contains("customers/verifyNewNumber".toLowerCase())
        ;
    }

    @Override
    public c0 a(m.u.a chain) throws IOException {
        m.a0 originalRequest = chain.request();

        m.a0.a requestBuilder = originalRequest.h();

        // Entries with a null value are skipped.
        for (Map.Entry mapElement : headers.entrySet()) {
            if (mapElement.getValue() != null)
                requestBuilder.d((String) mapElement.getKey(), headers.get(mapElement.getKey()));
        }
        requestBuilder.f(originalRequest.g(), originalRequest.a());
        // Offline, a cacheable GET is answered from the store without touching the network. With
        // nothing stored, it falls through to the normal call. The "GET" comparison is
        // case-sensitive.
        if (!AppUtils.isOnline() && originalRequest.g().contentEquals("GET") && isCacheable(originalRequest.i().toString())) {
            c0.a builder = new c0.a();
            String data = null;

            try {
                data = PrefsCache.getInstance().getString(originalRequest.i().toString());
            } catch (Exception exx) {
            }

            m.v type = m.v.d("application/json");

            if (data != null) {
                // Always reported as JSON with status 200, whatever the stored text holds.
                builder.b(d0.create(type, data));
                builder.g(200);
                builder.p(originalRequest);
                builder.n(m.y.HTTP_2);
                builder.k("");
                return builder.c();
            }
        }

        c0 response = chain.d(chain.request());
        if (originalRequest.g().contentEquals("GET") && isCacheable(originalRequest.i().toString())) {
            // Stored under the response URL. A newer success overwrites the previous copy.
            if (response.g() == 200) {
                byte[] data = response.b().bytes();

                String string_data = new String(data);
                String url = response.b0().i().toString();

                PrefsCache.getInstance().putString(url, string_data);

                // The bytes read above are wrapped in a new body so the caller still gets the
                // content.
                d0 responseBody = d0.create(response.b().contentType(), data);

                c0.a builder = response.K();
                builder.b(responseBody);

                return builder.c();
            } else {
                // Any other status on a cacheable GET returns the last stored body, if one exists,
                // in place of the error body.
                String data = null;

                try {
                    data = PrefsCache.getInstance().getString(response.b0().i().toString());
                } catch (Exception exx) {

                }
                m.v type = response.b().contentType();
                if (data != null) {
                    d0 responseBody = d0.create(type, data);
                    c0.a builder = response.K();
                    builder.b(responseBody);

                    return builder.c();
                }
            }
        }
        // Other requests, and failures with nothing stored, pass through unchanged.
        return response;
    }
}
