/*
 * Tests the teacher's exam list from search to deletion, using exams saved through the shared
 * helpers. The list shows the newest exam first, so the second exam added is row 0, and typing in
 * the name field filters the list after a wait on the real clock. Tapping a row starts the details
 * screen with the exam as JSON; the test parses it back to check the id, starts that screen itself
 * and deletes from it, checking the toast and the backend list. The second test deletes the exam
 * on the backend first, so the same delete from the screen must fail and leave the screen open.
 */
package com.selbevex.ma3ak.exams;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.exams.ExamsTestSupport.*;
import static com.selbevex.ma3ak.utilities.AppConstants.UserRole.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.ui.activities.ExamDetailsActivity;
import com.selbevex.ma3ak.ui.activities.TeacherExamsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 2: the teacher's exams (TeacherExamsActivity): listed and searched, opened, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TeacherExamsTest extends AppTest {

    @Test
    public void aTeacherFindsAnExamOpensItAndDeletesIt() throws Exception {
        LoginModel teacher = signIn(newTeacher("Samir Teacher"), TEACHER, STORAGE);
        addExam(teacher, "Forces test");
        long motion = addExam(teacher, "Motion quiz");

        TeacherExamsActivity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherExamsActivity.class));
        RecyclerView list = screen.findViewById(R.id.teacherExamRC);
        waitForRow(list, R.id.examName, "Forces test");
        // The motion exam was added last and the list is newest first, so it is row 0.
        assertEquals("Motion quiz", text(list.getChildAt(0), R.id.examName));
        assertEquals("Duration : Minutes", text(list.getChildAt(0), R.id.duration));

        ((EditText) screen.findViewById(R.id.examName)).setText("motion");
        // the search runs once a second has passed since the last key (the clock the screen reads)
        Thread.sleep(1200);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 1 && find(list, R.id.examName, "Motion quiz") != null, 10000));

        click(row(list, R.id.examName, "Motion quiz"));
        // The click only records the start; the intent is taken and the details screen is started
        // by hand so its views can be checked.
        Intent next = Host.nextStarted();
        assertEquals(ExamDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds the exam as JSON, so parsing it back into ExamDTO gives the id of the
        // tapped exam.
        assertEquals(motion, new Gson().fromJson(next.getStringExtra("exam"), ExamDTO.class).getId());
        ExamDetailsActivity details = Host.start(next);
        assertEquals("Motion quiz", ((TextView) details.findViewById(R.id.examName)).getText().toString());
        assertEquals("Physics", ((TextView) details.findViewById(R.id.mterialId)).getText().toString());

        click(details.findViewById(R.id.deleteExame));
        confirm();
        // A successful delete finishes the details screen; the test waits for that, then expects
        // only the other exam left on the backend.
        assertTrue(Host.idleUntil(details::isFinishing, 10000));
        assertEquals(details.getString(R.string.deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, examsOf(teacher).size());
        assertEquals("Forces test", examsOf(teacher).get(0).getAsJsonObject().get("ExamName").getAsString());
    }

    @Test
    public void deletingAnExamThatIsAlreadyGoneIsRefused() throws Exception {
        LoginModel teacher = signIn(newTeacher("Adel Teacher"), TEACHER, STORAGE);
        addExam(teacher, "Atoms quiz");
        // The exam's JSON from the list is used both to delete it on the backend and to start the
        // screen, so the screen holds an exam that no longer exists.
        String exam = examsOf(teacher).get(0).toString();
        // deleted meanwhile on another device
        postJson("ws/api/Exam/DeleteExam", exam);

        ExamDetailsActivity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExamDetailsActivity.class).putExtra("exam", exam));
        // Toasts are cleared first so the wait below sees only the toast shown by the failed
        // delete.
        ShadowToast.reset();
        click(details.findViewById(R.id.deleteExame));
        confirm();
        assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(details.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // On failure the screen must stay open and show the try-again toast.
        assertFalse(details.isFinishing());
    }
}
