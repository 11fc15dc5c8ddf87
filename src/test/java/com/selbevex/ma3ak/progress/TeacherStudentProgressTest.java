/*
 * Checks the screen a teacher opens for one student. The test signs in as a teacher and starts
 * TeacherStudentProgressActivity with a student id and name, as the students list would. It then
 * checks the title and both tab labels and reads the book list on the second tab's page. A book
 * click is checked only through the intent it starts. A second test recreates the screen and
 * expects both tab pages to load the same student again. There is no @Before here, so each test
 * signs in for itself.
 */
package com.selbevex.ma3ak.progress;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.progress.ProgressTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.ProgressDetailsActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentProgressActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Host;

/** Job 4: a teacher's view of a student's progress (TeacherStudentProgressActivity, its progress tab). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TeacherStudentProgressTest extends AppTest {

    @Test
    public void aTeacherSeesTheStudentsProgressPerBookAndOpensABooksDetails() throws Exception {
        // The account here is a teacher, so the screen is reached with the TEACHER role.
        signIn(profile(TEACHER_PHONE), AppConstants.UserRole.TEACHER, STORAGE);
        // as the teacher's students list opens it for a student
        TeacherStudentProgressActivity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), TeacherStudentProgressActivity.class)
                .putExtra("student_id", OMAR).putExtra("studentName", "Omar Child"));
        // The title comes from the studentName extra.
        assertEquals("Omar Child", screen.getSupportActionBar().getTitle().toString());
        TabLayout tabs = screen.findViewById(R.id.term_tab);
        assertEquals("Exam scores", tabs.getTabAt(0).getText().toString());
        // The tab order matters: the pages are reached by index below, with 0 for exam scores and
        // 1 for progress.
        assertEquals("Progress", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        ViewPager pager = screen.findViewById(R.id.book_details_container);
        // Page 1 is the Progress tab just selected.
        RecyclerView books = pageList(() -> page(pager, 1));
        waitForRows(books, 3);
        View physics = row(books, R.id.bookName, "Physics");
        assertEquals("100 %", text(physics, R.id.progressValue));

        physics.performClick();
        // The details screen is checked through the intent it was started with, and the screen
        // itself is not built.
        Intent details = Host.nextStarted();
        assertEquals(ProgressDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(OMAR, details.getLongExtra("student_id", 0));
        // The progress_details extra carries the clicked book as JSON text, and only its BookId
        // field is matched, by substring.
        assertTrue(details.getStringExtra("progress_details").contains("\"BookId\":7"));
    }

    @Test
    public void theStudentsExamScoresAndProgressMadeAgainByARotationShowTheSameStudent() throws Exception {
        signIn(profile(TEACHER_PHONE), AppConstants.UserRole.TEACHER, STORAGE);
        // The screen is kept under a controller so it can be recreated, and both extras are passed
        // as the students list passes them.
        ActivityController<TeacherStudentProgressActivity> screen = Robolectric.buildActivity(TeacherStudentProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherStudentProgressActivity.class)
                        .putExtra("student_id", OMAR).putExtra("studentName", "Omar Child")).setup();

        // a rotation: both tabs are made again by the system and load Omar's exams and books again
        screen.recreate();
        // Both pages come from screen.get() after recreate, which is the new instance.
        RecyclerView exams = restoredTab(screen.get(), 0), books = restoredTab(screen.get(), 1);
        waitForRows(exams, 4);
        // The exam row is found by exam name, and its studentName column must show the student
        // named in the extra.
        assertEquals("Omar Child", text(row(exams, R.id.examName, "Units homework"), R.id.studentName));
        waitForRows(books, 3);
        assertEquals("100 %", text(row(books, R.id.bookName, "Physics"), R.id.progressValue));
    }
}
