package com.selbevex.ma3ak.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import host.Host;

/** What the live tests share: a signed-in teacher, the stand-in's YouTube state, the channel's broadcast tab. */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    static JsonElement call(String method, String path, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static String token() throws Exception {
        return call("GET", "ws/api/SocialChannel/GetYoutubeToken", null, null).getAsJsonObject().get("Value").getAsString();
    }

    /** A teacher signed in on this device, as the sign-in screens leave it. */
    static LoginModel signedInTeacher(String name) throws Exception {
        String phone = "2014" + (System.nanoTime() % 100000000L);
        long customerId = call("GET", "ws/api/customers/Register?phonenumber=" + phone, null, null).getAsJsonObject().get("Id").getAsLong();
        call("POST", "ws/api/Teachers/addTeacher", "application/x-www-form-urlencoded",
                "CustomerId=" + customerId + "&FullName=" + URLEncoder.encode(name, "UTF-8"));
        LoginModel teacher = new Gson().fromJson(call("GET", "ws/api/customers/getCustomerProfile?PhoneNumber=" + phone, null, null), LoginModel.class);
        PrefsCache.getInstance().putObject(teacher, "user_data");
        PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "ws/api/metadata", null, null), MetaDataModel.class), "meta_data");
        PrefsCache.getInstance().putString("language", "english");
        App.globalListener = AppConstants.UserRole.TEACHER;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return teacher;
    }

    /** A live event scheduled as AddLiveVideoEventActivity does it: broadcast, stream, bind, channel item. Answers the broadcast id. */
    static String schedule(long teacherId, String title, Date start, Date end) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        String auth = "access_token=" + token();
        String broadcast = call("POST", "youtube/v3/liveBroadcasts?part=id,snippet,contentDetails,status&" + auth, "application/json",
                "{\"snippet\":{\"title\":\"" + title + "\",\"scheduledStartTime\":\"" + utc.format(start) + "\",\"scheduledEndTime\":\""
                        + utc.format(end) + "\"},\"contentDetails\":{\"enableAutoStart\":true,\"enableAutoStop\":false}}").getAsJsonObject().get("id").getAsString();
        JsonObject stream = call("POST", "youtube/v3/liveStreams?part=snippet,cdn,contentDetails,status&" + auth, "application/json",
                "{\"snippet\":{\"title\":\"" + title + "\"},\"cdn\":{\"resolution\":\"variable\",\"frameRate\":\"variable\",\"ingestionType\":\"rtmp\"}}").getAsJsonObject();
        call("POST", "youtube/v3/liveBroadcasts/bind?id=" + broadcast + "&streamId=" + stream.get("id").getAsString() + "&" + auth, "application/json", "{}");
        call("POST", "ws/api/SocialChannel/AddBroadCastedContentToChannel", "application/json", "{\"TeacherId\":" + teacherId
                + ",\"FileName\":\"" + title + "\",\"FileUrl\":\"" + broadcast + "\",\"EventId\":\"" + broadcast + "\",\"StreamId\":\""
                + stream.get("id").getAsString() + "\",\"VideoRtmpKey\":\"" + stream.getAsJsonObject("cdn").getAsJsonObject("ingestionInfo").get("streamName").getAsString()
                + "\",\"StartDate\":\"" + local.format(start) + "\",\"EndDate\":\"" + local.format(end) + "\",\"TeacherChanelContentTypeId\":2,\"IsPrivate\":false}");
        return broadcast;
    }

    /** The stand-in YouTube's broadcast or stream (kind "liveBroadcasts" or "liveStreams"). */
    static JsonObject youtube(String kind, String id) throws Exception {
        return call("GET", "youtube/v3/" + kind + "?part=id,status,cdn,contentDetails&id=" + id + "&access_token=" + token(), null, null)
                .getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** The teacher's broadcast items on the stand-in, newest first. */
    static com.google.gson.JsonArray broadcastItems(long teacherId) throws Exception {
        return call("GET", "ws/api/SocialChannel/GetBroadCastedContentForTeacher?TeacherId=" + teacherId + "&Page=0", null, null).getAsJsonArray();
    }

    static String broadcastStatus(String id) throws Exception {
        return youtube("liveBroadcasts", id).getAsJsonObject("status").get("lifeCycleStatus").getAsString();
    }

    /** MyChannelActivity's broadcast tab (2), once its list is built. */
    static RecyclerView broadcastTab(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.course_details_viewpager);
        pager.setCurrentItem(2);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("broadcast tab", Host.idleUntil(() -> {
            View page = ((SectionsPagerAdapter) pager.getAdapter()).getItem(2).getView();
            list[0] = page == null ? null : page.findViewById(R.id.contentRc);
            return list[0] != null && list[0].getAdapter() != null;
        }, 10000));
        return list[0];
    }

    /** The row of the list showing this name, once it shows. */
    static View row(RecyclerView list, String name) {
        View[] row = new View[1];
        assertTrue("row " + name, Host.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.fileName)).getText()))
                    return (row[0] = list.getChildAt(i)) != null;
            return false;
        }, 10000));
        return row[0];
    }

    /** Clicks a view, letting ButterKnife's one-click-a-frame guard reset first. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    static boolean waitWithoutTime(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
