// Stand-in for the app's backend (not the real server): the live area, and a small stand-in for the
// YouTube live API and its RTMP ingest that the app's live screens call.
// The app's server keeps the YouTube access token of the channel the teachers broadcast on
// (seed-live.json): SocialChannel/GetYoutubeToken answers it (Id 0 when none is kept),
// SocialChannel/AddYoutubeToken replaces it (Value, optional Name), and
// SocialChannel/StartBroadcastingVideo (a channel item, TeacherChannelContentDTO) answers it for a
// scheduled broadcast (EventId) that is not over yet. The scheduled item itself is saved through
// Channels' SocialChannel/AddBroadCastedContentToChannel.
// YouTube (under youtube/v3/, every call with the kept token as access_token, else 401): POST
// liveBroadcasts (snippet.title and scheduledStartTime required, a scheduledEndTime after it) creates a
// broadcast "created"; POST liveStreams (snippet.title, cdn) creates a stream with its stream key
// (cdn.ingestionInfo.streamName), "ready"; POST liveBroadcasts/bind (id, streamId) binds them and the
// broadcast becomes "ready"; POST liveBroadcasts/transition (id, broadcastStatus testing|live|complete)
// moves it: testing/live need its bound stream active, complete needs it testing or live; the same
// status again is a redundantTransition, any other move an invalidTransition. GET liveBroadcasts and
// liveStreams (id, comma separated) list them. Errors come in YouTube's shape {"error": {code,
// message, errors: [{reason, message}]}}.
// The ingest (rtmp://<this host:port>/live2/<stream key>; the camera stand-in announces its publish
// over HTTP): POST /live2/<key> makes the stream active, and a ready broadcast bound to it with
// enableAutoStart goes live; DELETE makes it inactive, and a live broadcast with enableAutoStop ends.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

class Live {

    /** The kept YouTube token; the names are ApplicationTokensDTO's. */
    static class Token {
        long Id;
        String Name = "", Value = "";
    }

    /** A YouTube live broadcast. */
    static class Broadcast {
        String id, title, scheduledStartTime, scheduledEndTime, actualStartTime, actualEndTime, publishedAt;
        String privacyStatus = "private", lifeCycleStatus = "created", boundStreamId;
        JsonObject contentDetails = new JsonObject();
    }

    /** A YouTube live stream and its ingest key. */
    static class Stream {
        String id, title, streamName, publishedAt, resolution, frameRate, ingestionType = "rtmp";
        String streamStatus = "ready";
        boolean isReusable;
    }

    private static class Seed {
        Token token;
    }

    private final BackendServer server;
    private final Store store;
    private Token token;
    private final Map<String, Broadcast> broadcasts = new LinkedHashMap<>();
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastBroadcast, lastStream;

    Live(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        try (Reader in = new InputStreamReader(Live.class.getResourceAsStream("/standin/backend/seed-live.json"), StandardCharsets.UTF_8)) {
            token = server.gson.fromJson(in, Seed.class).token;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/backend/seed-live.json", e);
        }

        server.route("GET", "SocialChannel/GetYoutubeToken", this::getToken);
        server.route("POST", "SocialChannel/AddYoutubeToken", this::addToken);
        server.route("POST", "SocialChannel/StartBroadcastingVideo", this::startBroadcasting);

        server.route("POST", "youtube/v3/liveBroadcasts", this::insertBroadcast);
        server.route("GET", "youtube/v3/liveBroadcasts", this::listBroadcasts);
        server.route("POST", "youtube/v3/liveStreams", this::insertStream);
        server.route("GET", "youtube/v3/liveStreams", this::listStreams);
        server.route("POST", "youtube/v3/liveBroadcasts/bind", this::bind);
        server.route("POST", "youtube/v3/liveBroadcasts/transition", this::transition);

        server.contexts.put("/live2/", this::ingest);
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }

    // ---- the app's server

    private JsonElement getToken(Request r) {
        if (token == null)
            return tokenDto(new Token());
        return tokenDto(token);
    }

    private JsonObject tokenDto(Token t) {
        return server.gson.toJsonTree(t).getAsJsonObject();
    }

    private JsonElement addToken(Request r) {
        Token t = new Token();
        t.Id = token == null ? 1 : token.Id + 1;
        t.Value = r.required("Value");
        t.Name = r.has("Name") ? r.string("Name") : "YouTube";
        token = t;
        log("YouTube token " + t.Id + " kept");
        return new JsonPrimitive(true);
    }

    /** The token to broadcast a scheduled item with: its broadcast must exist and not be over. */
    private JsonElement startBroadcasting(Request r) {
        Broadcast b = Request.found(broadcasts.get(r.string("EventId")));
        if (b.lifeCycleStatus.equals("complete"))
            throw Request.Fail.code(400, 400);
        log("channel item " + r.number("Id") + " of teacher " + r.number("TeacherId") + " starts broadcasting " + b.id);
        return getToken(r);
    }

    // ---- YouTube

    private static Request.Fail youtubeError(int code, String reason, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("domain", "youtube.api");
        e.addProperty("reason", reason);
        e.addProperty("message", message);
        errors.add(e);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Request.Fail(code, body.toString());
    }

    private void authorize(Request r) {
        if (token == null || !token.Value.equals(r.string("access_token")))
            throw youtubeError(401, "authError", "Request had invalid authentication credentials.");
    }

    private static JsonObject member(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString().trim() : "";
    }

    private static Instant time(String value, String reason) {
        try {
            return OffsetDateTime.parse(value).toInstant();
        } catch (DateTimeParseException e) {
            throw youtubeError(400, reason, "The time " + value + " is not an ISO 8601 date-time.");
        }
    }

    private String newId(String prefix, long n) {
        return prefix + Long.toString(1_000_000_000L + n * 7919, 36);
    }

    private String newKey() {
        StringBuilder key = new StringBuilder();
        String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 19; i++)
            key.append(i % 5 == 4 ? '-' : letters.charAt(random.nextInt(letters.length())));
        return key.toString();
    }

    private JsonObject broadcast(Broadcast b) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#liveBroadcast");
        o.addProperty("id", b.id);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", b.publishedAt);
        snippet.addProperty("title", b.title);
        snippet.addProperty("scheduledStartTime", b.scheduledStartTime);
        if (b.scheduledEndTime != null)
            snippet.addProperty("scheduledEndTime", b.scheduledEndTime);
        if (b.actualStartTime != null)
            snippet.addProperty("actualStartTime", b.actualStartTime);
        if (b.actualEndTime != null)
            snippet.addProperty("actualEndTime", b.actualEndTime);
        o.add("snippet", snippet);
        JsonObject status = new JsonObject();
        status.addProperty("lifeCycleStatus", b.lifeCycleStatus);
        status.addProperty("privacyStatus", b.privacyStatus);
        status.addProperty("recordingStatus", b.lifeCycleStatus.equals("live") ? "recording"
                : b.lifeCycleStatus.equals("complete") ? "recorded" : "notRecording");
        o.add("status", status);
        JsonObject details = b.contentDetails.deepCopy();
        if (b.boundStreamId != null)
            details.addProperty("boundStreamId", b.boundStreamId);
        o.add("contentDetails", details);
        return o;
    }

    private JsonObject stream(Stream s) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#liveStream");
        o.addProperty("id", s.id);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", s.publishedAt);
        snippet.addProperty("title", s.title);
        o.add("snippet", snippet);
        JsonObject cdn = new JsonObject();
        cdn.addProperty("ingestionType", s.ingestionType);
        cdn.addProperty("resolution", s.resolution);
        cdn.addProperty("frameRate", s.frameRate);
        JsonObject ingestion = new JsonObject();
        ingestion.addProperty("streamName", s.streamName);
        ingestion.addProperty("ingestionAddress", server.url().replaceFirst("^http", "rtmp") + "live2");
        cdn.add("ingestionInfo", ingestion);
        o.add("cdn", cdn);
        JsonObject status = new JsonObject();
        status.addProperty("streamStatus", s.streamStatus);
        o.add("status", status);
        JsonObject details = new JsonObject();
        details.addProperty("isReusable", s.isReusable);
        o.add("contentDetails", details);
        return o;
    }

    /**
     * The part parameter is not read, and the answer always carries snippet, status and
     * contentDetails. On YouTube, part is required and decides both which fields are written and
     * which come back.
     */
    private JsonElement insertBroadcast(Request r) {
        authorize(r);
        JsonObject snippet = member(r.json, "snippet");
        String title = text(snippet, "title");
        if (title.isEmpty())
            throw youtubeError(400, "invalidTitle", "The broadcast needs a title.");
        String start = text(snippet, "scheduledStartTime");
        if (start.isEmpty())
            throw youtubeError(400, "scheduledStartTimeRequired", "The broadcast needs a scheduled start time.");
        Instant startAt = time(start, "invalidScheduledStartTime");
        String end = text(snippet, "scheduledEndTime");
        if (!end.isEmpty() && !time(end, "invalidScheduledEndTime").isAfter(startAt))
            throw youtubeError(400, "invalidScheduledEndTime", "The scheduled end time must follow the start time.");
        String privacy = text(member(r.json, "status"), "privacyStatus");
        if (!privacy.isEmpty() && !privacy.matches("private|public|unlisted"))
            throw youtubeError(400, "invalidPrivacyStatus", "Unknown privacy status " + privacy + ".");
        Broadcast b = new Broadcast();
        b.id = newId("b", ++lastBroadcast);
        b.title = title;
        b.scheduledStartTime = start;
        b.scheduledEndTime = end.isEmpty() ? null : end;
        b.publishedAt = Instant.now().toString();
        if (!privacy.isEmpty())
            b.privacyStatus = privacy;
        JsonObject details = member(r.json, "contentDetails");
        for (String flag : new String[]{"enableAutoStart", "enableAutoStop", "enableDvr", "recordFromStart", "startWithSlate", "enableContentEncryption", "enableClosedCaptions"})
            b.contentDetails.addProperty(flag, details.has(flag) && details.get(flag).getAsBoolean());
        broadcasts.put(b.id, b);
        log("YouTube broadcast " + b.id + " \"" + b.title + "\" scheduled " + b.scheduledStartTime + " - " + b.scheduledEndTime);
        return broadcast(b);
    }

    private JsonElement insertStream(Request r) {
        authorize(r);
        JsonObject snippet = member(r.json, "snippet");
        String title = text(snippet, "title");
        if (title.isEmpty())
            throw youtubeError(400, "titleRequired", "The stream needs a title.");
        JsonObject cdn = member(r.json, "cdn");
        if (text(cdn, "resolution").isEmpty() || text(cdn, "frameRate").isEmpty())
            throw youtubeError(400, "cdnRequired", "The stream needs its cdn resolution and frame rate.");
        Stream s = new Stream();
        s.id = newId("s", ++lastStream);
        s.title = title;
        s.resolution = text(cdn, "resolution");
        s.frameRate = text(cdn, "frameRate");
        if (!text(cdn, "ingestionType").isEmpty())
            s.ingestionType = text(cdn, "ingestionType");
        JsonObject details = member(r.json, "contentDetails");
        s.isReusable = details.has("isReusable") && details.get("isReusable").getAsBoolean();
        s.streamName = newKey();
        s.publishedAt = Instant.now().toString();
        streams.put(s.id, s);
        log("YouTube stream " + s.id + " \"" + s.title + "\" key " + s.streamName);
        return stream(s);
    }

    private Broadcast broadcast(Request r) {
        Broadcast b = broadcasts.get(r.string("id"));
        if (b == null)
            throw youtubeError(404, "liveBroadcastNotFound", "Broadcast not found.");
        return b;
    }

    private JsonElement bind(Request r) {
        authorize(r);
        Broadcast b = broadcast(r);
        if (b.lifeCycleStatus.equals("complete") || b.lifeCycleStatus.equals("live"))
            throw youtubeError(403, "liveBroadcastBindingNotAllowed", "The broadcast cannot be bound now.");
        String streamId = r.string("streamId");
        if (streamId.isEmpty()) {
            b.boundStreamId = null;
            b.lifeCycleStatus = "created";
        } else {
            if (!streams.containsKey(streamId))
                throw youtubeError(404, "liveStreamNotFound", "Stream not found.");
            b.boundStreamId = streamId;
            b.lifeCycleStatus = "ready";
        }
        log("YouTube broadcast " + b.id + " bound to " + b.boundStreamId);
        return broadcast(b);
    }

    private boolean streamActive(Broadcast b) {
        Stream s = b.boundStreamId == null ? null : streams.get(b.boundStreamId);
        return s != null && s.streamStatus.equals("active");
    }

    private JsonElement transition(Request r) {
        authorize(r);
        Broadcast b = broadcast(r);
        String to = r.string("broadcastStatus");
        if (!to.matches("testing|live|complete"))
            throw youtubeError(400, "invalidBroadcastStatus", "Unknown broadcast status " + to + ".");
        if (to.equals(b.lifeCycleStatus))
            throw youtubeError(403, "redundantTransition", "Redundant transition: the broadcast is already " + to + ".");
        String from = b.lifeCycleStatus;
        boolean allowed = to.equals("complete") ? from.equals("live") || from.equals("testing")
                : to.equals("live") ? from.equals("ready") || from.equals("testing") : from.equals("ready");
        if (!allowed)
            throw youtubeError(403, "invalidTransition", "Invalid transition from " + from + " to " + to + ".");
        if (!to.equals("complete") && !streamActive(b))
            throw youtubeError(403, "errorStreamInactive", "The bound stream is inactive.");
        // The new status is set at once. On YouTube, a move to testing or live first reports
        // testStarting or liveStarting, and this stub never gives those states.
        setStatus(b, to);
        return broadcast(b);
    }

    private void setStatus(Broadcast b, String status) {
        b.lifeCycleStatus = status;
        if (status.equals("live"))
            b.actualStartTime = Instant.now().toString();
        if (status.equals("complete"))
            b.actualEndTime = Instant.now().toString();
        log("YouTube broadcast " + b.id + " is " + status);
    }

    /**
     * Only the id filter and no part parameter are read here, so every stored part of each
     * broadcast or stream is returned. The YouTube Data API requires part and returns just the
     * parts it names. It also lists by mine or broadcastStatus, which are not read here.
     */
    private JsonElement list(Request r, Map<String, ?> all, java.util.function.Function<Object, JsonObject> answer, String kind) {
        authorize(r);
        JsonArray items = new JsonArray();
        for (String id : r.string("id").split(","))
            if (all.containsKey(id.trim()))
                items.add(answer.apply(all.get(id.trim())));
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("items", items);
        return o;
    }

    private JsonElement listBroadcasts(Request r) {
        return list(r, broadcasts, b -> broadcast((Broadcast) b), "youtube#liveBroadcastListResponse");
    }

    private JsonElement listStreams(Request r) {
        return list(r, streams, s -> stream((Stream) s), "youtube#liveStreamListResponse");
    }

    // ---- the ingest

    private void ingest(HttpExchange x) throws IOException {
        try (InputStream in = x.getRequestBody()) {
            in.readAllBytes();
        }
        String key = x.getRequestURI().getPath().substring("/live2/".length());
        int status;
        synchronized (store) {
            Stream s = null;
            for (Stream candidate : streams.values())
                if (candidate.streamName.equals(key))
                    s = candidate;
            if (s == null) {
                status = 404;
            } else if (x.getRequestMethod().equals("POST")) {
                s.streamStatus = "active";
                for (Broadcast b : broadcasts.values())
                    if (s.id.equals(b.boundStreamId) && b.lifeCycleStatus.equals("ready")
                            && b.contentDetails.get("enableAutoStart").getAsBoolean())
                        setStatus(b, "live");
                status = 200;
            } else if (x.getRequestMethod().equals("DELETE")) {
                s.streamStatus = "inactive";
                for (Broadcast b : broadcasts.values())
                    if (s.id.equals(b.boundStreamId) && b.lifeCycleStatus.equals("live")
                            && b.contentDetails.get("enableAutoStop").getAsBoolean())
                        setStatus(b, "complete");
                status = 200;
            } else {
                status = 405;
            }
            if (s != null)
                log("ingest " + x.getRequestMethod() + " stream " + s.id + ": " + s.streamStatus);
        }
        log(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " -> " + status);
        x.sendResponseHeaders(status, -1);
        x.close();
    }
}
