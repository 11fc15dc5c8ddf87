package com.selbevex.ma3ak.channels;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.TestAccounts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/**
 * What the channel tests share: channel items on the backend stand-in (as the other screens leave
 * them), a tab's rows, and files handed over by a picker.
 */
final class ChannelTestSupport {

    private ChannelTestSupport() {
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
        return TestAccounts.call("POST", "ws/api/SocialChannel/SaveFileToChannel", "multipart/form-data; boundary=" + boundary, body.toByteArray())
                .getAsJsonObject().get("Id").getAsLong();
    }

    /** A broadcast video: created on the Vimeo stand-in and saved to the channel with its link. */
    static long saveVideo(long teacherId, String name, boolean isPrivate) throws Exception {
        String link = TestAccounts.postJson("me/videos", "{\"name\":\"" + name + "\",\"upload\":{\"approach\":\"tus\",\"size\":0}}").getAsJsonObject().get("link").getAsString();
        return TestAccounts.postJson("ws/api/SocialChannel/AddBroadCastedContentToChannel", "{\"TeacherId\":" + teacherId + ",\"FileName\":\"" + name
                + "\",\"FileUrl\":\"" + link + "\",\"IsPrivate\":" + isPrivate + ",\"TeacherChanelContentTypeId\":2}").getAsJsonObject().get("Id").getAsLong();
    }

    static void share(long teacherId, long contentId, long... studentIds) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (long id : studentIds)
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        TestAccounts.postJson("ws/api/SocialChannel/AddBulkStudentsToContent", "{\"StudentIds\":[" + ids + "],\"TeacherId\":" + teacherId
                + ",\"ShouldNotify\":false,\"TeacherChanelContentId\":" + contentId + "}");
    }

    /** The teacher's items of one list (Media, Document or BroadCasted) on the stand-in. */
    static JsonArray items(String kind, long teacherId) throws Exception {
        return TestAccounts.get("SocialChannel/Get" + kind + "ContentForTeacher?TeacherId=" + teacherId + "&Page=0").getAsJsonArray();
    }

    static JsonObject item(String kind, long teacherId, String name) throws Exception {
        for (JsonElement e : items(kind, teacherId))
            if (e.getAsJsonObject().get("FileName").getAsString().equals(name))
                return e.getAsJsonObject();
        return null;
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
