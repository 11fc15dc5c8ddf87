// Stand-in for the app's backend (not the real server): exams for students and progress. It keeps
// the exams teachers gave (each with its window, StartDate..EndDate, and the students it was given
// to, with each one's result), the exercises students made for themselves with the exam builder,
// the exam pages (ws/Uploads/Exams/<ExamUrl>: a zip with an index.html that hands its answers to
// the app's JavaScript bridge, Android.saveResultToAndroid), the content exercises students solved
// and the content they opened (its own seeded history plus what Progress/OpenContent records in
// Lessons). An exam opens only inside its window and is taken once; a result comes back as the
// JSON the page made ([{"examRslts":[{"usrScorePrcntg":"80%",...}],"answers":[...]}]), and the
// exam builder's report operations (api.php buildExamReport / buildExerReport) turn it into a
// report page (ws/Uploads/Reports/...). Seed: seed-progress.json (windows as days from start-up).
// Codes ({"Code": n}): 200 done, 404 no such exam, student or assignment, 400 a missing field,
// 403 the exam is outside its window, 409 the exam was already taken.
package standin.backend;

import static standin.backend.Request.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Progress {

    static final int OK = 200, BAD = 400, CLOSED = 403, NOT_FOUND = 404, TAKEN = 409;
    static final int PAGE_SIZE = 30;
    static final long EXAM = 1;
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** What an exam and an exercise a student made both say of themselves, as the request adding one sends it. */
    static class ExamDescription {
        long ExamTypeId;
        Long TimeUnitId;
        String ExamName = "", ExamUrl = "", Grade = "", GradeLT = "", Material = "", MaterialLT = "",
                Language = "", TermName = "", TermNameLT = "";

        void describe(Request r) {
            ExamTypeId = r.number("ExamTypeId");
            TimeUnitId = r.optLong("TimeUnitId");
            ExamName = r.string("ExamName").trim();
            ExamUrl = r.string("ExamUrl").trim();
            Grade = r.string("Grade");
            GradeLT = r.string("GradeLT");
            Material = r.string("Material");
            MaterialLT = r.string("MaterialLT");
            Language = r.string("Language");
            TermName = r.string("TermName");
            TermNameLT = r.string("TermNameLT");
        }
    }

    /** An exam a teacher gave (ExamDTO's JSON names); its window is StartDate..EndDate. */
    static class Exam extends ExamDescription {
        long Id, TeacherId, BookId;
        int QuestionCount;
        String StartDate = "", EndDate = "";
    }

    /** One student given an exam, and the student's result once taken. */
    static class Assignment {
        long ExamId, StudentId;
        double Score;
        String SolutionResult = "", LastExaminationDate = "";
    }

    /** An exercise a student made with the exam builder (StudentCreatedExamDTO), with its result. */
    static class CreatedExam extends ExamDescription {
        long Id, StudentId;
        String CreationDate = "";
        double Score;
        String SolutionResult = "", LastExaminationDate = "";
    }

    /** A student's solution of an exercise in a book's content. */
    static class ExerciseSolution {
        long Id, StudentId, ContentId, BookId, LessonOrUnitId, ContentExamTypeId;
        boolean IsLesson;
        double Score;
        String SolutionResult = "", ExaminationDateTime = "";
    }

    /** A question of an exam page. */
    static class Question {
        String Text = "";
        List<String> Options = new ArrayList<>();
        int Answer;
    }

    /** An exam page: the zip served as ws/Uploads/Exams/<File>. */
    static class Page {
        String File = "", Title = "";
        List<Question> Questions = new ArrayList<>();
    }

    /** A content item with where it sits (unit, lesson, section, book). */
    private static class Place {
        Books.Content content;
        Books.Section section;
        Books.Unit unit;
        Books.Lesson lesson;
    }

    /** A seeded exam: its window in days from start-up. */
    private static class SeedExam extends Exam {
        int StartInDays, EndInDays;
    }

    private static class Seed {
        List<Page> pages;
        List<SeedExam> exams;
        List<Assignment> assignments;
        List<CreatedExam> createdExams;
        List<ExerciseSolution> exerciseSolutions;
        List<Lessons.Opened> openings;
    }

    private static class BooksSeed {
        List<Books.Unit> units;
    }

    private static class LessonsSeed {
        List<LessonSections> lessons;
    }

    private static class LessonSections {
        long LessonId;
        List<Books.Section> Sections = new ArrayList<>();
    }

    private static final Map<BackendServer, Progress> areas = new HashMap<>();

    private final BackendServer server;
    private final Store store;
    private final List<Exam> exams = new ArrayList<>();
    private final List<Assignment> assignments = new ArrayList<>();
    private final List<CreatedExam> createdExams = new ArrayList<>();
    private final List<ExerciseSolution> exerciseSolutions = new ArrayList<>();
    private final List<Lessons.Opened> openings = new ArrayList<>();
    private final Map<Long, Place> places = new HashMap<>();
    private final Map<String, Function<JsonObject, JsonElement>> adminOperations = new HashMap<>();
    private int reports;

    Progress(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        Seed seed = read("/standin/backend/seed-progress.json", Seed.class);
        for (Page p : seed.pages)
            putExamPage(p);
        long now = System.currentTimeMillis();
        for (SeedExam s : seed.exams) {
            Exam e = server.gson.fromJson(server.gson.toJsonTree(s), Exam.class);
            e.StartDate = date(now + s.StartInDays * 86_400_000L);
            e.EndDate = date(now + s.EndInDays * 86_400_000L);
            exams.add(e);
        }
        assignments.addAll(seed.assignments);
        createdExams.addAll(seed.createdExams);
        exerciseSolutions.addAll(seed.exerciseSolutions);
        openings.addAll(seed.openings);
        readPlaces();
        synchronized (areas) {
            areas.put(server, this);
        }

        server.route("GET", "Exam/getStudentExamsForStudentOrParent", this::studentExams);
        server.route("GET", "Exam/getStudentExamsForTeacher", this::studentExamsForTeacher);
        server.route("POST", "Exam/SaveExamResult", this::saveExamResult);
        server.route("GET", "StudentCreatedExam/GetStudentCreatedExams", this::createdExams);
        server.route("POST", "StudentCreatedExam/AddStudentCreatedExams", this::addCreatedExam);
        server.route("POST", "StudentCreatedExam/SaveStudentCreatedExamSolution", this::saveCreatedExamSolution);
        server.route("POST", "Progress/SaveContentExerciseSoluton", this::saveExerciseSolution);
        server.route("GET", "Progress/getStudentProgress", this::studentProgress);
        server.route("GET", "Progress/getStudentProgressDetailsByBookID", this::contentProgress);
        server.route("GET", "Progress/getStudentProgressDetailsForExcercise", this::exerciseHistory);
        // the exam builder's service (adminApi: <server>/exams/api.php); each operation by "name"
        server.route("POST", "exams/api.php", this::adminApi);
        adminOperation("buildExamReport", body -> report(body, true));
        adminOperation("buildExerReport", body -> report(body, false));
    }

    /** The progress area of a running stand-in. */
    public static Progress of(BackendServer server) {
        synchronized (areas) {
            return areas.get(server);
        }
    }

    /** Tests only: gives a stored exam to a student, as a teacher adding students to it does. */
    public void give(long examId, long studentId) {
        synchronized (store) {
            if (exam(examId) == null || store.student(studentId) == null)
                throw new IllegalArgumentException("no exam " + examId + " or student " + studentId);
            assign(examId, studentId);
        }
    }

    // ---- shared with the other exam areas (the teacher's exams and the exam builder)

    /** The stored exams, in the order given. */
    List<Exam> exams() {
        return exams;
    }

    Exam exam(long id) {
        for (Exam e : exams)
            if (e.Id == id)
                return e;
        return null;
    }

    /** Stores a new exam under the next id; its window is its StartDate..EndDate. */
    Exam addExam(Exam e) {
        long max = 0;
        for (Exam x : exams)
            max = Math.max(max, x.Id);
        e.Id = max + 1;
        exams.add(e);
        return e;
    }

    /** The students given an exam (0: every exam), with their results. */
    List<Assignment> assignments(long examId) {
        List<Assignment> list = new ArrayList<>();
        for (Assignment a : assignments)
            if (examId == 0 || a.ExamId == examId)
                list.add(a);
        return list;
    }

    Assignment assignment(long examId, long studentId) {
        for (Assignment a : assignments)
            if (a.ExamId == examId && a.StudentId == studentId)
                return a;
        return null;
    }

    /** Gives the exam to the student (once); returns the assignment. */
    Assignment assign(long examId, long studentId) {
        Assignment a = assignment(examId, studentId);
        if (a == null) {
            a = new Assignment();
            a.ExamId = examId;
            a.StudentId = studentId;
            assignments.add(a);
        }
        return a;
    }

    /** Takes the exam back from the student; false when it was not given. */
    boolean unassign(long examId, long studentId) {
        return assignments.remove(assignment(examId, studentId));
    }

    /** Whether the exam's window holds now. */
    static boolean isOpen(Exam e) {
        Date now = new Date();
        Date start = parse(e.StartDate), end = parse(e.EndDate);
        return (start == null || !now.before(start)) && (end == null || !now.after(end));
    }

    /** Serves a page as ws/Uploads/Exams/<page.File>. */
    void putExamPage(Page page) {
        store.uploads.put("Uploads/Exams/" + page.File, zip("index.html", examHtml(page)));
    }

    /** Registers an operation of the exam builder's api.php, called with the posted body. */
    void adminOperation(String name, Function<JsonObject, JsonElement> operation) {
        adminOperations.put(name, operation);
    }

    // ---- exams given by teachers

    private Store.Student student(Request r) {
        Store.Student s = store.student(r.number("StudentId"));
        if (s == null)
            throw Request.Fail.code(404, NOT_FOUND);
        return s;
    }

    /** ExamsViewModelDTO of an exam given to a student. */
    JsonObject examView(Exam e, Assignment a) {
        JsonObject o = new JsonObject();
        Store.Student s = store.student(a.StudentId);
        Store.Teacher t = store.teacher(e.TeacherId);
        boolean taken = !a.SolutionResult.isEmpty();
        o.addProperty("ExamId", e.Id);
        o.addProperty("ExamName", e.ExamName);
        o.addProperty("ExamTypeId", e.ExamTypeId);
        examTypeNames(o, e.ExamTypeId);
        o.addProperty("ExamUrl", e.ExamUrl);
        o.addProperty("StartDate", e.StartDate);
        o.addProperty("EndDate", e.EndDate);
        o.addProperty("CanOpenExam", !taken && isOpen(e));
        o.addProperty("IsCreatedByStudent", false);
        o.addProperty("StudentId", a.StudentId);
        o.addProperty("StudentFullName", s == null ? "" : s.FullName);
        o.addProperty("SchoolName", s == null ? "" : s.SchoolName);
        o.addProperty("Photo", s == null ? "" : s.Photo);
        o.addProperty("StudentPhone", s == null ? "" : phoneOf(s));
        o.addProperty("TeacherName", t == null ? "" : t.FullName);
        o.addProperty("TimeUnitId", e.TimeUnitId == null ? 0 : e.TimeUnitId);
        o.addProperty("TotalDegree", 100);
        o.addProperty("Score", a.Score);
        o.addProperty("SolutionResult", taken ? a.SolutionResult : null);
        o.addProperty("LastExaminationDate", taken ? a.LastExaminationDate : null);
        return o;
    }

    String phoneOf(Store.Student s) {
        Store.Customer c = s.ParentId > 0
                ? (store.parent(s.ParentId) == null ? null : store.customer(store.parent(s.ParentId).CustomerId))
                : store.customer(s.CustomerId);
        return c == null ? "" : c.PhoneNumber;
    }

    private void examTypeNames(JsonObject o, long typeId) {
        for (JsonElement t : store.metadata.getAsJsonArray("examTyps")) {
            JsonObject type = t.getAsJsonObject();
            if (type.get("Id").getAsLong() == typeId) {
                o.addProperty("ExamTypeName", type.get("Name").getAsString());
                o.addProperty("ExamTypeNameLT", type.get("NameLT").getAsString());
            }
        }
    }

    /** The exams given to the student, newest first, with whether each can be opened now. */
    private JsonElement studentExams(Request r) {
        Store.Student s = student(r);
        List<JsonObject> list = new ArrayList<>();
        for (int i = assignments.size() - 1; i >= 0; i--) {
            Assignment a = assignments.get(i);
            Exam e = exam(a.ExamId);
            if (a.StudentId == s.Id && e != null)
                list.add(examView(e, a));
        }
        return page(list, r);
    }

    /** The teacher's exams given to one student (TeacherStudentExamsFragment). */
    private JsonElement studentExamsForTeacher(Request r) {
        Store.Student s = student(r);
        long teacherId = r.number("TeacherId");
        List<JsonObject> list = new ArrayList<>();
        for (int i = assignments.size() - 1; i >= 0; i--) {
            Assignment a = assignments.get(i);
            Exam e = exam(a.ExamId);
            if (a.StudentId == s.Id && e != null && e.TeacherId == teacherId)
                list.add(examView(e, a));
        }
        return page(list, r);
    }

    /** Stores a result: only an exam given to the student, inside its window, and once. */
    private JsonElement saveExamResult(Request r) {
        Assignment a = assignment(r.number("ExamId"), r.number("StudentId"));
        Exam e = a == null ? null : exam(a.ExamId);
        if (e == null)
            return code(NOT_FOUND);
        if (r.string("SolutionResult").trim().isEmpty())
            return code(BAD);
        if (!a.SolutionResult.isEmpty())
            return code(TAKEN);
        if (!isOpen(e))
            return code(CLOSED);
        a.Score = r.decimal("Score");
        a.SolutionResult = r.string("SolutionResult");
        a.LastExaminationDate = Store.now();
        log("student " + a.StudentId + " took exam " + e.Id + ": " + a.Score + "%");
        return code(OK);
    }

    // ---- exercises students made for themselves

    private JsonObject createdView(CreatedExam c) {
        JsonObject o = new JsonObject();
        boolean taken = !c.SolutionResult.isEmpty();
        o.addProperty("ExamId", c.Id);
        o.addProperty("StudentCreatedExamId", c.Id);
        o.addProperty("StudentId", c.StudentId);
        o.addProperty("ExamName", c.ExamName);
        o.addProperty("ExamTypeId", c.ExamTypeId);
        examTypeNames(o, c.ExamTypeId);
        o.addProperty("ExamUrl", c.ExamUrl);
        o.addProperty("CanOpenExam", true);
        o.addProperty("IsCreatedByStudent", true);
        o.addProperty("TimeUnitId", c.TimeUnitId == null ? 0 : c.TimeUnitId);
        o.addProperty("TotalDegree", 100);
        o.addProperty("Score", c.Score);
        o.addProperty("SolutionResult", taken ? c.SolutionResult : null);
        o.addProperty("LastExaminationDate", taken ? c.LastExaminationDate : null);
        return o;
    }

    private JsonElement createdExams(Request r) {
        Store.Student s = student(r);
        List<JsonObject> list = new ArrayList<>();
        for (int i = createdExams.size() - 1; i >= 0; i--)
            if (createdExams.get(i).StudentId == s.Id)
                list.add(createdView(createdExams.get(i)));
        return page(list, r);
    }

    /** Saves the record of an exercise the builder made; answers AddExamResponseDTO. */
    private JsonElement addCreatedExam(Request r) {
        Store.Student s = student(r);
        if (r.string("ExamName").trim().isEmpty() || r.string("ExamUrl").trim().isEmpty())
            return code(BAD);
        CreatedExam c = new CreatedExam();
        long max = 0;
        for (CreatedExam x : createdExams)
            max = Math.max(max, x.Id);
        c.Id = max + 1;
        c.StudentId = s.Id;
        c.describe(r);
        c.CreationDate = Store.now();
        createdExams.add(c);
        log("student " + s.Id + " made exercise " + c.Id + " (" + c.ExamName + ")");
        JsonObject o = code(OK);
        JsonObject exam = server.gson.toJsonTree(c).getAsJsonObject();
        exam.remove("Score");
        exam.remove("SolutionResult");
        exam.remove("LastExaminationDate");
        o.add("Exam", exam);
        return o;
    }

    /** Stores the result of a student's own exercise; it may be solved again. */
    private JsonElement saveCreatedExamSolution(Request r) {
        long id = r.number("StudentCreatedExamId");
        CreatedExam c = null;
        for (CreatedExam x : createdExams)
            if (x.Id == id && x.StudentId == r.number("StudentId"))
                c = x;
        if (c == null)
            return code(NOT_FOUND);
        if (r.string("SolutionResult").trim().isEmpty())
            return code(BAD);
        c.Score = r.decimal("Score");
        c.SolutionResult = r.string("SolutionResult");
        c.LastExaminationDate = Store.now();
        log("student " + c.StudentId + " solved exercise " + c.Id + ": " + c.Score + "%");
        return code(OK);
    }

    // ---- progress in the books' content

    /** Stores a solved content exercise (StudentContentExerciseSolutionDTO); answers its id. */
    private JsonElement saveExerciseSolution(Request r) {
        Store.Student s = student(r);
        Place p = places.get(r.number("ContentId"));
        if (p == null)
            throw Request.Fail.code(404, NOT_FOUND);
        ExerciseSolution x = new ExerciseSolution();
        long max = 0;
        for (ExerciseSolution e : exerciseSolutions)
            max = Math.max(max, e.Id);
        x.Id = max + 1;
        x.StudentId = s.Id;
        x.ContentId = p.content.Id;
        x.BookId = p.unit.BookId;
        x.IsLesson = p.lesson != null;
        x.LessonOrUnitId = p.lesson != null ? p.lesson.Id : p.unit.Id;
        x.ContentExamTypeId = r.optLong("ContentExamTypeId") == null ? 2 : r.number("ContentExamTypeId");
        x.Score = r.decimal("Score");
        x.SolutionResult = r.string("SolutionResult");
        x.ExaminationDateTime = Store.now();
        exerciseSolutions.add(x);
        log("student " + s.Id + " solved content exercise " + x.ContentId + ": " + x.Score + "%");
        return new JsonPrimitive(x.Id);
    }

    /** Every opening of the student's: the seeded history and what Progress/OpenContent recorded. */
    private List<Lessons.Opened> openingsOf(long studentId) {
        List<Lessons.Opened> list = new ArrayList<>();
        List<Lessons.Opened> all = new ArrayList<>(openings);
        Lessons lessons = Lessons.of(server);
        if (lessons != null)
            all.addAll(lessons.opened());
        for (Lessons.Opened o : all)
            if (o.StudentId == studentId && places.containsKey(o.ContentId))
                list.add(o);
        return list;
    }

    /** The content items of a book a student may open (teachers' guides left out). */
    private Set<Long> contentOf(long bookId) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Place p : places.values())
            if (p.unit.BookId == bookId && !p.content.ForTeacherOnly)
                ids.add(p.content.Id);
        return ids;
    }

    /**
     * The student's books (its grade's and school type's) with how many of their content items it
     * opened (Progress) of all (Total), and when it last opened one.
     */
    private JsonElement studentProgress(Request r) {
        Store.Student s = student(r);
        List<Lessons.Opened> opened = openingsOf(s.Id);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Book b : store.books(s.GradeId, s.SchoolTypeId, null)) {
            Set<Long> content = contentOf(b.Id);
            Set<Long> seen = new LinkedHashSet<>();
            String last = "";
            for (Lessons.Opened o : opened) {
                if (!content.contains(o.ContentId))
                    continue;
                seen.add(o.ContentId);
                if (o.OpenDate.compareTo(last) > 0)
                    last = o.OpenDate;
            }
            JsonObject o = new JsonObject();
            o.addProperty("BookId", b.Id);
            o.addProperty("Name", b.Name);
            o.addProperty("NameLT", b.NameLT);
            o.addProperty("Language", b.Language);
            o.addProperty("Progress", seen.size());
            o.addProperty("Total", content.size());
            o.addProperty("StudentProgressLasOpen", last);
            list.add(o);
        }
        return page(list, r);
    }

    /** The content of one book the student opened, latest first (ContentProgressDTO). */
    private JsonElement contentProgress(Request r) {
        Store.Student s = student(r);
        long bookId = r.number("BookId");
        List<Lessons.Opened> opened = openingsOf(s.Id);
        opened.sort((a, b) -> b.OpenDate.compareTo(a.OpenDate));
        List<JsonObject> list = new ArrayList<>();
        for (Lessons.Opened o : opened) {
            Place p = places.get(o.ContentId);
            if (p.unit.BookId != bookId)
                continue;
            JsonObject row = content(p);
            row.addProperty("Id", list.size() + 1);
            row.addProperty("OpeningDateTime", o.OpenDate);
            list.add(row);
        }
        return page(list, r);
    }

    /** The student's solved exercises in one book, latest first (StudentContentExerciseSolutionDTO). */
    private JsonElement exerciseHistory(Request r) {
        Store.Student s = student(r);
        long bookId = r.number("BookId");
        List<ExerciseSolution> solved = new ArrayList<>();
        for (ExerciseSolution x : exerciseSolutions)
            if (x.StudentId == s.Id && x.BookId == bookId && places.containsKey(x.ContentId))
                solved.add(x);
        solved.sort((a, b) -> b.ExaminationDateTime.compareTo(a.ExaminationDateTime));
        List<JsonObject> list = new ArrayList<>();
        for (ExerciseSolution x : solved) {
            JsonObject row = content(places.get(x.ContentId));
            row.addProperty("Id", x.Id);
            row.addProperty("StudentId", x.StudentId);
            row.addProperty("ContentExamTypeId", x.ContentExamTypeId);
            row.addProperty("Score", x.Score);
            row.addProperty("SolutionResult", x.SolutionResult);
            row.addProperty("ExaminationDateTime", x.ExaminationDateTime);
            list.add(row);
        }
        return page(list, r);
    }

    /** The content fields ContentProgressDTO and StudentContentExerciseSolutionDTO share. */
    private JsonObject content(Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("BookId", p.unit.BookId);
        o.addProperty("ContentId", p.content.Id);
        o.addProperty("ContentName", p.content.Name);
        o.addProperty("ContentNameLT", p.content.NameLT);
        o.addProperty("ContentBrief", p.content.Brief);
        o.addProperty("ContentBriefLT", p.content.BriefLT);
        o.addProperty("ContentColor", p.content.Color.isEmpty() ? "#1565C0" : p.content.Color);
        o.addProperty("ContentIconPath", p.content.IconPath);
        o.addProperty("ContentDataPath", p.content.DataPath);
        o.addProperty("ContentDataType", p.content.DataType);
        o.addProperty("IsLesson", p.lesson != null);
        o.addProperty("LessonOrUnitId", p.lesson != null ? p.lesson.Id : p.unit.Id);
        o.addProperty("LessonName", p.lesson == null ? "" : p.lesson.Name);
        o.addProperty("LessonNameLT", p.lesson == null ? "" : p.lesson.NameLT);
        o.addProperty("UnitName", p.unit.Name);
        o.addProperty("UnitNameLT", p.unit.NameLT);
        o.addProperty("SectionName", p.section.Name);
        o.addProperty("SectionNameLT", p.section.NameLT);
        return o;
    }

    // ---- the exam builder's service: reports

    /** api.php: the body's "name" chooses the operation; an unknown one answers status 404. */
    private JsonElement adminApi(Request r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        String name = body.has("name") ? body.get("name").getAsString() : "";
        Function<JsonObject, JsonElement> operation = adminOperations.get(name);
        if (operation == null)
            return adminAnswer(NOT_FOUND, null);
        return operation.apply(body);
    }

    /** The builder's answer (SaveExamResultDTO): {"response":{"status":n,"result":{"url":...}}}. */
    static JsonObject adminAnswer(int status, String url) {
        JsonObject result = new JsonObject();
        result.addProperty("url", url == null ? "" : url);
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.add("result", result);
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    /** Builds the report page of a result (params.result, the JSON an exam page made). */
    private JsonElement report(JsonObject body, boolean exam) {
        JsonArray result;
        try {
            result = body.getAsJsonObject("params").getAsJsonArray("result");
        } catch (RuntimeException e) {
            result = null;
        }
        if (result == null || result.size() == 0)
            return adminAnswer(BAD, null);
        String file = "Uploads/Reports/report-" + (++reports) + ".zip";
        store.uploads.put(file, zip("index.html", reportHtml(result, exam)));
        log("built " + (exam ? "exam" : "exercise") + " report " + file);
        return adminAnswer(OK, server.url() + "ws/" + file);
    }

    // ---- pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An exam page: its questions, and a submit that scores them and hands the result to the app. */
    private String examHtml(Page page) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(page.Title))
                .append("</title></head><body><h2>").append(esc(page.Title)).append("</h2>");
        for (int i = 0; i < page.Questions.size(); i++) {
            Question q = page.Questions.get(i);
            h.append("<p>").append(i + 1).append(". ").append(esc(q.Text)).append("</p>");
            for (int o = 0; o < q.Options.size(); o++)
                h.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(o)
                        .append("\"> ").append(esc(q.Options.get(o))).append("</label><br>");
        }
        h.append("<button type=\"button\" onclick=\"submitExam()\">Submit</button><p id=\"score\"></p><script>")
                .append("var questions=").append(server.gson.toJson(page.Questions)).append(";")
                .append("function submitExam(){var right=0,answers=[];")
                .append("for(var i=0;i<questions.length;i++){var c=document.querySelector('input[name=q'+i+']:checked');")
                .append("var chosen=c?parseInt(c.value):-1;if(chosen==questions[i].Answer)right++;")
                .append("answers.push({question:questions[i].Text,chosen:chosen<0?'':questions[i].Options[chosen],")
                .append("correct:questions[i].Options[questions[i].Answer]});}")
                .append("var pct=Math.round(right*100/questions.length);")
                .append("var result=[{examRslts:[{usrScore:right,totalScore:questions.length,usrScorePrcntg:pct+'%'}],answers:answers}];")
                .append("document.getElementById('score').textContent=pct+'%';")
                .append("if(window.Android)Android.saveResultToAndroid(JSON.stringify(result));}")
                .append("</script></body></html>");
        return h.toString();
    }

    /** A report page: the score and each answer against the right one. */
    private static String reportHtml(JsonArray result, boolean exam) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Report</title></head><body>");
        h.append("<h2>").append(exam ? "Exam report" : "Exercise report").append("</h2>");
        for (JsonElement part : result) {
            JsonObject o = part.isJsonObject() ? part.getAsJsonObject() : new JsonObject();
            if (o.has("examRslts"))
                for (JsonElement s : o.getAsJsonArray("examRslts")) {
                    JsonObject score = s.getAsJsonObject();
                    h.append("<p>Score: ").append(esc(text(score, "usrScorePrcntg"))).append("</p>");
                }
            if (o.has("answers"))
                for (JsonElement a : o.getAsJsonArray("answers")) {
                    JsonObject answer = a.getAsJsonObject();
                    boolean right = text(answer, "chosen").equals(text(answer, "correct"));
                    h.append("<p>").append(esc(text(answer, "question"))).append(": ")
                            .append(esc(text(answer, "chosen"))).append(right ? " (right)" : " (wrong; " + esc(text(answer, "correct")) + ")")
                            .append("</p>");
                }
        }
        return h.append("</body></html>").toString();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static byte[] zip(String name, String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- helpers

    private static JsonArray page(List<JsonObject> list, Request r) {
        return Request.page(list, r, PAGE_SIZE);
    }

    private static String date(long millis) {
        return new SimpleDateFormat(DATE, Locale.ROOT).format(new Date(millis));
    }

    private static Date parse(String date) {
        if (date == null || date.isEmpty())
            return null;
        try {
            return new SimpleDateFormat(DATE, Locale.ROOT).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Where each content item sits: the units' own sections and the lessons' sections. */
    private void readPlaces() {
        Map<Long, Books.Lesson> lessons = new LinkedHashMap<>();
        Map<Long, Books.Unit> units = new HashMap<>();
        for (Books.Unit u : read("/standin/backend/seed-books.json", BooksSeed.class).units) {
            units.put(u.Id, u);
            for (Books.Lesson l : u.Lessons)
                lessons.put(l.Id, l);
            for (Books.Section s : u.Sections)
                for (Books.Content c : s.Content)
                    places.put(c.Id, place(c, s, u, null));
        }
        for (LessonSections ls : read("/standin/backend/seed-lessons.json", LessonsSeed.class).lessons) {
            Books.Lesson l = lessons.get(ls.LessonId);
            if (l == null || units.get(l.UnitId) == null)
                continue;
            for (Books.Section s : ls.Sections)
                for (Books.Content c : s.Content)
                    places.put(c.Id, place(c, s, units.get(l.UnitId), l));
        }
    }

    private static Place place(Books.Content c, Books.Section s, Books.Unit u, Books.Lesson l) {
        Place p = new Place();
        p.content = c;
        p.section = s;
        p.unit = u;
        p.lesson = l;
        return p;
    }

    private <T> T read(String resource, Class<T> type) {
        try (Reader in = new InputStreamReader(Progress.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return server.gson.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }
}
