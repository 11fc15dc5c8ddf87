// Stand-in for the app's backend (not the real server): the lessons area. A lesson's details (its
// sections and their content, seed-lessons.json; the lesson itself comes from seed-books.json), the
// content files the app downloads (served under ws/Uploads/...: each upload path names one of the
// small sample files in files/), and Progress/OpenContent, which records that a student opened a
// content item (kept here, in order; other areas and tests read them with opened()).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lessons {

    /** One opening of a content item, as Progress/OpenContent stored it. */
    public static class Opened {
        public long StudentId, ContentId, LessonOrUnitId, BookId;
        public boolean IsLesson;
        public String OpenDate = "";
    }

    private static class LessonSections {
        long LessonId;
        List<Books.Section> Sections = new ArrayList<>();
    }

    private static class Seed {
        List<LessonSections> lessons;
        Map<String, String> files;
    }

    private static class BooksSeed {
        List<Books.Unit> units;
    }

    private static final Map<BackendServer, Lessons> areas = new HashMap<>();

    private final BackendServer server;
    private final Store store;
    private final Map<Long, Books.Lesson> lessons = new HashMap<>();
    private final Map<Long, List<Books.Section>> sections = new HashMap<>();
    /** Every content item there is, lessons' and units', by id. */
    private final Map<Long, Books.Content> contents = new HashMap<>();
    private final List<Opened> opened = new ArrayList<>();

    Lessons(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        Seed seed = read("/standin/backend/seed-lessons.json", Seed.class);
        for (Books.Unit u : read("/standin/backend/seed-books.json", BooksSeed.class).units) {
            for (Books.Lesson l : u.Lessons)
                lessons.put(l.Id, l);
            for (Books.Section s : u.Sections)
                for (Books.Content c : s.Content)
                    contents.put(c.Id, c);
        }
        for (LessonSections l : seed.lessons) {
            sections.put(l.LessonId, l.Sections);
            for (Books.Section s : l.Sections)
                for (Books.Content c : s.Content) {
                    c.UnitId = lessons.get(l.LessonId).UnitId;
                    contents.put(c.Id, c);
                }
        }
        for (Map.Entry<String, String> f : seed.files.entrySet())
            store.uploads.put(f.getKey(), file(f.getValue()));
        synchronized (areas) {
            areas.put(server, this);
        }

        server.route("GET", "lessons/GetLessonDetails", this::lessonDetails);
        server.route("POST", "Progress/OpenContent", this::openContent);
    }

    /** The lessons area of a running stand-in. */
    public static Lessons of(BackendServer server) {
        synchronized (areas) {
            return areas.get(server);
        }
    }

    /** The content openings recorded so far, oldest first. */
    public List<Opened> opened() {
        synchronized (store) {
            return new ArrayList<>(opened);
        }
    }

    /**
     * The lesson with its sections, as a one-item list (LessonsDTO). Content for teachers only is
     * left out unless IsForTeacher; an unknown lesson answers 404.
     */
    private JsonElement lessonDetails(Request r) {
        Books.Lesson lesson = Request.found(lessons.get(r.number("lessonId")));
        boolean forTeacher = Boolean.parseBoolean(r.string("IsForTeacher"));
        JsonObject o = server.gson.toJsonTree(lesson).getAsJsonObject();
        JsonArray list = new JsonArray();
        for (Books.Section s : sections.getOrDefault(lesson.Id, new ArrayList<>())) {
            JsonObject section = new JsonObject();
            section.addProperty("Id", s.Id);
            section.addProperty("Name", s.Name);
            section.addProperty("NameLT", s.NameLT);
            section.addProperty("Type", s.Type);
            JsonArray content = new JsonArray();
            for (Books.Content c : s.Content)
                if (forTeacher || !c.ForTeacherOnly)
                    content.add(server.gson.toJsonTree(c));
            section.add("Content", content);
            list.add(section);
        }
        o.add("Sections", list);
        JsonArray answer = new JsonArray();
        answer.add(o);
        return answer;
    }

    /** Records that a student opened a content item (ProgressPostDTO); unknown ones answer 404. */
    private JsonElement openContent(Request r) {
        Opened o = new Opened();
        o.StudentId = r.number("StudentId");
        o.ContentId = r.number("ContentId");
        o.LessonOrUnitId = r.number("LessonOrUnitId");
        o.BookId = r.number("BookId");
        o.IsLesson = Boolean.parseBoolean(r.string("IsLesson"));
        if (store.student(o.StudentId) == null || !contents.containsKey(o.ContentId))
            throw Request.Fail.code(404, 404);
        o.OpenDate = Store.now();
        opened.add(o);
        log("student " + o.StudentId + " opened content " + o.ContentId + " of " + (o.IsLesson ? "lesson " : "unit ") + o.LessonOrUnitId);
        return new JsonPrimitive(true);
    }

    private <T> T read(String resource, Class<T> type) {
        try (Reader in = new InputStreamReader(Lessons.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return server.gson.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static byte[] file(String name) {
        try (InputStream in = Lessons.class.getResourceAsStream("/standin/backend/files/" + name)) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read files/" + name, e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }
}
