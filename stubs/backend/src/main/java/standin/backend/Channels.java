// Stand-in for the app's backend (not the real server): teachers' channels, and a small stand-in
// for the Vimeo API the channel's video upload calls. A teacher edits the bio and keeps channel
// items: files sent as multipart/form-data (SaveFileToChannel, their bytes served back under
// ws/Uploads/Channels/<FileUrl>), edited (name, privacy, type) and removed, and broadcast videos
// (AddBroadCastedContentToChannel, FileUrl the video's Vimeo link). Items are media (a media type
// that is not a broadcast video), documents (not media) or broadcast videos; lists are 30 a page,
// newest first, optionally of one content type. A public item is seen by all of the teacher's
// students (the students who accepted the teacher's invitation), a private one only by the
// students added to it (one, a list, or removed again); the "who may see it" lists offer the
// teacher's students, by name and grade. Adding students to a broadcast video with ShouldNotify
// records a channel notification (type 5) for each.
// Vimeo: POST /me/videos creates a video and its tus upload (upload_link), the tus upload itself
// takes HEAD (offset), PATCH (or POST with X-HTTP-Method-Override: PATCH) appending at
// Upload-Offset, and POST creating an upload; GET/PATCH /videos/{id} answers the video (404 when
// gone) and GET /vimeo/{id} (the video's link) serves the uploaded bytes.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps channel items and Vimeo-style videos only in memory, loaded from seed-channels.json when
 * the object is built, so every video uploaded here is gone when the process stops, unlike Vimeo,
 * which keeps uploaded videos.
 */
class Channels {

    static final int PAGE_SIZE = 30;
    static final int NOTIFICATION_TYPE = 5;

    /** One channel item; the names are TeacherChannelContentDTO's. */
    static class Content {
        long Id, TeacherId, TeacherChanelContentTypeId, FileSizeInBytes;
        String FileName = "", FileUrl = "", CreationDate = "";
        boolean IsPrivate;
        /** A scheduled live event's YouTube broadcast, stream, stream key and window (see Live). */
        String EventId, StreamId, VideoRtmpKey, StartDate, EndDate;
        /** The students added to it (who may see it when private). */
        Set<Long> Students = new LinkedHashSet<>();
        /** Seed only: the text stored as the file's bytes. */
        String Data;
    }

    /** A Vimeo video and its tus upload. */
    static class Video {
        String id, name;
        long size;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private static class Seed {
        List<Content> contents;
    }

    private final BackendServer server;
    private final Store store;
    private final List<Content> contents = new ArrayList<>();
    private final Map<String, Video> videos = new HashMap<>();
    private long lastId, lastVideoId = 1000;

    Channels(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        Seed seed;
        try (Reader in = new InputStreamReader(Channels.class.getResourceAsStream("/standin/backend/seed-channels.json"), StandardCharsets.UTF_8)) {
            seed = server.gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/backend/seed-channels.json", e);
        }
        for (Content c : seed.contents) {
            byte[] data = (c.Data == null ? "" : c.Data).getBytes(StandardCharsets.UTF_8);
            c.FileSizeInBytes = data.length;
            if (c.FileUrl.startsWith("vimeo/")) {
                Video v = new Video();
                v.id = c.FileUrl.substring("vimeo/".length());
                v.name = c.FileName;
                v.size = data.length;
                v.bytes.write(data, 0, data.length);
                videos.put(v.id, v);
            } else {
                store.uploads.put("Uploads/Channels/" + c.FileUrl, data);
            }
            contents.add(c);
            lastId = Math.max(lastId, c.Id);
        }

        server.route("POST", "Teachers/editTeacherBio", this::editTeacherBio);
        server.route("POST", "SocialChannel/SaveFileToChannel", this::saveFile);
        server.route("POST", "SocialChannel/UpdateFileToChannel", this::updateFile);
        server.route("POST", "SocialChannel/RemoveChannelContent", this::remove);
        server.route("POST", "SocialChannel/AddBroadCastedContentToChannel", this::addBroadcast);
        server.route("GET", "SocialChannel/UpdateContentDate", this::updateDate);
        server.route("GET", "SocialChannel/GetMediaContentForTeacher", r -> forTeacher(r, MEDIA));
        server.route("GET", "SocialChannel/GetDocumentContentForTeacher", r -> forTeacher(r, DOCUMENT));
        server.route("GET", "SocialChannel/GetBroadCastedContentForTeacher", r -> forTeacher(r, BROADCAST));
        server.route("GET", "SocialChannel/GetMediaContentForStudent", r -> forStudent(r, MEDIA));
        server.route("GET", "SocialChannel/GetDocumentContentForStudent", r -> forStudent(r, DOCUMENT));
        server.route("GET", "SocialChannel/GetBroadCastedContentForStudent", r -> forStudent(r, BROADCAST));
        server.route("POST", "SocialChannel/AddStudentToContent", this::addStudent);
        server.route("POST", "SocialChannel/AddBulkStudentsToContent", this::addStudents);
        server.route("POST", "SocialChannel/RemoveStudentFromContent", this::removeStudent);
        server.route("GET", "SocialChannel/GetStudentsAddedToContent", r -> students(r, true));
        server.route("GET", "SocialChannel/GetStudentsNotAddedToContent", r -> students(r, false));

        server.contexts.put("/me/videos", this::vimeoCreate);
        server.contexts.put("/videos/", this::vimeoVideo);
        server.contexts.put("/tus/", this::tus);
        server.contexts.put("/vimeo/", this::vimeoFile);
    }

    // ---- content types (the metadata's teacherChannelContentType)

    private static final int MEDIA = 1, DOCUMENT = 2, BROADCAST = 3;

    private JsonObject type(long typeId) {
        for (JsonElement e : store.metadata.getAsJsonArray("teacherChannelContentType"))
            if (e.getAsJsonObject().get("Id").getAsLong() == typeId)
                return e.getAsJsonObject();
        return null;
    }

    private int kind(Content c) {
        JsonObject t = type(c.TeacherChanelContentTypeId);
        if (t == null)
            return DOCUMENT;
        if (t.get("IsBroadCastedVideo").getAsBoolean())
            return BROADCAST;
        return t.get("IsMedia").getAsBoolean() ? MEDIA : DOCUMENT;
    }

    // ---- answers

    /** A broadcast item's link: seeded ones name the video ("vimeo/<id>") on this server. */
    private String fileUrl(Content c) {
        return c.FileUrl.startsWith("vimeo/") ? server.url() + c.FileUrl : c.FileUrl;
    }

    /** TeacherChannelContentDTO; studentId is the student it is answered for (0 for the teacher). */
    private JsonObject dto(Content c, long studentId) {
        JsonObject o = new JsonObject();
        Store.Teacher t = store.teacher(c.TeacherId);
        JsonObject type = type(c.TeacherChanelContentTypeId);
        o.addProperty("Id", c.Id);
        o.addProperty("TeacherId", c.TeacherId);
        o.addProperty("TeacherName", t == null ? "" : t.FullName);
        o.addProperty("StudentId", studentId);
        o.addProperty("FileName", c.FileName);
        o.addProperty("FileUrl", fileUrl(c));
        o.addProperty("FileSizeInBytes", c.FileSizeInBytes);
        o.addProperty("CreationDate", c.CreationDate);
        o.addProperty("IsPrivate", c.IsPrivate);
        o.addProperty("ContentTypeId", c.TeacherChanelContentTypeId);
        o.addProperty("TeacherChanelContentTypeId", c.TeacherChanelContentTypeId);
        o.addProperty("ContentTypeName", type == null ? "" : type.get("Name").getAsString());
        o.addProperty("ContentTypeNameLT", type == null ? "" : type.get("NameLT").getAsString());
        o.addProperty("ContentTypeIsMedia", type != null && type.get("IsMedia").getAsBoolean());
        o.addProperty("ContentTypeIsBroadCastedVideo", type != null && type.get("IsBroadCastedVideo").getAsBoolean());
        o.addProperty("EventId", c.EventId); o.addProperty("StreamId", c.StreamId); o.addProperty("VideoRtmpKey", c.VideoRtmpKey);
        o.addProperty("StartDate", c.StartDate); o.addProperty("EndDate", c.EndDate);
        return o;
    }

    /** One page (0 first) of the items, newest first. */
    private JsonArray page(List<Content> list, int page, long studentId) {
        list.sort((a, b) -> Long.compare(b.Id, a.Id));
        JsonArray a = new JsonArray();
        for (int n = page * PAGE_SIZE; n >= 0 && n < list.size() && n < (page + 1) * PAGE_SIZE; n++)
            a.add(dto(list.get(n), studentId));
        return a;
    }

    private Content content(long id) {
        for (Content c : contents)
            if (c.Id == id)
                return c;
        return null;
    }

    /** The teacher's own item (404 when there is none). */
    private Content own(long contentId, long teacherId) {
        Content c = content(contentId);
        if (c == null || c.TeacherId != teacherId)
            throw Request.Fail.code(404, 404);
        return c;
    }

    private boolean sees(Content c, long studentId) {
        if (c.IsPrivate)
            return c.Students.contains(studentId);
        return server.invitations.studentsOf(c.TeacherId).contains(studentId);
    }

    // ---- the teacher's bio

    private JsonElement editTeacherBio(Request r) {
        Store.Teacher t = store.teacher(r.number("Id"));
        if (t == null)
            return new JsonPrimitive(false);
        t.Bio = r.string("Bio");
        return new JsonPrimitive(true);
    }

    // ---- items

    /** A new file: the file part, TeacherId, IsPrivate, TeacherChanelContentTypeId, FileName. */
    private JsonElement saveFile(Request r) {
        Chat.Multipart form = Chat.Multipart.parse(r.body);
        long teacherId = number(form, "TeacherId");
        if (store.teacher(teacherId) == null)
            throw Request.Fail.code(404, 404);
        String name = form.fields.getOrDefault("FileName", "").trim();
        JsonObject type = type(number(form, "TeacherChanelContentTypeId"));
        if (form.file == null || form.file.data.length == 0 || name.isEmpty() || type == null
                || type.get("IsBroadCastedVideo").getAsBoolean())
            throw Request.Fail.code(400, 400);
        Content c = new Content();
        c.Id = ++lastId;
        c.TeacherId = teacherId;
        c.TeacherChanelContentTypeId = type.get("Id").getAsLong();
        c.FileName = name;
        c.IsPrivate = Boolean.parseBoolean(form.fields.getOrDefault("IsPrivate", "false").trim());
        c.FileUrl = c.Id + "_" + form.file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        c.FileSizeInBytes = form.file.data.length;
        c.CreationDate = Store.now();
        store.uploads.put("Uploads/Channels/" + c.FileUrl, form.file.data);
        contents.add(c);
        System.out.println("[backend stand-in] channel item " + c.Id + " of teacher " + teacherId + ": " + c.FileName + " (" + c.FileUrl + ")");
        return dto(c, 0);
    }

    /** An item's name, privacy and type: Id, TeacherId, IsPrivate, TeacherChanelContentTypeId, FileName. */
    private JsonElement updateFile(Request r) {
        Chat.Multipart form = Chat.Multipart.parse(r.body);
        Content c = own(number(form, "Id"), number(form, "TeacherId"));
        String name = form.fields.getOrDefault("FileName", "").trim();
        if (name.isEmpty())
            throw Request.Fail.code(400, 400);
        JsonObject type = type(number(form, "TeacherChanelContentTypeId"));
        // a file keeps its kind: only a type of the same kind replaces the old one
        if (type != null && kind(c) != BROADCAST && !type.get("IsBroadCastedVideo").getAsBoolean())
            c.TeacherChanelContentTypeId = type.get("Id").getAsLong();
        c.FileName = name;
        c.IsPrivate = Boolean.parseBoolean(form.fields.getOrDefault("IsPrivate", "false").trim());
        return dto(c, 0);
    }

    private JsonElement remove(Request r) {
        Content c = content(r.number("Id"));
        if (c == null || c.TeacherId != r.number("TeacherId"))
            return new JsonPrimitive(false);
        contents.remove(c);
        store.uploads.remove("Uploads/Channels/" + c.FileUrl);
        return new JsonPrimitive(true);
    }

    /** A broadcast video uploaded to Vimeo: FileUrl is its link. */
    private JsonElement addBroadcast(Request r) {
        long teacherId = r.number("TeacherId");
        String link = r.string("FileUrl").trim();
        String name = r.string("FileName").trim();
        JsonObject type = type(r.number("TeacherChanelContentTypeId"));
        if (store.teacher(teacherId) == null)
            throw Request.Fail.code(404, 404);
        if (link.isEmpty() || name.isEmpty() || type == null || !type.get("IsBroadCastedVideo").getAsBoolean())
            throw Request.Fail.code(400, 400);
        Content c = new Content();
        c.Id = ++lastId;
        c.TeacherId = teacherId;
        c.TeacherChanelContentTypeId = type.get("Id").getAsLong();
        c.FileName = name;
        c.FileUrl = link;
        c.IsPrivate = Boolean.parseBoolean(r.string("IsPrivate").trim());
        c.EventId = r.get("EventId"); c.StreamId = r.get("StreamId"); c.VideoRtmpKey = r.get("VideoRtmpKey");
        c.StartDate = r.get("StartDate"); c.EndDate = r.get("EndDate");
        Video v = videos.get(link.substring(link.lastIndexOf('/') + 1));
        c.FileSizeInBytes = v == null ? 0 : v.bytes.size();
        c.CreationDate = Store.now();
        contents.add(c);
        System.out.println("[backend stand-in] broadcast item " + c.Id + " of teacher " + teacherId + ": " + c.FileName + " (" + link + ")");
        return dto(c, 0);
    }

    private JsonElement updateDate(Request r) {
        Content c = content(r.number("ContentId"));
        if (c == null)
            return new JsonPrimitive(false);
        c.CreationDate = Store.now();
        return new JsonPrimitive(true);
    }

    private JsonElement forTeacher(Request r, int kind) {
        long teacherId = r.number("TeacherId");
        Long typeId = r.optLong("ContentTypeId");
        List<Content> list = new ArrayList<>();
        for (Content c : contents)
            if (c.TeacherId == teacherId && kind(c) == kind && (typeId == null || typeId == 0 || c.TeacherChanelContentTypeId == typeId))
                list.add(c);
        return page(list, (int) r.number("Page"), 0);
    }

    private JsonElement forStudent(Request r, int kind) {
        long teacherId = r.number("TeacherId"), studentId = r.number("StudentId");
        Long typeId = r.optLong("ContentTypeId");
        List<Content> list = new ArrayList<>();
        for (Content c : contents)
            if (c.TeacherId == teacherId && kind(c) == kind && sees(c, studentId)
                    && (typeId == null || typeId == 0 || c.TeacherChanelContentTypeId == typeId))
                list.add(c);
        return page(list, (int) r.number("Page"), studentId);
    }

    // ---- who may see an item

    /** The item (404) and a student of its teacher (false when not one). */
    private boolean teachersStudent(Content c, long studentId) {
        return server.invitations.studentsOf(c.TeacherId).contains(studentId);
    }

    private JsonElement addStudent(Request r) {
        Content c = own(r.number("TeacherChanelContentId"), r.number("TeacherId"));
        long studentId = r.number("StudentId");
        if (!teachersStudent(c, studentId))
            return new JsonPrimitive(false);
        return new JsonPrimitive(c.Students.add(studentId));
    }

    /** Adds the listed students (the teacher's, not added yet) and answers how many were added. */
    private JsonElement addStudents(Request r) {
        if (r.json == null)
            throw Request.Fail.code(400, 400);
        Content c = own(r.number("TeacherChanelContentId"), r.number("TeacherId"));
        List<Long> added = new ArrayList<>();
        JsonElement ids = r.json.get("StudentIds");
        if (ids != null && ids.isJsonArray())
            for (JsonElement e : ids.getAsJsonArray()) {
                long studentId = e.getAsLong();
                if (teachersStudent(c, studentId) && c.Students.add(studentId))
                    added.add(studentId);
            }
        if (Boolean.parseBoolean(r.string("ShouldNotify")))
            for (long studentId : added)
                notifyAdded(c, studentId);
        return new JsonPrimitive(added.size());
    }

    private void notifyAdded(Content c, long studentId) {
        Store.Student s = store.student(studentId);
        long customerId = s == null ? 0 : s.CustomerId;
        if (s != null && s.ParentId > 0 && store.parent(s.ParentId) != null)
            customerId = store.parent(s.ParentId).CustomerId;
        if (store.customer(customerId) == null)
            return;
        Store.Teacher t = store.teacher(c.TeacherId);
        server.notifications().record(customerId, NOTIFICATION_TYPE, (t == null ? "" : t.FullName) + " added you to a video",
                c.FileName, t == null ? "" : t.Photo, dto(c, studentId));
    }

    private JsonElement removeStudent(Request r) {
        Content c = own(r.number("TeacherChanelContentId"), r.number("TeacherId"));
        return new JsonPrimitive(c.Students.remove(r.number("StudentId")));
    }

    /** StudentChannelContentDTOs: the teacher's students added (or not) to the item, by name and grade. */
    private JsonElement students(Request r, boolean added) {
        Content c = own(r.number("ContentId"), r.number("TeacherId"));
        String name = r.string("StudentName").trim().toLowerCase();
        Long gradeId = r.optLong("GradeId");
        List<Store.Student> list = new ArrayList<>();
        for (long id : server.invitations.studentsOf(c.TeacherId)) {
            Store.Student s = store.student(id);
            if (s == null || c.Students.contains(id) != added)
                continue;
            if (!name.isEmpty() && !s.FullName.toLowerCase().contains(name))
                continue;
            if (gradeId != null && gradeId != 0 && s.GradeId != gradeId)
                continue;
            list.add(s);
        }
        list.sort((a, b) -> a.FullName.compareToIgnoreCase(b.FullName));
        int page = (int) r.number("Page");
        JsonArray a = new JsonArray();
        for (int n = page * PAGE_SIZE; n >= 0 && n < list.size() && n < (page + 1) * PAGE_SIZE; n++) {
            Store.Student s = list.get(n);
            JsonObject o = new JsonObject();
            o.addProperty("StudentId", s.Id);
            o.addProperty("StudentName", s.FullName);
            o.addProperty("StudentSchoolName", s.SchoolName);
            o.addProperty("StudentPhoto", s.Photo);
            a.add(o);
        }
        return a;
    }

    private static long number(Chat.Multipart form, String name) {
        String value = form.fields.get(name);
        if (value == null || value.trim().isEmpty() || value.trim().equals("null"))
            return 0;
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw Request.Fail.code(400, 400);
        }
    }

    // ---- the Vimeo stand-in

    /** VideoVimeoDTO: uri, link, name and the tus upload. */
    private JsonObject video(Video v) {
        JsonObject o = new JsonObject();
        o.addProperty("uri", "/videos/" + v.id);
        // Vimeo answers the video's web page on vimeo.com as its link; this stub points the link
        // at /vimeo/{id} on this server, which serves the uploaded bytes themselves.
        o.addProperty("link", server.url() + "vimeo/" + v.id);
        o.addProperty("name", v.name);
        o.addProperty("type", "video");
        JsonObject upload = new JsonObject();
        upload.addProperty("status", v.bytes.size() >= v.size ? "complete" : "in_progress");
        upload.addProperty("size", v.size);
        upload.addProperty("approach", "tus");
        upload.addProperty("upload_link", server.url() + "tus/" + v.id);
        o.add("upload", upload);
        return o;
    }

    private Video newVideo(String name, long size) {
        Video v = new Video();
        v.id = String.valueOf(++lastVideoId);
        v.name = name;
        v.size = size;
        videos.put(v.id, v);
        return v;
    }

    /** POST /me/videos {"name", "upload": {"approach": "tus", "size"}}. */
    private void vimeoCreate(HttpExchange x) throws IOException {
        // Vimeo's API needs an access token and answers 401 without a valid one; this stub never
        // reads the Authorization header, so any request with a well-formed body creates a video.
        byte[] body = read(x);
        if (!x.getRequestMethod().equals("POST") || !x.getRequestURI().getPath().equals("/me/videos")) {
            reply(x, 404, null, null);
            return;
        }
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(x, 400, null, null);
            return;
        }
        JsonObject upload = in.has("upload") && in.get("upload").isJsonObject() ? in.getAsJsonObject("upload") : null;
        if (upload == null || !upload.has("size") || !"tus".equals(upload.has("approach") ? upload.get("approach").getAsString() : "")) {
            reply(x, 400, null, null);
            return;
        }
        JsonObject answer;
        synchronized (store) {
            Video v = newVideo(in.has("name") && !in.get("name").isJsonNull() ? in.get("name").getAsString() : "", upload.get("size").getAsLong());
            answer = video(v);
        }
        reply(x, 200, null, answer);
    }

    /** GET or PATCH /videos/{id}: the video, 404 when there is none. */
    private void vimeoVideo(HttpExchange x) throws IOException {
        // Vimeo's PATCH /videos/{id} changes the video's name and other fields from the JSON body,
        // and DELETE removes the video; here the body is read and dropped, and every method, PATCH
        // and DELETE included, answers the video unchanged.
        read(x);
        String id = x.getRequestURI().getPath().substring("/videos/".length());
        JsonObject answer;
        synchronized (store) {
            Video v = videos.get(id);
            answer = v == null ? null : video(v);
        }
        reply(x, answer == null ? 404 : 200, null, answer);
    }

    /** The video's bytes at its link. */
    private void vimeoFile(HttpExchange x) throws IOException {
        read(x);
        byte[] data;
        synchronized (store) {
            Video v = videos.get(x.getRequestURI().getPath().substring("/vimeo/".length()));
            data = v == null ? null : v.bytes.toByteArray();
        }
        if (data == null) {
            reply(x, 404, null, null);
            return;
        }
        x.getResponseHeaders().set("Content-Type", "video/mp4");
        x.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(data);
        }
        x.close();
    }

    /** tus 1.0.0: HEAD reports the offset, PATCH appends at Upload-Offset, POST creates an upload. */
    private void tus(HttpExchange x) throws IOException {
        byte[] body = read(x);
        String method = x.getRequestMethod();
        String override = x.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null)
            method = override.toUpperCase();
        String id = x.getRequestURI().getPath().substring("/tus/".length());
        Map<String, String> headers = new HashMap<>();
        headers.put("Tus-Resumable", "1.0.0");
        int status;
        synchronized (store) {
            Video v = videos.get(id);
            if (method.equals("POST") && id.isEmpty()) {
                String length = x.getRequestHeaders().getFirst("Upload-Length");
                if (length == null) {
                    status = 400;
                } else {
                    Video created = newVideo("", Long.parseLong(length.trim()));
                    headers.put("Location", server.url() + "tus/" + created.id);
                    status = 201;
                }
            } else if (v == null) {
                status = 404;
            } else if (method.equals("HEAD")) {
                // tus asks a server to add Cache-Control: no-store to HEAD answers; this stub
                // sends only Tus-Resumable, Upload-Offset and Upload-Length.
                headers.put("Upload-Offset", String.valueOf(v.bytes.size()));
                headers.put("Upload-Length", String.valueOf(v.size));
                status = 200;
            } else if (method.equals("PATCH")) {
                // tus requires a PATCH to carry the Content-Type application/offset+octet-stream
                // and lets a server refuse other types with 415; this stub appends the body
                // whatever its Content-Type.
                String offset = x.getRequestHeaders().getFirst("Upload-Offset");
                if (offset == null || Long.parseLong(offset.trim()) != v.bytes.size()) {
                    status = 409;
                } else if (v.bytes.size() + body.length > v.size) {
                    status = 413;
                } else {
                    v.bytes.write(body, 0, body.length);
                    headers.put("Upload-Offset", String.valueOf(v.bytes.size()));
                    status = 204;
                }
            } else {
                // A tus server answers OPTIONS with Tus-Version and the extensions it supports;
                // here OPTIONS, like DELETE for the termination extension, ends in 405 for a known
                // upload and 404 otherwise.
                status = 405;
            }
        }
        reply(x, status, headers, null);
    }

    private static byte[] read(HttpExchange x) throws IOException {
        try (InputStream in = x.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private void reply(HttpExchange x, int status, Map<String, String> headers, JsonObject json) throws IOException {
        if (headers != null)
            headers.forEach((k, v) -> x.getResponseHeaders().set(k, v));
        byte[] out = json == null ? new byte[0] : server.gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        if (json != null)
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        System.out.println("[backend stand-in] " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + status);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = x.getResponseBody()) {
                os.write(out);
            }
        }
        x.close();
    }
}
