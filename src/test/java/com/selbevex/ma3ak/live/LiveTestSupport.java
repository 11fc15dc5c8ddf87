/*
 * Sets up and inspects live broadcasts through the backend's YouTube Data API paths and channel
 * endpoints, using TestAccounts' HTTP helpers. schedule makes four calls in order: create a
 * broadcast, create a stream, bind them, then register the item on the teacher's channel. youtube
 * and broadcastStatus read a broadcast back by the id schedule returns. Every YouTube call fetches
 * a fresh access token first through token. waitWithoutTime polls the main looper without
 * advancing its clock.
 */
package com.selbevex.ma3ak.live;

import static com.selbevex.ma3ak.TestAccounts.call;
import static com.selbevex.ma3ak.TestAccounts.get;
import static com.selbevex.ma3ak.TestAccounts.postJson;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** What the live tests share: the stand-in's YouTube state and the events scheduled on it. */
final class LiveTestSupport {

    private LiveTestSupport() {
    }

    static String token() throws Exception {
        // Asks the backend for the stored token on every call, so each schedule or youtube call
        // makes one extra request.
        return get("SocialChannel/GetYoutubeToken").getAsJsonObject().get("Value").getAsString();
    }

    /** A live event scheduled as AddLiveVideoEventActivity does it: broadcast, stream, bind, channel item. Answers the broadcast id. */
    static String schedule(long teacherId, String title, Date start, Date end) throws Exception {
        // YouTube times are formatted in UTC with a literal Z suffix; channel dates use the local
        // formatter, which keeps the default time zone and has no zone suffix.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        String auth = "access_token=" + token();
        // enableAutoStart lets the broadcast go live once the stream connects, and enableAutoStop
        // false keeps it from completing when streaming stops, so BroadcastTest ends it
        // explicitly.
        String broadcast = postJson("youtube/v3/liveBroadcasts?part=id,snippet,contentDetails,status&" + auth,
                "{\"snippet\":{\"title\":\"" + title + "\",\"scheduledStartTime\":\"" + utc.format(start) + "\",\"scheduledEndTime\":\""
                        + utc.format(end) + "\"},\"contentDetails\":{\"enableAutoStart\":true,\"enableAutoStop\":false}}").getAsJsonObject().get("id").getAsString();
        // The stream's answer carries cdn.ingestionInfo.streamName, which is sent below as the
        // RTMP key.
        JsonObject stream = postJson("youtube/v3/liveStreams?part=snippet,cdn,contentDetails,status&" + auth,
                "{\"snippet\":{\"title\":\"" + title + "\"},\"cdn\":{\"resolution\":\"variable\",\"frameRate\":\"variable\",\"ingestionType\":\"rtmp\"}}").getAsJsonObject();
        // Binding ties the stream to the broadcast; the answer is ignored.
        postJson("youtube/v3/liveBroadcasts/bind?id=" + broadcast + "&streamId=" + stream.get("id").getAsString() + "&" + auth, "{}");
        // FileUrl and EventId both carry the broadcast id; the StartDate and EndDate values come
        // from the local formatter.
        postJson("ws/api/SocialChannel/AddBroadCastedContentToChannel", "{\"TeacherId\":" + teacherId
                + ",\"FileName\":\"" + title + "\",\"FileUrl\":\"" + broadcast + "\",\"EventId\":\"" + broadcast + "\",\"StreamId\":\""
                + stream.get("id").getAsString() + "\",\"VideoRtmpKey\":\"" + stream.getAsJsonObject("cdn").getAsJsonObject("ingestionInfo").get("streamName").getAsString()
                + "\",\"StartDate\":\"" + local.format(start) + "\",\"EndDate\":\"" + local.format(end) + "\",\"TeacherChanelContentTypeId\":2,\"IsPrivate\":false}");
        return broadcast;
    }

    /** The stand-in YouTube's broadcast or stream (kind "liveBroadcasts" or "liveStreams"). */
    static JsonObject youtube(String kind, String id) throws Exception {
        // Takes the first returned item, so an unknown id throws IndexOutOfBoundsException from
        // JsonArray.get(0).
        return call("GET", "youtube/v3/" + kind + "?part=id,status,cdn,contentDetails&id=" + id + "&access_token=" + token(), null, null)
                .getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** The teacher's broadcast items on the stand-in, newest first. */
    static com.google.gson.JsonArray broadcastItems(long teacherId) throws Exception {
        // Asks for Page=0 only, so it covers just the first page of items.
        return get("SocialChannel/GetBroadCastedContentForTeacher?TeacherId=" + teacherId + "&Page=0").getAsJsonArray();
    }

    static String broadcastStatus(String id) throws Exception {
        // The tests expect the values "ready", "live" and "complete" in order.
        return youtube("liveBroadcasts", id).getAsJsonObject("status").get("lifeCycleStatus").getAsString();
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds. */
    static boolean waitWithoutTime(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, independent of the paused looper's clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks already due under the looper's clock and does not advance it,
            // so delayed posts stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            // The real 20 ms sleep gives work on other threads time to post its results to the
            // main looper.
            Thread.sleep(20);
        }
        // A last check after the deadline counts a condition that became true during the final
        // sleep.
        return condition.getAsBoolean();
    }
}
