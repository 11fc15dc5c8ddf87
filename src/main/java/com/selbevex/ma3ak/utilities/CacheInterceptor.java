/*
 * Keeps an offline copy of GET responses in PrefsCache, keyed by the full URL string, and serves
 * it through OkHttp's interceptor chain. intercept first checks connectivity: when
 * AppUtils.isOnline() is false and the URL passes isCacheable, a stored body comes back as a
 * made-up 200 response without touching the network. Otherwise the call proceeds, a 200 body is
 * stored and handed back, and any other status gets its body swapped for the stored copy when one
 * exists. Non-GET requests and URLs on isCacheable's exclusion list pass through unchanged.
 */
package com.selbevex.ma3ak.utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

// Stores successful GET responses and serves them from the store when offline or on failure.
public class CacheInterceptor implements okhttp3.Interceptor {
    private HashMap<String, String> headers = new HashMap<>();

    public CacheInterceptor(HashMap<String, String> headers) {

    }

    /**
     * Matching is by case-insensitive substring: both sides are lowercased, so a URL containing
     * "Customers/REGISTER" is excluded too, and a listed fragment anywhere in the URL, query
     * string included, makes it uncacheable.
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
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request originalRequest = chain.request();

        okhttp3.Request.Builder requestBuilder = originalRequest.newBuilder();

        for (Map.Entry mapElement : headers.entrySet()) {
            if (mapElement.getValue() != null)
                requestBuilder.header((String) mapElement.getKey(), headers.get(mapElement.getKey()));
        }
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        // The offline shortcut needs all three conditions: no connection, a GET, and a cacheable
        // URL. If no stored copy exists, it falls through and still tries the network.
        if (!AppUtils.isOnline() && originalRequest.method().contentEquals("GET") && isCacheable(originalRequest.url().toString())) {
            Response.Builder builder = new Response.Builder();
            String data = null;

            // A failed read is swallowed and treated like a miss, leaving data null.
            try {
                data = PrefsCache.getInstance().getString(originalRequest.url().toString());
            } catch (Exception exx) {
            }

            okhttp3.MediaType type = okhttp3.MediaType.parse("application/json");

            // Response.Builder.build() needs request, protocol, code and message, so each is set
            // even though the message is empty. The body is labelled JSON whatever the stored data
            // was.
            if (data != null) {
                builder.body(ResponseBody.create(type, data));
                builder.code(200);
                builder.request(originalRequest);
                builder.protocol(okhttp3.Protocol.HTTP_2);
                builder.message("");
                return builder.build();
            }
        }

        // Exceptions thrown by proceed, such as an unreachable host, are not caught here and reach
        // the caller.
        Response response = chain.proceed(chain.request());
        if (originalRequest.method().contentEquals("GET") && isCacheable(originalRequest.url().toString())) {
            if (response.code() == 200) {
                // bytes() reads and closes the network body, which can be read only once, so a
                // fresh body is built from the same bytes below for the caller.
                byte[] data = response.body().bytes();

                // Decoded with the platform default charset before storing.
                String string_data = new String(data);
                // Keyed by the response's request URL; after a redirect this is the final URL, not
                // the one first asked for.
                String url = response.request().url().toString();

                PrefsCache.getInstance().putString(url, string_data);

                ResponseBody responseBody = ResponseBody.create(response.body().contentType(), data);

                Response.Builder builder = response.newBuilder();
                builder.body(responseBody);

                return builder.build();
            } else {
                String data = null;

                try {
                    data = PrefsCache.getInstance().getString(response.request().url().toString());
                } catch (Exception exx) {

                }
                okhttp3.MediaType type = response.body().contentType();
                if (data != null) {
                    ResponseBody responseBody = ResponseBody.create(type, data);
                    // The unread error body is closed before it is dropped, so its connection is
                    // released.
                    response.body().close();
                    // newBuilder keeps the original status code and headers, so callers still see
                    // the error code alongside the stored body.
                    Response.Builder builder = response.newBuilder();
                    builder.body(responseBody);

                    return builder.build();
                }
            }
        }
        return response;
    }
}
