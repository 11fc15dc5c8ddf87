// Stand-in for the app's backend (not the real server): a teacher's own exams, and the exam builder's
// service (api.php, base <server>/exams/) that makes them from a small question bank. A teacher may
// keep a number of exams (its quota, seed-exams.json); the builder lists the subjects, units and
// lessons of the seeded books (getMetaData), tells which question types and difficulties the bank has
// for a choice of subject, units or lessons (getQuesTypesAvailableByID) and builds an exam page from
// the bank for the chosen types and counts (buildExam / buildExercise), served as
// ws/Uploads/Exams/<file> by the progress area, which keeps the exams, their students and results.
// Codes ({"Code": n}): 200 done, 400 a missing field, 404 no such exam or teacher, 710 past the quota;
// removing a student: 2 not the teacher's exam, 3 not given the exam, 4 already took it.
package standin.backend;

import static standin.backend.Request.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class Exams {

    static final int OK = 200, BAD = 400, NOT_FOUND = 404, PAST_QUOTA = 710;
    static final int NOT_TEACHERS_EXAM = 2, NOT_GIVEN = 3, ALREADY_TAKEN = 4;
    static final int PAGE_SIZE = 30;
    /** The builder's question types, as its answers name them. */
    static final String[] TYPES = {"mistakes", "labels", "mcq", "tables", "ordering", "matching", "target",
            "trueFalse", "essay", "listenNumber", "sets", "paragraph", "gapFilling", "textFilling"};

    /** A question of the builder's bank. */
    static class Question {
        long Id, LessonId;
        String Type = "", Text = "";
        int Difficulty = 1, Answer;
        List<String> Options = new ArrayList<>();
    }

    private static class Seed {
        int defaultQuota;
        Map<Long, Integer> quotas;
        List<Question> questions;
    }

    private static class BooksSeed {
        List<Books.Unit> units;
    }

    private final BackendServer server;
    private final Store store;
    private final Progress progress;
    private final int defaultQuota;
    private final Map<Long, Integer> quotas;
    private final List<Question> bank;
    private final List<Books.Unit> units;
    private int built;

    Exams(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        this.progress = Progress.of(server);
        Seed seed = read("/standin/backend/seed-exams.json", Seed.class);
        defaultQuota = seed.defaultQuota;
        quotas = new HashMap<>(seed.quotas);
        bank = new ArrayList<>(seed.questions);
        units = read("/standin/backend/seed-books.json", BooksSeed.class).units;

        server.route("POST", "Teachers/IsTeacherAllowedToAddExam", this::allowed);
        server.route("POST", "Exam/AddExam", this::addExam);
        server.route("GET", "Exam/getExamsForTeacher", this::teacherExams);
        server.route("POST", "Exam/DeleteExam", this::deleteExam);
        server.route("POST", "Exam/AddStudentsToExam", this::addStudents);
        server.route("POST", "Exam/RemoveStudentFromExam", this::removeStudent);
        server.route("GET", "Exam/getStudentsScoresByExam", this::scores);
        server.route("POST", "students/SearchMyStudentsToAddExam", this::searchStudents);
        progress.adminOperation("getMetaData", body -> metaData());
        progress.adminOperation("getQuesTypesAvailableByID", this::questionTypes);
        progress.adminOperation("buildExam", body -> build(body, true));
        progress.adminOperation("buildExercise", body -> build(body, false));
    }

    // ---- the teacher's exams

    private List<Progress.Exam> examsOf(long teacherId) {
        List<Progress.Exam> list = new ArrayList<>();
        for (Progress.Exam e : progress.exams())
            if (e.TeacherId == teacherId)
                list.add(e);
        return list;
    }

    private boolean mayAdd(long teacherId) {
        return examsOf(teacherId).size() < quotas.getOrDefault(teacherId, defaultQuota);
    }

    /** Whether the teacher may add another exam (below its quota). */
    private JsonElement allowed(Request r) {
        long teacherId = r.number("Id");
        return new JsonPrimitive(store.teacher(teacherId) != null && mayAdd(teacherId));
    }

    /** ExamDTO of a stored exam, with its time unit's names and how many students it was given to. */
    private JsonObject examDto(Progress.Exam e) {
        JsonObject o = server.gson.toJsonTree(e).getAsJsonObject();
        o.remove("BookId");
        o.addProperty("StudentsCount", progress.assignments(e.Id).size());
        if (e.TimeUnitId != null)
            for (JsonElement t : store.metadata.getAsJsonArray("timeUnits")) {
                JsonObject unit = t.getAsJsonObject();
                if (unit.get("Id").getAsLong() == e.TimeUnitId) {
                    o.addProperty("TimeUnitName", unit.get("Name").getAsString());
                    o.addProperty("TimeUnitNameLT", unit.get("NameLT").getAsString());
                }
            }
        return o;
    }

    /** Stores an exam the builder made (AddExamResponseDTO): a name and a page are needed, within the quota. */
    private JsonElement addExam(Request r) {
        long teacherId = r.number("TeacherId");
        if (store.teacher(teacherId) == null)
            return code(NOT_FOUND);
        if (r.string("ExamName").trim().isEmpty() || r.string("ExamUrl").trim().isEmpty())
            return code(BAD);
        if (!mayAdd(teacherId))
            return code(PAST_QUOTA);
        Progress.Exam e = new Progress.Exam();
        e.TeacherId = teacherId;
        e.describe(r);
        e.QuestionCount = (int) r.number("QuestionCount");
        e.StartDate = r.string("StartDate");
        e.EndDate = r.string("EndDate");
        progress.addExam(e);
        log("teacher " + teacherId + " added exam " + e.Id + " (" + e.ExamName + ")");
        JsonObject o = code(OK);
        o.add("Exam", examDto(e));
        return o;
    }

    /** The teacher's exams, newest first, whose exam, subject or grade name holds the text, of one type (0: all). */
    private JsonElement teacherExams(Request r) {
        String text = r.string("ExamOrMaterialOrGradName").trim().toLowerCase();
        long type = r.number("ExamType");
        List<JsonObject> list = new ArrayList<>();
        List<Progress.Exam> exams = examsOf(r.number("TeacherId"));
        for (int i = exams.size() - 1; i >= 0; i--) {
            Progress.Exam e = exams.get(i);
            if (type != 0 && e.ExamTypeId != type)
                continue;
            if (!text.isEmpty() && !e.ExamName.toLowerCase().contains(text) && !e.Material.toLowerCase().contains(text)
                    && !e.Grade.toLowerCase().contains(text))
                continue;
            list.add(examDto(e));
        }
        return page(list, r);
    }

    /** Deletes one of the teacher's exams with what its students did. */
    private JsonElement deleteExam(Request r) {
        Progress.Exam e = progress.exam(r.number("Id"));
        if (e == null)
            return code(NOT_FOUND);
        if (e.TeacherId != r.number("TeacherId"))
            return code(NOT_TEACHERS_EXAM);
        for (Progress.Assignment a : progress.assignments(e.Id))
            progress.unassign(e.Id, a.StudentId);
        progress.exams().remove(e);
        log("teacher " + e.TeacherId + " deleted exam " + e.Id);
        return code(OK);
    }

    /** Gives the teacher's exam to the chosen students who are its students; answers how many were added. */
    private JsonElement addStudents(Request r) {
        Progress.Exam e = progress.exam(r.number("ExamID"));
        long teacherId = r.number("TeacherId");
        int added = 0;
        if (e != null && e.TeacherId == teacherId && r.json != null && r.json.has("StudentsIds")
                && r.json.get("StudentsIds").isJsonArray()) {
            List<Long> mine = server.invitations.studentsOf(teacherId);
            for (JsonElement id : r.json.getAsJsonArray("StudentsIds")) {
                long studentId = id.getAsLong();
                if (mine.contains(studentId) && progress.assignment(e.Id, studentId) == null) {
                    progress.assign(e.Id, studentId);
                    added++;
                }
            }
            log("teacher " + teacherId + " gave exam " + e.Id + " to " + added + " students");
        }
        return new JsonPrimitive(added);
    }

    /** Takes the teacher's exam back from a student who has not taken it yet. */
    private JsonElement removeStudent(Request r) {
        Progress.Exam e = progress.exam(r.number("ExamId"));
        if (e == null || e.TeacherId != r.number("TeacherId"))
            return code(NOT_TEACHERS_EXAM);
        Progress.Assignment a = progress.assignment(e.Id, r.number("StudentId"));
        if (a == null)
            return code(NOT_GIVEN);
        if (!a.SolutionResult.isEmpty())
            return code(ALREADY_TAKEN);
        progress.unassign(e.Id, a.StudentId);
        log("teacher " + e.TeacherId + " took exam " + e.Id + " back from student " + a.StudentId);
        return code(OK);
    }

    /** The students given one of the teacher's exams, with their scores (ExamsViewModelDTO). */
    private JsonElement scores(Request r) {
        Progress.Exam e = progress.exam(r.number("ExamId"));
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.TeacherId == r.number("TeacherId"))
            for (Progress.Assignment a : progress.assignments(e.Id))
                list.add(progress.examView(e, a));
        return page(list, r);
    }

    /** The teacher's students (StudentSearchDTO) whose name holds the text, and whether each has the exam. */
    private JsonElement searchStudents(Request r) {
        String name = r.string("Name").trim().toLowerCase();
        long examId = r.number("ExamId");
        List<JsonObject> list = new ArrayList<>();
        for (long id : server.invitations.studentsOf(r.number("TeacherId"))) {
            Store.Student s = store.student(id);
            if (s == null || (!name.isEmpty() && !s.FullName.toLowerCase().contains(name)))
                continue;
            JsonObject o = server.gson.toJsonTree(s).getAsJsonObject();
            o.addProperty("PhoneNumber", progress.phoneOf(s));
            for (JsonElement g : store.metadata.getAsJsonArray("grades"))
                if (g.getAsJsonObject().get("Id").getAsLong() == s.GradeId) {
                    o.addProperty("GradName", g.getAsJsonObject().get("Name").getAsString());
                    o.addProperty("GradNameLT", g.getAsJsonObject().get("NameLT").getAsString());
                }
            o.addProperty("IsExamInvitationSent", progress.assignment(examId, id) != null);
            list.add(o);
        }
        return page(list, r);
    }

    // ---- the exam builder's service (api.php)

    /** The term of a book: 1 first, 2 second, 3 the whole year (one extended term). */
    private static long termOf(Store.Book b) {
        return b.BookTermId == 26 ? 3 : b.BookTermId == 25 ? 2 : 1;
    }

    private List<Books.Unit> unitsOf(long bookId) {
        List<Books.Unit> list = new ArrayList<>();
        for (Books.Unit u : units)
            if (u.BookId == bookId)
                list.add(u);
        return list;
    }

    /**
     * The builder's grades (its own grade numbers, the app's GradeReferenceId), each with its books
     * as subjects; a subject's units are listed per term (two terms, or one extended term).
     */
    private JsonElement metaData() {
        JsonArray data = new JsonArray();
        for (JsonElement g : store.metadata.getAsJsonArray("grades")) {
            JsonObject grade = g.getAsJsonObject();
            JsonArray subjects = new JsonArray();
            for (Store.Book b : store.books) {
                if (b.GradeId != grade.get("Id").getAsLong())
                    continue;
                JsonArray unitList = new JsonArray();
                for (Books.Unit u : unitsOf(b.Id)) {
                    JsonObject unit = new JsonObject();
                    unit.addProperty("UnitID", u.Id);
                    unit.addProperty("UnitName", u.Name);
                    JsonArray lessons = new JsonArray();
                    for (Books.Lesson l : u.Lessons) {
                        JsonObject lesson = new JsonObject();
                        lesson.addProperty("LessonID", l.Id);
                        lesson.addProperty("LessonName", l.Name);
                        lessons.add(lesson);
                    }
                    unit.add("Lessons", lessons);
                    unitList.add(unit);
                }
                JsonArray terms = new JsonArray();
                if (termOf(b) == 3) {
                    terms.add(unitList);
                } else {
                    terms.add(termOf(b) == 1 ? unitList : new JsonArray());
                    terms.add(termOf(b) == 2 ? unitList : new JsonArray());
                }
                JsonObject subject = new JsonObject();
                subject.addProperty("SubjectID", b.Id);
                subject.addProperty("SubjectName", b.Name);
                subject.addProperty("SubjectLang", b.Language.toLowerCase());
                subject.addProperty("SubjectTermType", termOf(b) == 3 ? "extended terms" : "two terms");
                subject.add("Units", terms);
                subjects.add(subject);
            }
            JsonObject o = new JsonObject();
            o.addProperty("GradeID", grade.get("GradeReferenceId").getAsLong());
            o.addProperty("GradeTitle", grade.get("Name").getAsString());
            o.add("Subjects", subjects);
            data.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return answer(OK, result);
    }

    /**
     * The lessons a choice names: a subject (a book, in the chosen term), one or more units, or one
     * or more lessons; params.id is one id or a list of them.
     */
    private Set<Long> lessonsOf(JsonObject params) {
        Set<Long> ids = new LinkedHashSet<>();
        JsonElement id = params.get("id");
        if (id != null && id.isJsonArray())
            for (JsonElement e : id.getAsJsonArray())
                ids.add(Long.parseLong(e.getAsString().trim()));
        else if (id != null && !id.isJsonNull() && !id.getAsString().trim().isEmpty())
            ids.add(Long.parseLong(id.getAsString().trim()));
        String by = text(params, "subject_unit_lesson_build_type");
        Set<Long> lessons = new LinkedHashSet<>();
        for (Books.Unit u : units) {
            Store.Book b = store.book(u.BookId);
            boolean all = by.equals("subject") && ids.contains(u.BookId) && b != null
                    && String.valueOf(termOf(b)).equals(text(params, "term_num"));
            for (Books.Lesson l : u.Lessons)
                if (all || (by.startsWith("unit") && ids.contains(u.Id)) || (by.startsWith("lesson") && ids.contains(l.Id)))
                    lessons.add(l.Id);
        }
        return lessons;
    }

    /** The question types the bank has for the choice, each with the difficulties it has. */
    private JsonElement questionTypes(JsonObject body) {
        JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        Set<Long> lessons;
        try {
            lessons = lessonsOf(params);
        } catch (RuntimeException e) {
            return answer(BAD, message("Bad request"));
        }
        Map<String, Set<Integer>> found = new HashMap<>();
        for (Question q : bank)
            if (lessons.contains(q.LessonId))
                found.computeIfAbsent(q.Type, t -> new TreeSet<>()).add(q.Difficulty);
        if (found.isEmpty())
            return answer(NOT_FOUND, message("No questions found"));
        JsonObject types = new JsonObject();
        for (String t : TYPES) {
            JsonArray levels = new JsonArray();
            for (int d : found.getOrDefault(t, Collections.emptySet()))
                levels.add(d);
            types.add(t, levels);
        }
        JsonObject result = message("");
        result.add("QuesTypes", types);
        return answer(OK, result);
    }

    /**
     * Builds an exam (with its title and duration) or an exercise page: for each chosen type, up to
     * its count of the bank's questions of that type and difficulty in the chosen lessons, in the
     * bank's order or shuffled. Answers the page's file under ws/Uploads/Exams/.
     */
    private JsonElement build(JsonObject body, boolean exam) {
        JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
        List<Question> chosen = new ArrayList<>();
        try {
            Set<Long> lessons = lessonsOf(params);
            JsonArray types = params.getAsJsonArray("ques_type_arr");
            JsonArray counts = params.getAsJsonArray("ques_type_count_arr");
            JsonArray levels = params.getAsJsonArray("ques_type_difficulty_arr");
            for (int i = 0; i < types.size(); i++) {
                int count = Integer.parseInt(counts.get(i).getAsString().trim());
                int level = Integer.parseInt(levels.get(i).getAsString().trim());
                for (Question q : bank)
                    if (count > 0 && lessons.contains(q.LessonId) && q.Type.equals(types.get(i).getAsString()) && q.Difficulty == level) {
                        chosen.add(q);
                        count--;
                    }
            }
        } catch (RuntimeException e) {
            return Progress.adminAnswer(BAD, null);
        }
        if (chosen.isEmpty())
            return Progress.adminAnswer(NOT_FOUND, null);
        if (text(params, "random_ques_disp").equals("true"))
            Collections.shuffle(chosen);
        Progress.Page page = new Progress.Page();
        page.File = "built-" + (++built) + ".zip";
        page.Title = exam && !text(params, "exam_title").isEmpty() ? text(params, "exam_title") : text(params, "subject_name");
        for (Question q : chosen) {
            Progress.Question p = new Progress.Question();
            p.Text = q.Text;
            p.Options = new ArrayList<>(q.Options);
            p.Answer = q.Answer;
            page.Questions.add(p);
        }
        progress.putExamPage(page);
        log("built " + (exam ? "exam" : "exercise") + " " + page.File + " with " + chosen.size() + " questions");
        return Progress.adminAnswer(OK, page.File);
    }

    // ---- helpers

    /** The builder's answer: {"response":{"status":n,"result":{...}}}. */
    private static JsonObject answer(int status, JsonObject result) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.add("result", result);
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonArray page(List<JsonObject> list, Request r) {
        return Request.page(list, r, PAGE_SIZE);
    }

    private <T> T read(String resource, Class<T> type) {
        try (Reader in = new InputStreamReader(Exams.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return server.gson.fromJson(in, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend stand-in] " + line);
    }
}
