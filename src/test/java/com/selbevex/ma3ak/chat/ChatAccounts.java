package com.selbevex.ma3ak.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
 * What the chat tests set up on the backend stand-in (fresh accounts, messages the other side
 * sends) and read back from it, plus opening a conversation as the inbox rows do and finding rows.
 */
final class ChatAccounts {

    private ChatAccounts() {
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

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String newPhone() throws Exception {
        String phone = "2015" + (System.nanoTime() % 100000000L);
        call("GET", "customers/Register", "phonenumber=" + phone);
        return phone;
    }

    private static LoginModel profile(String phone) throws Exception {
        return new Gson().fromJson(call("GET", "customers/getCustomerProfile", "PhoneNumber=" + phone), LoginModel.class);
    }

    static LoginModel newStudent(String name) throws Exception {
        String phone = newPhone();
        call("POST", "students/addStudent", "CustomerId=" + profile(phone).getId() + "&FullName=" + enc(name) + "&GradeId=30&SchoolTypeId=1");
        return profile(phone);
    }

    static LoginModel newTeacher(String name) throws Exception {
        String phone = newPhone();
        call("POST", "Teachers/addTeacher", "CustomerId=" + profile(phone).getId() + "&FullName=" + enc(name));
        return profile(phone);
    }

    /** A parent account with these children. */
    static LoginModel newParent(String name, String... children) throws Exception {
        String phone = newPhone();
        long parentId = call("POST", "parents/addParent", "CustomerId=" + profile(phone).getId() + "&FullName=" + enc(name))
                .getAsJsonObject().get("Id").getAsLong();
        for (String child : children)
            call("POST", "students/addStudent", "ParentId=" + parentId + "&FullName=" + enc(child) + "&GradeId=30&SchoolTypeId=1");
        return profile(phone);
    }

    /** Signs the account in on this device, as the sign-in screens leave it. */
    static void signIn(LoginModel user) {
        PrefsCache.getInstance().putObject(user, "user_data");
    }

    /** A text message, as the other side's app sends it. */
    static void send(long teacherId, long studentId, boolean byTeacher, String text) throws Exception {
        call("POST", "Chat/SendChatTextMessage", "TeacherId=" + teacherId + "&StudentId=" + studentId
                + "&IsSentByTeacher=" + byTeacher + "&Message=" + enc(text));
    }

    /** The pair's messages as the server holds them, newest first. */
    static JsonArray messages(long teacherId, long studentId) {
        try {
            return call("GET", "Chat/GetChatWithPartnerFromId", "TeacherId=" + teacherId + "&StudentId=" + studentId).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the conversation as the inbox does: the student's side or the teacher's. */
    static ChatActivity openChat(LoginModel student, LoginModel teacher, boolean asStudent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn(asStudent ? student : teacher);
        ChatDTO chat = new ChatDTO();
        chat.setTeacherId(teacher.getTeacher().getId());
        chat.setTeacherName(teacher.getTeacher().getFullName());
        chat.setStudentId(student.getStudent().getId());
        chat.setStudentName(student.getStudent().getFullName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_dto", new Gson().toJson(chat))
                .putExtra("open_as_student", asStudent);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static RecyclerView messageList(ChatActivity chat) {
        return chat.findViewById(R.id.myStudent);
    }

    /** Waits for the list to hold this many rows. */
    static void waitForRows(RecyclerView list, int rows) {
        assertTrue("rows: " + (list.getAdapter() == null ? "none" : list.getAdapter().getItemCount()) + " of " + rows,
                Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 10000));
    }

    /** The shown row whose text view textId reads text, or null. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString()))
                return list.getChildAt(i);
        }
        return null;
    }

    static View waitForRow(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        assertTrue("no row " + text, Host.idleUntil(() -> (found[0] = row(list, textId, text)) != null, 10000));
        return found[0];
    }

    /** Answers yes in the confirm dialog the last action opened. */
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
}
