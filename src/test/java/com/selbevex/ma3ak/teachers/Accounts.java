package com.selbevex.ma3ak.teachers;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import host.Host;

/**
 * What the tests set up on the backend stand-in (fresh accounts, an invitation as a teacher sends
 * it) and read back from it, plus finding a row and answering the app's confirm dialog.
 */
final class Accounts {

    private Accounts() {
    }

    static JsonElement call(String method, String path, String form) throws Exception {
        boolean post = method.equals("POST");
        URL url = new URL(Host.backend().url() + "ws/api/" + path + (post || form.isEmpty() ? "" : "?" + form));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String newPhone() throws Exception {
        String phone = "2012" + (System.nanoTime() % 100000000L);
        call("GET", "customers/Register", "phonenumber=" + phone);
        return phone;
    }

    private static LoginModel profile(String phone) throws Exception {
        return new Gson().fromJson(call("GET", "customers/getCustomerProfile", "PhoneNumber=" + phone), LoginModel.class);
    }

    /** A new student account of its own (a customer signed up as a student). */
    static LoginModel newStudent(String name) throws Exception {
        String phone = newPhone();
        long customerId = profile(phone).getId();
        call("POST", "students/addStudent", "CustomerId=" + customerId + "&FullName=" + enc(name)
                + "&GradeId=30&SchoolTypeId=1&SchoolName=" + enc("Maadi School"));
        return profile(phone);
    }

    static LoginModel newTeacher(String name) throws Exception {
        String phone = newPhone();
        long customerId = profile(phone).getId();
        call("POST", "Teachers/addTeacher", "CustomerId=" + customerId + "&FullName=" + enc(name)
                + "&SchoolName=" + enc("Zamalek School"));
        return profile(phone);
    }

    /** Signs the account in on this device, as the sign-in screens leave it. */
    static void signIn(LoginModel user) {
        PrefsCache.getInstance().putObject(user, "user_data");
    }

    /** The teacher invites the student, as InviteStudentFragment does. */
    static void invite(long teacherId, long studentId) throws Exception {
        call("POST", "invitations/invite", "Type=1&TeacherId=" + teacherId + "&StudentId=" + studentId);
    }

    /** The student's teachers with this status (0 invitations, 1 current teachers). */
    static JsonArray teachersOf(long studentId, int status) throws Exception {
        return call("GET", "invitations/GetMyTeachers", "StudentId=" + studentId + "&Status=" + status + "&Page=0").getAsJsonArray();
    }

    static JsonArray studentsOf(long teacherId) throws Exception {
        return call("GET", "invitations/GetMyCurrentAndPendingStudents", "TeacherId=" + teacherId + "&Page=0").getAsJsonArray();
    }

    /** Waits for the list to show this many rows. */
    static void waitForRows(RecyclerView list, int rows) {
        assertTrue("rows: " + list.getChildCount() + " of " + rows,
                Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 10000));
    }

    /** The row whose text view nameId shows this name. */
    static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString()))
                return row;
        }
        throw new AssertionError("no row for " + name);
    }

    /** Whether the row of this name shows the view (false while the list has no such row). */
    static boolean shows(RecyclerView list, int nameId, String name, int viewId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())
                    && row.findViewById(viewId).getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    /** Whether the stand-in holds the teacher's invitation among the student's pending ones. */
    static boolean invited(long teacherId, long studentId) {
        try {
            for (JsonElement e : teachersOf(studentId, 0))
                if (e.getAsJsonObject().get("TeacherId").getAsLong() == teacherId)
                    return true;
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Answers yes in the confirm dialog the last tap opened. */
    static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) {
                shown.get(i).findViewById(R.id.confirm_button).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity);
    }
}
