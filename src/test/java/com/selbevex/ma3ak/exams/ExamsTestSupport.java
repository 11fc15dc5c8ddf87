package com.selbevex.ma3ak.exams;

import static com.selbevex.ma3ak.TestAccounts.get;
import static com.selbevex.ma3ak.TestAccounts.postJson;

import com.google.gson.JsonArray;
import com.selbevex.ma3ak.mvp.model.LoginModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the exam tests share: exams and results set up on the backend stand-in as the other screens leave them. */
final class ExamsTestSupport {

    private ExamsTestSupport() {
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + fromToday * 86_400_000L));
    }

    /** An exam page built from the bank (as AddNewExamActivity builds it); answers its file. */
    static String buildPage() throws Exception {
        return postJson("exams/api.php", "{\"name\":\"buildExam\",\"params\":{\"id\":\"1012\",\"subject_unit_lesson_build_type\":\"lesson\","
                + "\"ques_type_arr\":[\"mcq\"],\"ques_type_count_arr\":[\"1\"],\"ques_type_difficulty_arr\":[\"1\"],\"exam_title\":\"Forces\"}}")
                .getAsJsonObject().getAsJsonObject("response").getAsJsonObject("result").get("url").getAsString();
    }

    /** Saves an exam of the teacher's, open from yesterday to next week; answers its id. */
    static long addExam(LoginModel teacher, String name) throws Exception {
        String json = "{\"TeacherId\":" + teacher.getTeacher().getId() + ",\"ExamName\":\"" + name + "\",\"ExamUrl\":\"" + buildPage()
                + "\",\"ExamTypeId\":1,\"TimeUnitId\":1,\"Grade\":\"Second Secondary\",\"Material\":\"Physics\",\"TermName\":\"First Term\","
                + "\"StartDate\":\"" + day(-1) + "\",\"EndDate\":\"" + day(7) + "\"}";
        return postJson("ws/api/Exam/AddExam", json).getAsJsonObject().getAsJsonObject("Exam").get("Id").getAsLong();
    }

    /** The teacher gives the exam to students, as AddStudentsToExamFragment does. */
    static void give(LoginModel teacher, long examId, long... studentIds) throws Exception {
        StringBuilder ids = new StringBuilder();
        for (long id : studentIds)
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        postJson("ws/api/Exam/AddStudentsToExam", "{\"TeacherId\":" + teacher.getTeacher().getId() + ",\"ExamID\":" + examId
                + ",\"StudentsIds\":[" + ids + "]}");
    }

    /** The student takes the exam and scores right of total, as the exam page hands it to the app. */
    static void take(long examId, long studentId, int right, int total) throws Exception {
        String result = "[{\"examRslts\":[{\"usrScore\":" + right + ",\"totalScore\":" + total + ",\"usrScorePrcntg\":\""
                + Math.round(right * 100.0 / total) + "%\"}],\"answers\":[{\"question\":\"Force is measured in\",\"chosen\":\""
                + (right > 0 ? "newtons" : "watts") + "\",\"correct\":\"newtons\"}]}]";
        JsonArray body = new JsonArray();
        body.add(result);
        postJson("ws/api/Exam/SaveExamResult", "{\"ExamId\":" + examId + ",\"StudentId\":" + studentId + ",\"Score\":"
                + Math.round(right * 100.0 / total) + ",\"SolutionResult\":" + body.get(0).toString() + "}");
    }

    /** The teacher's exams the stand-in lists, newest first. */
    static JsonArray examsOf(LoginModel teacher) throws Exception {
        return get("Exam/getExamsForTeacher?ExamOrMaterialOrGradName=&TeacherId=" + teacher.getTeacher().getId() + "&Page=0&ExamType=0").getAsJsonArray();
    }

    /** The students given the exam, with their scores. */
    static JsonArray studentsOf(LoginModel teacher, long examId) throws Exception {
        return get("Exam/getStudentsScoresByExam?ExamId=" + examId + "&TeacherId=" + teacher.getTeacher().getId() + "&Page=0").getAsJsonArray();
    }
}
