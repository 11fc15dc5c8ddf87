/*
 * Tests the teacher's view of exam results from start to finish. Each test uses the shared exam
 * helpers to set up a teacher, students, an exam and taken results, then opens a screen on an
 * intent and waits for its lists to fill. Clicking a result row or its report button starts the
 * web view screen, and openedReport reads the file that screen was given so the report text can be
 * checked. The score strings come from take, which rounds right over total to a whole percent.
 */
package com.selbevex.ma3ak.exams;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.exams.ExamsTestSupport.*;
import static com.selbevex.ma3ak.utilities.AppConstants.UserRole.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ExamDetailsActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentProgressActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/** Job 4: the students' results (TeacherStudentExamsFragment, ExamDetailsActivity) and their reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ExamResultsTest extends AppTest {

    /** Waits for the report page the screen opens, and answers its text. */
    private static String openedReport() throws Exception {
        // A one-element array lets the lambda keep the intent it saw, because a lambda cannot
        // assign a local variable; the wait polls for the next started activity and holds on to
        // it.
        Intent[] next = new Intent[1];
        assertTrue(Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null, 10000));
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The content path is a file URL, so its scheme prefix is cut off to get a disk path
        // before the page is read as UTF-8.
        File page = new File(WebViewActivity.contentPath.substring("file://".length()));
        return new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void aTeacherSeesAStudentsScoresAndOpensAReport() throws Exception {
        LoginModel teacher = signIn(newTeacher("Ola Teacher"), TEACHER, STORAGE);
        long sara = newStudentOf(teacher.getTeacher().getId(), "Sara Student", 32).getStudent().getId();
        long exam = addExam(teacher, "Newton quiz");
        give(teacher, exam, sara);
        // One right out of one total rounds to 100%, the score both the row and the report must
        // show.
        take(exam, sara, 1, 1);

        // as the teacher's students list opens it for a student
        TeacherStudentProgressActivity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherStudentProgressActivity.class)
                .putExtra("student_id", sara).putExtra("studentName", "Sara Student"));
        // The exams list is on the pager's first page, which may not exist right after start, so
        // the wait retries until page 0 is built and holds the list view.
        ViewPager pager = screen.findViewById(R.id.book_details_container);
        RecyclerView[] exams = new RecyclerView[1];
        assertTrue(Host.idleUntil(() -> {
            View page = page(pager, 0);
            return page != null && (exams[0] = page.findViewById(R.id.myStudent)) != null;
        }, 5000));
        View row = waitForRow(exams[0], R.id.examName, "Newton quiz");
        assertEquals("Score 100%", text(row, R.id.score));

        // On this screen the row itself, not a separate button, opens the report.
        click(row);
        String report = openedReport();
        assertTrue(report, report.contains("Exam report") && report.contains("Score: 100%"));
    }

    @Test
    public void eachStudentOfAnExamOpensHisOwnReport() throws Exception {
        LoginModel teacher = signIn(newTeacher("Fadi Teacher"), TEACHER, STORAGE);
        long sara = newStudentOf(teacher.getTeacher().getId(), "Sara Student", 32).getStudent().getId();
        long tarek = newStudentOf(teacher.getTeacher().getId(), "Tarek Student", 32).getStudent().getId();
        long exam = addExam(teacher, "Newton quiz");
        give(teacher, exam, sara, tarek);
        take(exam, sara, 1, 1);
        // Zero out of one rounds to 0%, so the two reports differ and a mix-up between the rows
        // would fail the checks below.
        take(exam, tarek, 0, 1);

        // The details screen takes the exam as the JSON text of an entry in the teacher's exam
        // list; with only one exam, entry 0 is this one.
        ExamDetailsActivity details = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExamDetailsActivity.class)
                .putExtra("exam", examsOf(teacher).get(0).toString()));
        RecyclerView students = details.findViewById(R.id.examsRC);
        View saraRow = waitForRow(students, R.id.studentName, "Sara Student");
        View tarekRow = waitForRow(students, R.id.studentName, "Tarek Student");
        assertEquals("Score 0%", text(tarekRow, R.id.score));
        // A student who has already taken the exam must not be removable, so the remove button is
        // expected to be gone.
        assertEquals(View.GONE, tarekRow.findViewById(R.id.removeBTN).getVisibility());

        // Each report click starts a new web view, and openedReport takes the next started intent,
        // so the two reports are read in click order.
        click(saraRow.findViewById(R.id.viewReport));
        assertTrue(openedReport().contains("Score: 100%"));
        click(tarekRow.findViewById(R.id.viewReport));
        assertTrue(openedReport().contains("Score: 0%"));
    }
}
