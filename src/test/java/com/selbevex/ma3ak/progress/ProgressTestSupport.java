package com.selbevex.ma3ak.progress;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * What the progress tests share: accounts on the backend stand-in, signing one in on this device,
 * finding a list row, and what an exam page hands to the app when its answers are submitted.
 */
final class ProgressTestSupport {

    /** The seeded parent (children Omar, with the teacher's exams, and Salma) and the teacher. */
    static final String PARENT_PHONE = "201000000002", TEACHER_PHONE = "201000000003";
    static final long OMAR = 2, SALMA = 3;

    private ProgressTestSupport() {
    }

    /** A call to the stand-in's API; a form (GET: query, POST: form) or a JSON body. */
    static JsonElement call(String method, String path, String form, String json) throws Exception {
        boolean post = method.equals("POST");
        URL url = new URL(Host.backend().url() + "ws/api/" + path + (post || form == null ? "" : "?" + form));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((json != null ? json : form).getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static LoginModel profile(String phone) throws Exception {
        return new Gson().fromJson(call("GET", "customers/getCustomerProfile", "PhoneNumber=" + phone, null), LoginModel.class);
    }

    /** A new customer signed up as a student of this grade. */
    static LoginModel newStudent(String name, long gradeId) throws Exception {
        String phone = "2013" + (System.nanoTime() % 100000000L);
        call("GET", "customers/Register", "phonenumber=" + phone, null);
        call("POST", "students/addStudent", "CustomerId=" + profile(phone).getId() + "&FullName="
                + URLEncoder.encode(name, "UTF-8") + "&GradeId=" + gradeId + "&SchoolTypeId=1", null);
        return profile(phone);
    }

    /** Signs the account in on this device as the sign-in screens leave it, storage allowed. */
    static LoginModel signIn(LoginModel user, AppConstants.UserRole role) throws Exception {
        PrefsCache.getInstance().putObject(user, "user_data");
        PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null, null), MetaDataModel.class), "meta_data");
        PrefsCache.getInstance().putString("language", "english");
        App.globalListener = role;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return user;
    }

    /** Waits for the list to show this many rows. */
    static void waitForRows(RecyclerView list, int rows) {
        assertTrue("rows: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " of " + rows,
                Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 10000));
    }

    /** Waits for the list to show a row whose text view nameId shows this text, and returns it. */
    static View waitForRow(RecyclerView list, int nameId, String name) {
        View[] found = new View[1];
        assertTrue("no row " + name + " in " + texts(list), Host.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (name.equals(text(list.getChildAt(i), nameId)))
                    found[0] = list.getChildAt(i);
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** The row whose text view nameId shows this text. */
    static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString()))
                return row;
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts shown under a view, top to bottom. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The web view of a screen. */
    static WebView webView(Activity activity) {
        WebView[] found = new WebView[1];
        find(activity.getWindow().getDecorView(), found);
        return found[0];
    }

    private static void find(View view, WebView[] found) {
        if (view instanceof WebView)
            found[0] = (WebView) view;
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), found);
    }

    /**
     * Submits the answers as the exam page's script does: the page scores them and hands the result
     * to the app's JavaScript bridge, Android.saveResultToAndroid(result).
     */
    static void submitAnswers(Activity webScreen, int right, int total) {
        String result = "[{\"examRslts\":[{\"usrScore\":" + right + ",\"totalScore\":" + total
                + ",\"usrScorePrcntg\":\"" + Math.round(right * 100.0 / total) + "%\"}],\"answers\":[]}]";
        ((WebViewActivity.JavascriptBridge) shadowOf(webView(webScreen)).getJavascriptInterface("Android")).saveResultToAndroid(result);
    }
}
