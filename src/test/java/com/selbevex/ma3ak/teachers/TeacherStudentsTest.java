/*
 * Tests the "my students" tab of TeacherStudentActivity from the teacher's side. open builds the
 * same data for each test: a new teacher with one accepted student and one still invited, whose
 * ids it stores in fields. It then signs the teacher in and builds the activity with the given
 * intent. myStudents selects the tab and finds its list, and the tests act on rows and then check
 * the started intents and the backend lists.
 */
package com.selbevex.ma3ak.teachers;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentProgressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.Host;

/** Job 2: a teacher's current and invited students (TeacherStudentActivity, "my students" tab). */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudentsTest extends AppTest {

    /** A teacher with one accepted student and one still invited, on the "my students" tab. */
    private LoginModel teacher;
    /**
     * Set by open; used for the backend checks after rows are cancelled or removed.
     */
    private long acceptedId, invitedId;

    private RecyclerView myStudents(TeacherStudentActivity screen) {
        ((TabLayout) screen.findViewById(R.id.term_tab)).getTabAt(1).select();
        ViewPager pager = screen.findViewById(R.id.book_details_container);
        assertEquals(1, pager.getCurrentItem());
        View[] list = new View[1];
        // Both pager pages can hold a myStudent list; the invite page also has the name field, so
        // the page without it is the students page. Polls for up to 5000 ms.
        assertTrue(Host.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.findViewById(R.id.myStudent) != null && page.findViewById(R.id.nameEt) == null)
                    list[0] = page.findViewById(R.id.myStudent);
            }
            return list[0] != null;
        }, 5000));
        return (RecyclerView) list[0];
    }

    private TeacherStudentActivity open() throws Exception {
        // The default screen, opened with an empty intent.
        return open(new Intent()).get();
    }

    private ActivityController<TeacherStudentActivity> open(Intent intent) throws Exception {
        teacher = newTeacher("Hoda Biology");
        long teacherId = teacher.getTeacher().getId();
        LoginModel accepted = newStudent("Youssef Accepted", 30, 1);
        LoginModel invited = newStudent("Mariam Invited", 30, 1);
        acceptedId = accepted.getStudent().getId();
        invitedId = invited.getStudent().getId();
        // The first student is invited and accepted before the second is invited, so exactly one
        // pending and one accepted student exist when the screen loads.
        invite(teacherId, acceptedId);
        accept(acceptedId);
        invite(teacherId, invitedId);
        // Signing in last makes the teacher the session user that the screen loads for.
        signIn(teacher);
        return Robolectric.buildActivity(TeacherStudentActivity.class, intent).setup();
    }

    @Test
    public void theTeacherCancelsAnInvitationAndRemovesAStudent() throws Exception {
        TeacherStudentActivity screen = open();
        RecyclerView students = myStudents(screen);
        waitForRows(students, 2);
        View invitedRow = row(students, R.id.studentName, "Mariam Invited");
        View acceptedRow = row(students, R.id.studentName, "Youssef Accepted");
        // an invited student can only be cancelled, an accepted one chatted with, followed or removed
        assertEquals(View.VISIBLE, invitedRow.findViewById(R.id.pendingStudentActions).getVisibility());
        assertEquals(View.GONE, invitedRow.findViewById(R.id.currentStudentActions).getVisibility());
        assertEquals(View.VISIBLE, acceptedRow.findViewById(R.id.currentStudentActions).getVisibility());
        assertEquals(View.GONE, acceptedRow.findViewById(R.id.pendingStudentActions).getVisibility());

        invitedRow.findViewById(R.id.cancelBTN).performClick();
        confirm();
        waitForRows(students, 1);
        assertFalse(Host.visibleTexts(screen).contains("Mariam Invited"));
        // The cancelled invitation is gone from the student's pending list at the backend too.
        assertEquals(0, teachersOf(invitedId, 0).size());

        row(students, R.id.studentName, "Youssef Accepted").findViewById(R.id.removeBTN).performClick();
        confirm();
        waitForRows(students, 0);
        // After the removal, the teacher has no students and the student has no current teacher.
        assertEquals(0, studentsOf(teacher.getTeacher().getId()).size());
        assertEquals(0, teachersOf(acceptedId, 1).size());
    }

    @Test
    public void anAcceptedStudentOpensTheChatAsTeacherAndTheStudentsProgress() throws Exception {
        TeacherStudentActivity screen = open();
        RecyclerView students = myStudents(screen);
        waitForRows(students, 2);
        View row = row(students, R.id.studentName, "Youssef Accepted");

        row.findViewById(R.id.parentChat).performClick();
        Intent chat = Host.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A default of true makes a missing extra fail, so the chat must explicitly open as the
        // teacher.
        assertFalse(chat.getBooleanExtra("open_as_student", true));
        // The DTO is checked as raw JSON text, which must hold the accepted student's id.
        assertTrue(chat.getStringExtra("chat_dto").contains("\"StudentId\":" + acceptedId));

        row.findViewById(R.id.progressBTN).performClick();
        Intent progress = Host.nextStarted();
        assertEquals(TeacherStudentProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(acceptedId, progress.getLongExtra("student_id", 0));
        assertEquals("Youssef Accepted", progress.getStringExtra("studentName"));
    }

    @Test
    public void aChatOpenedFromTheAddChatScreenAfterARotationClosesTheScreen() throws Exception {
        // The adding_new_chat extra puts the screen in add-chat mode, in which opening a chat is
        // expected to close the screen.
        ActivityController<TeacherStudentActivity> controller = open(new Intent().putExtra("adding_new_chat", true));

        // a rotation: the system makes the students tab again, with only what its arguments hold
        controller.recreate();
        TeacherStudentActivity screen = controller.get();
        RecyclerView students = myStudents(screen);
        waitForRows(students, 2);
        row(students, R.id.studentName, "Youssef Accepted").findViewById(R.id.parentChat).performClick();
        assertEquals(ChatActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // The screen finishes, so add-chat mode survived the rotation.
        assertTrue(screen.isFinishing());
    }
}
