package com.selbevex.ma3ak.progress;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.progress.ProgressTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.AddNewExamActivity;
import com.selbevex.ma3ak.ui.activities.StudentCreatedExamsActivity;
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

/** Job 2: a student's own exercises (StudentCreatedExamsActivity): make one, solve it, see the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StudentCreatedExamsTest extends AppTest {

    @Test
    public void aStudentMakesAnExerciseSolvesItAndSeesTheSavedResultAndReport() throws Exception {
        long id = signIn(newStudent("Nour Practice", 30, 1), AppConstants.UserRole.STUDENT, STORAGE).getStudent().getId();
        ActivityController<StudentCreatedExamsActivity> controller = Robolectric.buildActivity(StudentCreatedExamsActivity.class, new Intent()).setup();
        StudentCreatedExamsActivity screen = controller.get();
        RecyclerView exams = screen.findViewById(R.id.examsRC);

        // the add button opens the exam builder for this student and grade
        shadowOf(screen).clickMenuItem(R.id.add_new_exam);
        Intent builder = Host.nextStarted();
        assertEquals(AddNewExamActivity.class.getName(), builder.getComponent().getClassName());
        assertTrue(builder.getBooleanExtra("is_for_student", false));
        assertEquals(id, builder.getLongExtra("student_id", 0));
        assertEquals(30, builder.getLongExtra("grade_id", 0));
        // the builder made the exercise's page; its last step saves the exercise for the student
        postJson("ws/api/StudentCreatedExam/AddStudentCreatedExams", "{\"StudentId\":" + id
                + ",\"ExamName\":\"Algebra practice\",\"ExamTypeId\":2,\"ExamUrl\":\"practice-1.zip\",\"QuestionCount\":0}");

        // back from the builder the list reloads; the exercise opens in the web view and is solved
        controller.pause().resume();
        waitForRows(exams, 1);
        row(exams, R.id.examName, "Algebra practice").findViewById(R.id.openExam).performClick();
        Activity exercise = Host.follow(10000);
        assertTrue(exercise instanceof WebViewActivity);
        assertTrue(exercise.getIntent().getBooleanExtra("ForStudentExam", false));
        submitAnswers(exercise, 2, 2);
        assertTrue(Host.idleUntil(() -> {
            try {
                return get("StudentCreatedExam/GetStudentCreatedExams?StudentId=" + id + "&Page=0")
                        .getAsJsonArray().get(0).getAsJsonObject().get("Score").getAsDouble() == 100;
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // back on the list, the exercise shows as finished with the saved score
        controller.pause().resume();
        assertTrue(Host.idleUntil(() -> exams.getChildCount() == 1
                && "Score 100%".equals(text(exams.getChildAt(0), R.id.lastScore))
                && "Finished".equals(text(exams.getChildAt(0), R.id.openExamStat)), 10000));

        // its report is built from the saved result
        exams.getChildAt(0).findViewById(R.id.report).performClick();
        assertTrue(Host.follow(10000) instanceof WebViewActivity);
        assertTrue(WebViewActivity.contentPath.matches(".*/extracted2/studen_rp\\d+/index.html"));
        String report = new String(Files.readAllBytes(new File(WebViewActivity.contentPath.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(report.contains("Score: 100%"));
    }

    @Test
    public void aParentWithNoChildrenSeesTryAgainAndTheScreenSurvivesAPauseAndResume() throws Exception {
        signIn(newParent("Hoda Childless"), AppConstants.UserRole.PARENT, STORAGE);
        ActivityController<StudentCreatedExamsActivity> controller = Robolectric.buildActivity(StudentCreatedExamsActivity.class, new Intent()).setup();

        // back from another screen: the resume must not reload a list that was never set up
        controller.pause().resume();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        assertTrue(toastShown(R.string.try_again));
    }
}
