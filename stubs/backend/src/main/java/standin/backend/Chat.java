// Stand-in for the app's backend (not the real server): the chat area. Messages between a teacher
// and a student are stored per pair, newest last. A text is posted as a ChatDTO (JSON); a voice
// note, photo, video or other file as multipart/form-data (the file part, TeacherId, StudentId,
// IsSentByTeacher and, for a voice note, VoiceDuration in ms), its bytes stored and served back
// under ws/Uploads/Chat/<FileUrl>. Lists answer ChatDTOs newest first: a conversation's page of 30
// (the newest, or the 30 before MessageId), what came after LastMessageId, and the inboxes (each
// partner's last message, 30 a page). RemoveMessage answers {"Code": n}: 200 removed, 4 no such
// message, 5 the remover did not send it. A message also records a chat notification (type 3) for
// the receiver.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chat {

    static final int PAGE_SIZE = 30;
    static final int OK = 200, NO_SUCH_MESSAGE = 4, NOT_THE_SENDER = 5;
    static final int NOTIFICATION_TYPE = 3;

    /** One stored message; the names are ChatDTO's (the partners' names and photos are added when answering). */
    static class Message {
        long Id, TeacherId, StudentId, FileSizeInBytes, VoiceDuration;
        boolean IsSentByTeacher;
        String Message, FileUrl, FileName, CreationDate = "";
    }

    private final BackendServer server;
    private final Store store;
    /** "teacherId:studentId" to the pair's messages, oldest first. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private long lastId;

    Chat(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        server.route("GET", "Chat/GetAllChatForStudent", this::allForStudent);
        server.route("GET", "Chat/GetAllChatForTeacher", this::allForTeacher);
        server.route("GET", "Chat/GetChatWithPartner", this::withPartner);
        server.route("GET", "Chat/GetChatWithPartnerFromId", this::withPartnerFromId);
        server.route("POST", "Chat/SendChatTextMessage", this::sendText);
        server.route("POST", "Chat/SendFileMessage", this::sendFile);
        server.route("POST", "Chat/RemoveMessage", this::remove);
    }

    private static String key(long teacherId, long studentId) {
        return teacherId + ":" + studentId;
    }

    private List<Message> conversation(long teacherId, long studentId) {
        return conversations.computeIfAbsent(key(teacherId, studentId), k -> new ArrayList<>());
    }

    private Store.Teacher teacher(Request r) {
        return Request.found(store.teacher(r.number("TeacherId")));
    }

    private Store.Student student(Request r) {
        return Request.found(store.student(r.number("StudentId")));
    }

    /** A message as ChatDTO, with both partners' names and photos. */
    private JsonObject dto(Message m) {
        JsonObject o = server.gson.toJsonTree(m).getAsJsonObject();
        Store.Teacher t = store.teacher(m.TeacherId);
        Store.Student s = store.student(m.StudentId);
        o.addProperty("TeacherName", t == null ? "" : t.FullName);
        o.addProperty("TeacherPhoto", t == null ? "" : t.Photo);
        o.addProperty("StudentName", s == null ? "" : s.FullName);
        o.addProperty("StudentPhoto", s == null ? "" : s.Photo);
        return o;
    }

    /** Newest first, from index from (exclusive) down, at most max. */
    private JsonArray newestFirst(List<Message> list, int from, int max) {
        JsonArray a = new JsonArray();
        for (int i = from - 1; i >= 0 && a.size() < max; i--)
            a.add(dto(list.get(i)));
        return a;
    }

    // ---- inboxes

    private JsonElement allForStudent(Request r) {
        long studentId = student(r).Id;
        return inbox(m -> m.StudentId == studentId, (int) r.number("Page"));
    }

    private JsonElement allForTeacher(Request r) {
        long teacherId = teacher(r).Id;
        return inbox(m -> m.TeacherId == teacherId, (int) r.number("Page"));
    }

    /** The last message of each matching conversation, the most recent conversation first, one page. */
    private JsonElement inbox(java.util.function.Predicate<Message> mine, int page) {
        List<Message> last = new ArrayList<>();
        for (List<Message> list : conversations.values())
            if (!list.isEmpty() && mine.test(list.get(list.size() - 1)))
                last.add(list.get(list.size() - 1));
        last.sort(Comparator.comparingLong((Message m) -> m.Id).reversed());
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, page) * PAGE_SIZE; i < last.size() && a.size() < PAGE_SIZE; i++)
            a.add(dto(last.get(i)));
        return a;
    }

    // ---- one conversation

    /** The newest page, or the page just before MessageId. */
    private JsonElement withPartner(Request r) {
        List<Message> list = conversation(teacher(r).Id, student(r).Id);
        Long before = r.optLong("MessageId");
        int from = list.size();
        if (before != null) {
            from = 0;
            while (from < list.size() && list.get(from).Id < before)
                from++;
        }
        return newestFirst(list, from, PAGE_SIZE);
    }

    /** Every message after LastMessageId (the whole conversation when absent). */
    private JsonElement withPartnerFromId(Request r) {
        List<Message> list = conversation(teacher(r).Id, student(r).Id);
        Long after = r.optLong("LastMessageId");
        int count = 0;
        for (Message m : list)
            if (after == null || m.Id > after)
                count++;
        return newestFirst(list, list.size(), count);
    }

    private Message newMessage(Store.Teacher t, Store.Student s, boolean byTeacher) {
        Message m = new Message();
        m.Id = ++lastId;
        m.TeacherId = t.Id;
        m.StudentId = s.Id;
        m.IsSentByTeacher = byTeacher;
        m.CreationDate = Store.now();
        return m;
    }

    private JsonElement store(Message m, String what) {
        conversation(m.TeacherId, m.StudentId).add(m);
        JsonObject o = dto(m);
        notifyReceiver(m, o, what);
        return o;
    }

    private JsonElement sendText(Request r) {
        Store.Teacher t = teacher(r);
        Store.Student s = student(r);
        String text = r.string("Message");
        if (text.trim().isEmpty())
            throw Request.Fail.code(400, 400);
        Message m = newMessage(t, s, Boolean.parseBoolean(r.string("IsSentByTeacher")));
        m.Message = text;
        return store(m, text);
    }

    private JsonElement sendFile(Request r) {
        Multipart form = Multipart.parse(r.body);
        r.params.putAll(form.fields);
        Store.Teacher t = teacher(r);
        Store.Student s = student(r);
        Multipart.Part file = form.file;
        if (file == null || file.data.length == 0)
            throw Request.Fail.code(400, 400);
        Message m = newMessage(t, s, Boolean.parseBoolean(r.string("IsSentByTeacher")));
        String name = file.fileName == null || file.fileName.isEmpty() ? "file" : file.fileName;
        m.FileName = name;
        m.FileUrl = m.Id + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        m.FileSizeInBytes = file.data.length;
        m.VoiceDuration = r.number("VoiceDuration");
        store.uploads.put("Uploads/Chat/" + m.FileUrl, file.data);
        return store(m, m.VoiceDuration > 0 ? "Voice note" : name);
    }

    private JsonElement remove(Request r) {
        JsonObject o = new JsonObject();
        List<Message> list = conversations.get(key(r.number("TeacherId"), r.number("StudentId")));
        long id = r.number("Id");
        Message found = null;
        if (list != null)
            for (Message m : list)
                if (m.Id == id)
                    found = m;
        if (found == null) {
            o.addProperty("Code", NO_SUCH_MESSAGE);
        } else if (found.IsSentByTeacher != Boolean.parseBoolean(r.string("IsRemovingByTeacher"))) {
            o.addProperty("Code", NOT_THE_SENDER);
        } else {
            list.remove(found);
            if (found.FileUrl != null)
                store.uploads.remove("Uploads/Chat/" + found.FileUrl);
            o.addProperty("Code", OK);
        }
        return o;
    }

    /** A chat notification for the receiver's account (a parent's child: the parent's). */
    private void notifyReceiver(Message m, JsonObject dto, String what) {
        Store.Teacher t = store.teacher(m.TeacherId);
        Store.Student s = store.student(m.StudentId);
        long customerId;
        String from;
        if (m.IsSentByTeacher) {
            Store.Parent p = s.ParentId > 0 ? store.parent(s.ParentId) : null;
            customerId = p != null ? p.CustomerId : s.CustomerId;
            from = t.FullName;
        } else {
            customerId = t.CustomerId;
            from = s.FullName;
        }
        if (store.customer(customerId) != null)
            server.notifications().record(customerId, NOTIFICATION_TYPE, "New message from " + from, what,
                    m.IsSentByTeacher ? t.Photo : s.Photo, dto);
    }

    /** A multipart/form-data body: its text fields and its one file part. */
    static class Multipart {
        static class Part {
            String fileName;
            byte[] data;
        }

        final Map<String, String> fields = new HashMap<>();
        Part file;

        /** The boundary is the body's first line ("--" + boundary). */
        static Multipart parse(byte[] body) {
            Multipart form = new Multipart();
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol < 0)
                throw Request.Fail.code(400, 400);
            byte[] delimiter = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = eol + 2;
            while (pos < body.length) {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = indexOf(body, delimiter, headersEnd < 0 ? pos : headersEnd);
                if (headersEnd < 0 || next < 0)
                    break;
                String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    form.file = new Part();
                    form.file.fileName = fileName;
                    form.file.data = data;
                } else if (name != null) {
                    form.fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next + delimiter.length;
                if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-')
                    break;
                pos += 2;
            }
            return form;
        }

        private static String attribute(String headers, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++)
                    if (data[i + j] != pattern[j])
                        continue outer;
                return i;
            }
            return -1;
        }
    }
}
