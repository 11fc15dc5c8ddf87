// Stand-in for the app's backend (not the real server): teachers and students. A teacher invites a
// student (found by name or phone, or by the barcode on the student's card); the invitation is
// stored pending (Status 0) and the student accepts it (Status 1, the teacher becomes one of the
// student's teachers) or rejects it. Either side may later delete it. Form posts answer
// {"Code": n}: 200 done, 404 no such teacher, student or invitation, 708 already invited. The
// barcode search answers 200 with the student, 704 for an unknown code, 707 for a card no student
// has scanned yet, 708 when the teacher already invited that student.
package standin.backend;

import static standin.backend.Request.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Invitations {

    static final int PENDING = 0, ACCEPTED = 1;
    static final int OK = 200, NOT_FOUND = 404, UNKNOWN_CODE = 704, CODE_NOT_SCANNED = 707, ALREADY_ADDED = 708;
    static final int PAGE_SIZE = 30;

    static class Invitation {
        long Id, TeacherId, StudentId;
        int Status, Type;
        String Date = "";
    }

    private static class Seed {
        /** Card code to the student who scanned it (0: not scanned by a student yet). */
        Map<String, Long> barcodes;
        List<Invitation> invitations;
    }

    private final BackendServer server;
    private final Store store;
    private final Map<String, Long> barcodes;
    private final List<Invitation> invitations;
    /** The last invitation id given; ids are not reused after a deletion. */
    private long lastId;

    Invitations(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
        Seed seed;
        try (Reader in = new InputStreamReader(Invitations.class.getResourceAsStream("/standin/backend/seed-invitations.json"), StandardCharsets.UTF_8)) {
            seed = server.gson.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/backend/seed-invitations.json", e);
        }
        barcodes = new HashMap<>(seed.barcodes);
        invitations = new ArrayList<>(seed.invitations);
        for (Invitation i : invitations)
            lastId = Math.max(lastId, i.Id);

        server.route("GET", "invitations/GetMyTeachers", this::myTeachers);
        server.route("GET", "invitations/GetMyCurrentAndPendingStudents", this::myStudents);
        server.route("POST", "invitations/invite", this::invite);
        server.route("POST", "invitations/AcceptInvitation", this::accept);
        server.route("POST", "invitations/RejectInvitation", this::reject);
        server.route("POST", "invitations/DeleteInvitation", this::delete);
        server.route("POST", "invitations/DeleteInvitationByStudentId", this::deleteByStudent);
        server.route("POST", "invitations/SearchForStudentUsingBarCode", this::searchByBarcode);
        server.route("GET", "students/searchStudents", this::searchStudents);
    }

    private Invitation invitation(long id) {
        for (Invitation i : invitations)
            if (i.Id == id)
                return i;
        return null;
    }

    private Invitation between(long teacherId, long studentId) {
        for (Invitation i : invitations)
            if (i.TeacherId == teacherId && i.StudentId == studentId)
                return i;
        return null;
    }

    /** The customer whose phone reaches the student: its own, or its parent's for a child. */
    private Store.Customer phoneOwner(Store.Student s) {
        if (s.ParentId > 0) {
            Store.Parent p = store.parent(s.ParentId);
            return p == null ? null : store.customer(p.CustomerId);
        }
        return store.customer(s.CustomerId);
    }

    /** StudentTeacherDTO: the invitation with both sides' names, schools and photos. */
    private JsonObject studentTeacher(Invitation i) {
        JsonObject o = server.gson.toJsonTree(i).getAsJsonObject();
        Store.Teacher t = store.teacher(i.TeacherId);
        Store.Student s = store.student(i.StudentId);
        o.addProperty("TeacherName", t == null ? "" : t.FullName);
        o.addProperty("TeacherSchoolName", t == null ? "" : t.SchoolName);
        o.addProperty("TeacherPhoto", t == null ? "" : t.Photo);
        o.addProperty("StudentName", s == null ? "" : s.FullName);
        o.addProperty("StudentSchoolName", s == null ? "" : s.SchoolName);
        o.addProperty("StudentPhoto", s == null ? "" : s.Photo);
        return o;
    }

    /** One page (0 first, PAGE_SIZE each) of the invitations, newest first. */
    private JsonArray page(List<Invitation> list, int page) {
        list.sort((a, b) -> Long.compare(b.Id, a.Id));
        JsonArray a = new JsonArray();
        for (int n = page * PAGE_SIZE; n >= 0 && n < list.size() && n < (page + 1) * PAGE_SIZE; n++)
            a.add(studentTeacher(list.get(n)));
        return a;
    }

    /** The students who accepted this teacher's invitation (used by the channels area). */
    List<Long> studentsOf(long teacherId) {
        List<Long> ids = new ArrayList<>();
        for (Invitation i : invitations)
            if (i.TeacherId == teacherId && i.Status == ACCEPTED)
                ids.add(i.StudentId);
        return ids;
    }

    /** A student's teachers with one status: 1 current teachers, 0 the invitations to answer. */
    private JsonElement myTeachers(Request r) {
        long studentId = r.number("StudentId");
        long status = r.number("Status");
        List<Invitation> list = new ArrayList<>();
        for (Invitation i : invitations)
            if (i.StudentId == studentId && i.Status == status)
                list.add(i);
        return page(list, (int) r.number("Page"));
    }

    /** A teacher's students, accepted and still invited. */
    private JsonElement myStudents(Request r) {
        long teacherId = r.number("TeacherId");
        List<Invitation> list = new ArrayList<>();
        for (Invitation i : invitations)
            if (i.TeacherId == teacherId)
                list.add(i);
        return page(list, (int) r.number("Page"));
    }

    private JsonElement invite(Request r) {
        long teacherId = r.number("TeacherId"), studentId = r.number("StudentId");
        if (store.teacher(teacherId) == null || store.student(studentId) == null)
            return code(NOT_FOUND);
        if (between(teacherId, studentId) != null)
            return code(ALREADY_ADDED);
        Invitation i = new Invitation();
        i.Id = ++lastId;
        i.TeacherId = teacherId;
        i.StudentId = studentId;
        i.Status = PENDING;
        i.Type = (int) r.number("Type");
        i.Date = Store.now();
        invitations.add(i);
        System.out.println("[backend stand-in] invitation " + i.Id + ": teacher " + teacherId + " invited student " + studentId);
        return code(OK);
    }

    /** The student accepts a pending invitation: the teacher becomes one of its teachers. */
    private JsonElement accept(Request r) {
        Invitation i = invitation(r.number("Id"));
        if (i == null || i.Status != PENDING)
            return code(NOT_FOUND);
        i.Status = ACCEPTED;
        return code(OK);
    }

    /** The student turns a pending invitation down: it is gone for both sides. */
    private JsonElement reject(Request r) {
        Invitation i = invitation(r.number("Id"));
        if (i == null || i.Status != PENDING)
            return code(NOT_FOUND);
        invitations.remove(i);
        return code(OK);
    }

    /** Either side ends the link (a student removes a teacher, a teacher a student or an invitation). */
    private JsonElement delete(Request r) {
        Invitation i = invitation(r.number("Id"));
        if (i == null)
            return code(NOT_FOUND);
        invitations.remove(i);
        return code(OK);
    }

    /** A teacher cancels the invitation sent to a student found by search. */
    private JsonElement deleteByStudent(Request r) {
        Invitation i = between(r.number("TeacherId"), r.number("StudentId"));
        if (i == null)
            return code(NOT_FOUND);
        invitations.remove(i);
        return code(OK);
    }

    private JsonElement searchByBarcode(Request r) {
        long teacherId = r.number("TeacherId");
        Long studentId = barcodes.get(r.string("BarCode").trim());
        if (store.teacher(teacherId) == null || studentId == null)
            return code(UNKNOWN_CODE);
        Store.Student s = store.student(studentId);
        if (s == null)
            return code(CODE_NOT_SCANNED);
        if (between(teacherId, s.Id) != null)
            return code(ALREADY_ADDED);
        JsonObject o = code(OK);
        o.add("Student", server.gson.toJsonTree(s));
        return o;
    }

    private String gradeName(long gradeId, String field) {
        for (JsonElement e : store.metadata.getAsJsonArray("grades")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("Id").getAsLong() == gradeId)
                return g.get(field).getAsString();
        }
        return "";
    }

    /**
     * Students by name (part of it, any case) and/or phone (part of the number that reaches the
     * student), optionally of one grade; a search with neither name nor phone is refused (400).
     * Status tells the teacher's link: null none, false invited, true accepted.
     */
    private JsonElement searchStudents(Request r) {
        String name = r.string("Name").trim().toLowerCase();
        String mobile = r.string("Mobile").trim();
        if (name.isEmpty() && mobile.isEmpty())
            throw Request.Fail.code(400, 400);
        Long gradeId = r.optLong("GradeId");
        long teacherId = r.number("TeacherId");
        List<JsonObject> found = new ArrayList<>();
        for (Store.Student s : store.students) {
            if (!name.isEmpty() && !s.FullName.toLowerCase().contains(name))
                continue;
            Store.Customer phone = phoneOwner(s);
            if (!mobile.isEmpty() && (phone == null || !phone.PhoneNumber.contains(mobile)))
                continue;
            if (gradeId != null && gradeId != 0 && s.GradeId != gradeId)
                continue;
            JsonObject o = server.gson.toJsonTree(s).getAsJsonObject();
            o.addProperty("PhoneNumber", phone == null ? "" : phone.PhoneNumber);
            o.addProperty("GradName", gradeName(s.GradeId, "Name"));
            o.addProperty("GradNameLT", gradeName(s.GradeId, "NameLT"));
            Invitation i = between(teacherId, s.Id);
            if (i == null)
                o.add("Status", JsonNull.INSTANCE);
            else
                o.addProperty("Status", i.Status == ACCEPTED);
            found.add(o);
        }
        int page = (int) r.number("Page");
        JsonArray a = new JsonArray();
        for (int n = page * PAGE_SIZE; n >= 0 && n < found.size() && n < (page + 1) * PAGE_SIZE; n++)
            a.add(found.get(n));
        return a;
    }
}
