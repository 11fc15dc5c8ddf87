package com.selbevex.ma3ak.progress;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.progress.ProgressTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.StudentExamsActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import host.Host;
import standin.backend.Progress;

/** Job 1: a student's exams (StudentExamsActivity): take one inside its window, the windows, a report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StudentExamsTest extends AppTest {

    private static String page() throws Exception {
        return new String(Files.readAllBytes(new File(WebViewActivity.contentPath.substring("file://".length())).toPath()), "UTF-8");
    }

    @Test
    public void aStudentTakesAnExamInsideItsWindowAndItsScoreIsSavedAndShows() throws Exception {
        long id = signIn(newStudent("Karim Examinee", 32, 1), AppConstants.UserRole.STUDENT, STORAGE).getStudent().getId();
        Progress.of(Host.backend()).give(1, id); // the teacher gave the student the "Motion quiz"
        ActivityController<StudentExamsActivity> controller = Robolectric.buildActivity(StudentExamsActivity.class, new Intent()).setup();
        RecyclerView exams = controller.get().findViewById(R.id.examsRC);
        waitForRows(exams, 1);
        View row = row(exams, R.id.examName, "Motion quiz");
        // Before the exam is taken its report button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.report).getVisibility());

        // the exam is downloaded, unpacked and opened in the web view
        row.findViewById(R.id.openExam).performClick();
        Activity exam = Host.follow(10000);
        assertTrue(exam instanceof WebViewActivity);
        // Exam 1 is unpacked under extracted2/ex1 and opened from there.
        assertTrue(WebViewActivity.contentPath.endsWith("/extracted2/ex1/index.html"));
        assertTrue(page().contains("Motion quiz"));

        // the page hands the answers over; the score is saved
        submitAnswers(exam, 1, 2);
        assertTrue(Host.idleUntil(() -> {
            try {
                JsonObject saved = get("Exam/getStudentExamsForStudentOrParent?StudentId=" + id + "&Page=0")
                        .getAsJsonArray().get(0).getAsJsonObject();
                // Until the result is saved, the row lacks SolutionResult; an empty list throws on
                // get(0), and the catch counts that as not yet.
                return saved.has("SolutionResult") && saved.get("Score").getAsDouble() == 50;
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // back on the list, the exam shows as finished with its score, and cannot be opened again
        controller.pause().resume();
        assertTrue(Host.idleUntil(() -> exams.getChildCount() == 1
                && "Finished".equals(text(exams.getChildAt(0), R.id.openExamStat))
                && "Score 50%".equals(text(exams.getChildAt(0), R.id.lastScore)), 10000));
        // A finished exam cannot be opened again, and its report becomes available.
        assertEquals(View.GONE, exams.getChildAt(0).findViewById(R.id.openExam).getVisibility());
        assertEquals(View.VISIBLE, exams.getChildAt(0).findViewById(R.id.report).getVisibility());
    }

    @Test
    public void aParentSeesTheChildsExamWindowsAndAFinishedExamOpensItsReport() throws Exception {
        // The seeded parent, whose first child is OMAR with the teacher's exams.
        signIn(profile(PARENT_PHONE), AppConstants.UserRole.PARENT, STORAGE);
        StudentExamsActivity screen = Robolectric.buildActivity(StudentExamsActivity.class, new Intent()).setup().get();
        RecyclerView exams = screen.findViewById(R.id.examsRC);
        // the first child's exams
        assertEquals(View.VISIBLE, waitForRow(exams, R.id.examName, "Motion quiz").findViewById(R.id.openExam).getVisibility());
        View passed = row(exams, R.id.examName, "Forces test");
        assertEquals(View.GONE, passed.findViewById(R.id.openExam).getVisibility());
        // An exam whose end date has passed has no open button.
        assertEquals("The end date has passed", text(passed, R.id.openExamStat));
        View notYet = row(exams, R.id.examName, "Atoms quiz");
        assertEquals(View.GONE, notYet.findViewById(R.id.openExam).getVisibility());
        // An exam whose window has not started has no open button either.
        assertEquals("Not open yet", text(notYet, R.id.openExamStat));

        View finished = row(exams, R.id.examName, "Units homework");
        assertEquals("Finished", text(finished, R.id.openExamStat));
        assertEquals("Score 75%", text(finished, R.id.lastScore));
        finished.findViewById(R.id.report).performClick();
        Activity report = Host.follow(10000);
        assertTrue(report instanceof WebViewActivity);
        // The report folder name joins the exam id 4 and the child's id, giving rp4_2 for OMAR.
        assertTrue(WebViewActivity.contentPath.endsWith("/extracted2/rp4_" + OMAR + "/index.html"));
        assertTrue(page().contains("Score: 75%"));

        // the second child took the same exam: its report is its own
        Progress.of(Host.backend()).give(4, SALMA);
        JsonObject taken = new JsonObject();
        taken.addProperty("ExamId", 4);
        taken.addProperty("StudentId", SALMA);
        taken.addProperty("Score", 0);
        // The result has the same shape submitAnswers sends: 0 of 4 right gives "0%".
        taken.addProperty("SolutionResult", "[{\"examRslts\":[{\"usrScore\":0,\"totalScore\":4,\"usrScorePrcntg\":\"0%\"}],\"answers\":[]}]");
        postJson("ws/api/Exam/SaveExamResult", taken.toString());
        Host.idleUntil(() -> false, 1100); // the list settles (it pages in again after 1 s)
        ((Spinner) screen.findViewById(R.id.studentsSPR)).setSelection(1);
        assertTrue(Host.idleUntil(() -> exams.getChildCount() == 1 && "Score 0%".equals(text(exams.getChildAt(0), R.id.lastScore)), 10000));
        exams.getChildAt(0).findViewById(R.id.report).performClick();
        assertTrue(Host.follow(10000) instanceof WebViewActivity);
        // SALMA's report folder is rp4_3, separate from OMAR's rp4_2.
        assertTrue(WebViewActivity.contentPath.endsWith("/extracted2/rp4_" + SALMA + "/index.html"));
        assertTrue(page().contains("Score: 0%"));
    }
}
