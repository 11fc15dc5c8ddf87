package com.selbevex.ma3ak.channels;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import host.Host;

/**
 * What the channel tests share: fresh accounts and channel items on the backend stand-in (as the
 * other screens leave them), signing in, and finding a tab's list, a row, a dialog, a picker.
 */
final class ChannelTestSupport {

    private ChannelTestSupport() {
    }

    static JsonElement call(String method, String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static JsonElement get(String apiPath) throws Exception {
        return call("GET", "ws/api/" + apiPath, null, null);
    }

    static JsonElement form(String apiPath, String form) throws Exception {
        return call("POST", "ws/api/" + apiPath, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    static JsonElement json(String path, String json) throws Exception {
        return call("POST", path, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static LoginModel newAccount(String name, String path, String more) throws Exception {
        String phone = "2013" + (System.nanoTime() % 100000000L);
        long customerId = get("customers/Register?phonenumber=" + phone).getAsJsonObject().get("Id").getAsLong();
        form(path, "CustomerId=" + customerId + "&FullName=" + URLEncoder.encode(name, "UTF-8") + more);
        return new Gson().fromJson(get("customers/getCustomerProfile?PhoneNumber=" + phone), LoginModel.class);
    }

    static LoginModel newTeacher(String name) throws Exception {
        return newAccount(name, "Teachers/addTeacher", "&SchoolName=Channel+School");
    }

    /** A student of its own who accepted the teacher's invitation. */
    static LoginModel newStudentOf(long teacherId, String name, long gradeId) throws Exception {
        LoginModel student = newAccount(name, "students/addStudent", "&GradeId=" + gradeId + "&SchoolTypeId=1&SchoolName=Channel+School");
        long studentId = student.getStudent().getId();
        form("invitations/invite", "Type=1&TeacherId=" + teacherId + "&StudentId=" + studentId);
        for (JsonElement e : get("invitations/GetMyTeachers?StudentId=" + studentId + "&Status=0&Page=0").getAsJsonArray())
            form("invitations/AcceptInvitation", "Type=2&Id=" + e.getAsJsonObject().get("Id").getAsLong());
        return student;

    }

    /** Signs the account in on this device as the sign-in screens leave it (metadata cached, English). */
    static void signIn(LoginModel user, AppConstants.UserRole role) throws Exception {
        PrefsCache.getInstance().putObject(user, "user_data");
        PrefsCache.getInstance().putObject(new Gson().fromJson(get("metadata"), MetaDataModel.class), "meta_data");
        PrefsCache.getInstance().putString("language", "english");
        App.globalListener = role;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A channel item as SaveFileToChannel receives it from the app (multipart form). */
    static long saveFile(long teacherId, String name, String fileName, long typeId, boolean isPrivate, byte[] data) throws Exception {
        String boundary = "channel-test-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] fields = {{"TeacherId", "" + teacherId}, {"IsPrivate", "" + isPrivate}, {"TeacherChanelContentTypeId", "" + typeId}, {"FileName", name}};
        for (String[] f : fields)
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"FileNameWithExtention\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return call("POST", "ws/api/SocialChannel/SaveFileToChannel", "multipart/form-data; boundary=" + boundary, body.toByteArray())
                .getAsJsonObject().get("Id").getAsLong();
    }

    /** A broadcast video: created on the Vimeo stand-in and saved to the channel with its link. */
    static long saveVideo(long teacherId, String name, boolean isPrivate) throws Exception {
        String link = json("me/videos", "{\"name\":\"" + name + "\",\"upload\":{\"approach\":\"tus\",\"size\":0}}").getAsJsonObject().get("link").getAsString();
        return json("ws/api/SocialChannel/AddBroadCastedContentToChannel", "{\"TeacherId\":" + teacherId + ",\"FileName\":\"" + name
                + "\",\"FileUrl\":\"" + link + "\",\"IsPrivate\":" + isPrivate + ",\"TeacherChanelContentTypeId\":2}").getAsJsonObject().get("Id").getAsLong();
    }

    static void share(long teacherId, long contentId, long... studentIds) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (long id : studentIds)
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        json("ws/api/SocialChannel/AddBulkStudentsToContent", "{\"StudentIds\":[" + ids + "],\"TeacherId\":" + teacherId
                + ",\"ShouldNotify\":false,\"TeacherChanelContentId\":" + contentId + "}");
    }

    /** The teacher's items of one list (Media, Document or BroadCasted) on the stand-in. */
    static JsonArray items(String kind, long teacherId) throws Exception {
        return get("SocialChannel/Get" + kind + "ContentForTeacher?TeacherId=" + teacherId + "&Page=0").getAsJsonArray();
    }

    static JsonObject item(String kind, long teacherId, String name) throws Exception {
        for (JsonElement e : items(kind, teacherId))
            if (e.getAsJsonObject().get("FileName").getAsString().equals(name))
                return e.getAsJsonObject();
        return null;
    }

    /** The page of tab i of a screen's pager (now showing), once it is built. */
    static View tab(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.course_details_viewpager);
        pager.setCurrentItem(tab);
        View[] page = new View[1];
        assertTrue("tab " + tab, Host.idleUntil(() -> {
            page[0] = ((SectionsPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.contentRc)).getAdapter() != null;
        }, 10000));
        return page[0];
    }

    /** The list on tab i. */
    static RecyclerView tabList(Activity screen, int tab) {
        return tab(screen, tab).findViewById(R.id.contentRc);
    }

    /** Waits for the list to show exactly these rows (by the text view nameId). */
    static void waitForRows(RecyclerView list, int nameId, String... names) {
        assertTrue("rows " + rows(list, nameId) + ", expected " + String.join(", ", names),
                Host.idleUntil(() -> rows(list, nameId).equals(String.join("|", names)), 10000));
    }

    private static String rows(RecyclerView list, int nameId) {
        StringBuilder s = new StringBuilder();
        if (list.getAdapter() == null || list.getAdapter().getItemCount() != list.getChildCount())
            return "(laying out)";
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(i == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(nameId)).getText());
        return s.toString();
    }

    static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(nameId)).getText()))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    /** The dialog fragment shown under this tag, once its view is built. */
    static View dialog(FragmentActivity screen, String tag) {
        View[] view = new View[1];
        assertTrue("dialog " + tag, Host.idleUntil(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            view[0] = f == null ? null : f.getView();
            return view[0] != null;
        }, 10000));
        return view[0];
    }

    /** Clicks a view, letting ButterKnife's one-click-a-frame guard reset first. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Answers yes in the app's confirm dialog now showing. */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) {
                shown.get(i).findViewById(R.id.confirm_button).performClick();
                return;
            }
        throw new AssertionError("no confirm dialog");
    }

    /** A file on the device, as a picker would hand it over. */
    static File deviceFile(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** The picker the screen started answers with this file. */
    static void pick(Activity screen, File file) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker started", request);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
