// Stand-in for the app's backend (not the real server): the viewers area. books/getpoints answers a
// PDF's annotation points (seed-viewers.json, by the PDF's content id): each an icon at a place on a
// page and the content item it opens (from the books' and lessons' seeds), in the shape of the app's
// BookAnnotationDTO. The icons are served as uploads.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Viewers {

    private static class Icon {
        long Id;
        String Path = "", File = "";
    }

    private static class Point {
        long Id, PdfId, PageNumber, IconId, ContentId;
        double Xcordinate, Ycordinate;
    }

    private static class Seed {
        List<Icon> icons;
        List<Point> points;
    }

    private static class LessonSections {
        long LessonId;
        List<Books.Section> Sections = new ArrayList<>();
    }

    private static class LessonsSeed {
        List<LessonSections> lessons;
    }

    private static class BooksSeed {
        List<Books.Unit> units;
    }

    private final BackendServer server;
    private final Map<Long, Icon> icons = new HashMap<>();
    private final List<Point> points;
    /** Every content item of the seeds, by id, with the unit it belongs to. */
    private final Map<Long, Books.Content> contents = new HashMap<>();

    Viewers(BackendServer server, Store store) {
        this.server = server;
        Seed seed = read("/standin/backend/seed-viewers.json", Seed.class);
        for (Icon i : seed.icons) {
            icons.put(i.Id, i);
            store.uploads.put(i.Path, file(i.File));
        }
        points = seed.points;
        Map<Long, Long> lessonUnits = new HashMap<>();
        for (Books.Unit u : read("/standin/backend/seed-books.json", BooksSeed.class).units) {
            for (Books.Lesson l : u.Lessons)
                lessonUnits.put(l.Id, u.Id);
            for (Books.Section s : u.Sections)
                for (Books.Content c : s.Content)
                    contents.put(c.Id, c);
        }
        for (LessonSections l : read("/standin/backend/seed-lessons.json", LessonsSeed.class).lessons)
            for (Books.Section s : l.Sections)
                for (Books.Content c : s.Content) {
                    c.UnitId = lessonUnits.getOrDefault(l.LessonId, 0L);
                    contents.put(c.Id, c);
                }

        server.route("GET", "books/getpoints", this::points);
    }

    /** The PDF's points, in page order (none for a PDF without any). */
    private JsonElement points(Request r) {
        long pdfId = r.number("pdfId");
        if (pdfId <= 0)
            throw Request.Fail.code(400, 400);
        List<Point> list = new ArrayList<>();
        for (Point p : points)
            if (p.PdfId == pdfId)
                list.add(p);
        list.sort((a, b) -> Long.compare(a.PageNumber, b.PageNumber));
        JsonArray answer = new JsonArray();
        for (Point p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", p.Id);
            o.addProperty("PageNumber", p.PageNumber);
            o.addProperty("Xcordinate", p.Xcordinate);
            o.addProperty("Ycordinate", p.Ycordinate);
            o.addProperty("IconId", p.IconId);
            Icon icon = icons.get(p.IconId);
            o.addProperty("IconPath", icon == null ? "" : icon.Path);
            o.addProperty("ContentId", p.ContentId);
            Books.Content content = contents.get(p.ContentId);
            if (content != null)
                o.add("Content", server.gson.toJsonTree(content));
            answer.add(o);
        }
        return answer;
    }

    private <T> T read(String resource, Class<T> type) {
        try (Reader in = new InputStreamReader(Viewers.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return server.gson.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static byte[] file(String name) {
        try (InputStream in = Viewers.class.getResourceAsStream("/standin/backend/files/" + name)) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read files/" + name, e);
        }
    }
}
