package com.selbevex.ma3ak.exams;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.Host;

/**
 * What the exam tests share: fresh accounts on the backend stand-in (a teacher and its students),
 * exams and results set up as the other screens leave them, signing in on this device, and the
 * dialogs and lists a person uses.
 */
final class ExamsTestSupport {

    private ExamsTestSupport() {
    }

    /** A call to the stand-in's API; a form (GET: query, POST: form) or a JSON body. */
    static JsonElement call(String method, String path, String form, String json) throws Exception {
        boolean post = method.equals("POST");
        URL url = new URL(Host.backend().url() + "ws/api/" + path + (post || form == null ? "" : "?" + form));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        if (post) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write((json != null ? json : form).getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String newPhone() throws Exception {
        String phone = "2014" + (System.nanoTime() % 100000000L);
        call("GET", "customers/Register", "phonenumber=" + phone, null);
        return phone;
    }

    private static LoginModel profile(String phone) throws Exception {
        return new Gson().fromJson(call("GET", "customers/getCustomerProfile", "PhoneNumber=" + phone, null), LoginModel.class);
    }

    static LoginModel newTeacher(String name) throws Exception {
        String phone = newPhone();
        call("POST", "Teachers/addTeacher", "CustomerId=" + profile(phone).getId() + "&FullName="
                + URLEncoder.encode(name, "UTF-8") + "&SchoolName=Zamalek%20School", null);
        return profile(phone);
    }

    /** A new student who accepted the teacher's invitation; answers the student's id. */
    static long newStudentOf(LoginModel teacher, String name) throws Exception {
        String phone = newPhone();
        call("POST", "students/addStudent", "CustomerId=" + profile(phone).getId() + "&FullName="
                + URLEncoder.encode(name, "UTF-8") + "&GradeId=32&SchoolTypeId=1&SchoolName=Dokki%20School", null);
        long studentId = profile(phone).getStudent().getId();
        call("POST", "invitations/invite", "Type=1&TeacherId=" + teacher.getTeacher().getId() + "&StudentId=" + studentId, null);
        JsonArray pending = call("GET", "invitations/GetMyTeachers", "StudentId=" + studentId + "&Status=0&Page=0", null).getAsJsonArray();
        call("POST", "invitations/AcceptInvitation", "Id=" + pending.get(0).getAsJsonObject().get("Id").getAsLong(), null);
        return studentId;
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    /** An exam page built from the bank (as AddNewExamActivity builds it); answers its file. */
    static String buildPage() throws Exception {
        URL url = new URL(Host.backend().url() + "exams/api.php");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"name\":\"buildExam\",\"params\":{\"id\":\"1012\",\"subject_unit_lesson_build_type\":\"lesson\","
                    + "\"ques_type_arr\":[\"mcq\"],\"ques_type_count_arr\":[\"1\"],\"ques_type_difficulty_arr\":[\"1\"],\"exam_title\":\"Forces\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("response").getAsJsonObject("result").get("url").getAsString();
        }
    }

    /** Saves an exam of the teacher's, open from yesterday to next week; answers its id. */
    static long addExam(LoginModel teacher, String name) throws Exception {
        String json = "{\"TeacherId\":" + teacher.getTeacher().getId() + ",\"ExamName\":\"" + name + "\",\"ExamUrl\":\"" + buildPage()
                + "\",\"ExamTypeId\":1,\"TimeUnitId\":1,\"Grade\":\"Second Secondary\",\"Material\":\"Physics\",\"TermName\":\"First Term\","
                + "\"StartDate\":\"" + day(-1) + "\",\"EndDate\":\"" + day(7) + "\"}";
        return call("POST", "Exam/AddExam", null, json).getAsJsonObject().getAsJsonObject("Exam").get("Id").getAsLong();
    }

    /** The teacher gives the exam to students, as AddStudentsToExamFragment does. */
    static void give(LoginModel teacher, long examId, long... studentIds) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (long id : studentIds)
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        call("POST", "Exam/AddStudentsToExam", null, "{\"TeacherId\":" + teacher.getTeacher().getId() + ",\"ExamID\":" + examId
                + ",\"StudentsIds\":[" + ids + "]}");
    }

    /** The student takes the exam and scores right of total, as the exam page hands it to the app. */
    static void take(long examId, long studentId, int right, int total) throws Exception {
        String result = "[{\"examRslts\":[{\"usrScore\":" + right + ",\"totalScore\":" + total + ",\"usrScorePrcntg\":\""
                + Math.round(right * 100.0 / total) + "%\"}],\"answers\":[{\"question\":\"Force is measured in\",\"chosen\":\""
                + (right > 0 ? "newtons" : "watts") + "\",\"correct\":\"newtons\"}]}]";
        JsonArray body = new JsonArray();
        body.add(result);
        call("POST", "Exam/SaveExamResult", null, "{\"ExamId\":" + examId + ",\"StudentId\":" + studentId + ",\"Score\":"
                + Math.round(right * 100.0 / total) + ",\"SolutionResult\":" + body.get(0).toString() + "}");
    }

    /** The teacher's exams the stand-in lists, newest first. */
    static JsonArray examsOf(LoginModel teacher) throws Exception {
        return call("GET", "Exam/getExamsForTeacher", "ExamOrMaterialOrGradName=&TeacherId=" + teacher.getTeacher().getId()
                + "&Page=0&ExamType=0", null).getAsJsonArray();
    }

    /** The students given the exam, with their scores. */
    static JsonArray studentsOf(LoginModel teacher, long examId) throws Exception {
        return call("GET", "Exam/getStudentsScoresByExam", "ExamId=" + examId + "&TeacherId=" + teacher.getTeacher().getId()
                + "&Page=0", null).getAsJsonArray();
    }

    /** Signs the teacher in on this device as the sign-in screens leave it, storage allowed. */
    static LoginModel signIn(LoginModel teacher) throws Exception {
        PrefsCache.getInstance().putObject(teacher, "user_data");
        PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null, null), MetaDataModel.class), "meta_data");
        PrefsCache.getInstance().putString("language", "english");
        App.globalListener = AppConstants.UserRole.TEACHER;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return teacher;
    }

    /**
     * Taps the view and lets the main looper run: a ButterKnife click handler ignores taps until
     * the looper has run once after the previous one.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item with this text in the list dialog the last tap opened. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no list dialog", dialog);
        ListView list = dialog.findViewById(R.id.selection_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no item " + text);
    }

    /** Answers yes in the confirm dialog the last tap opened. */
    static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) {
                click(shown.get(i).findViewById(R.id.confirm_button));
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Waits for the list to show a row whose text view nameId shows this text, and returns it. */
    static View waitForRow(RecyclerView list, int nameId, String text) {
        View[] found = new View[1];
        assertTrue("no row " + text, Host.idleUntil(() -> (found[0] = row(list, nameId, text)) != null, 10000));
        return found[0];
    }

    /** The row whose text view nameId shows this text, or null. */
    static View row(RecyclerView list, int nameId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView view = row.findViewById(nameId);
            if (view != null && text.equals(view.getText().toString()))
                return row;
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
