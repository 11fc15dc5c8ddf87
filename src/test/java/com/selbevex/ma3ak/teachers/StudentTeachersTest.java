/*
 * Tests MyTeachersActivity, where a signed-in student or parent sees teachers' invitations and
 * current teachers. Each test sets up invitations directly at the backend with invite and accept
 * before signing in, then builds the screen and polls its RecyclerViews until they show the
 * expected rows. Changes made on screen are checked once more through teachersOf. The list helper
 * finds the fragment shown for a tab on every call, since the right fragment is only known once it
 * is visible.
 */
package com.selbevex.ma3ak.teachers;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.fragment.CurrentTeachersFragment;
import com.selbevex.ma3ak.ui.fragment.PendingTeachersFragment;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 1: a student's teachers and the teachers' invitations (MyTeachersActivity). */
@RunWith(RobolectricTestRunner.class)
public class StudentTeachersTest extends AppTest {

    /** The list of the tab shown (the fragment the activity shows for it). */
    private static RecyclerView list(MyTeachersActivity screen, Class<? extends Fragment> tab) {
        // Polls the fragment manager until a visible fragment of the tab's class is present,
        // skipping hidden instances of that class. This ensures the list returned belongs to the
        // tab on screen; the assertion fails after 5000 ms.
        Fragment[] shown = new Fragment[1];
        assertTrue(Host.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.isVisible())
                    shown[0] = f;
            return shown[0] != null;
        }, 5000));
        // The list lives in the fragment's view, which exists because the fragment is visible.
        return shown[0].getView().findViewById(R.id.teachersRC);
    }

    @Test
    public void invitationsAreAcceptedOrRejectedAndTheListsFollow_thenATeacherIsRemoved() throws Exception {
        LoginModel student = newStudent("Karim Student", 30, 1);
        long studentId = student.getStudent().getId();
        LoginModel physics = newTeacher("Nadia Physics");
        LoginModel chemistry = newTeacher("Tarek Chemistry");
        // Both invitations are made before signing in, so the screen's first fetch already holds
        // two rows.
        invite(physics.getTeacher().getId(), studentId);
        invite(chemistry.getTeacher().getId(), studentId);
        signIn(student);

        MyTeachersActivity screen = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        // the invitations tab opens first
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.invitationRB)).isChecked());
        RecyclerView invitations = list(screen, PendingTeachersFragment.class);
        waitForRows(invitations, 2);

        // Accepting must remove the row from the invitations list, leaving one.
        row(invitations, R.id.teacherName, "Nadia Physics").findViewById(R.id.accept).performClick();
        confirm();
        waitForRows(invitations, 1);
        row(invitations, R.id.teacherName, "Tarek Chemistry").findViewById(R.id.reject).performClick();
        confirm();
        // Rejecting the second empties the list; the backend check below confirms that no
        // invitation is left.
        waitForRows(invitations, 0);
        assertEquals(0, teachersOf(studentId, 0).size());

        // Switching to the current-teachers tab; the accepted teacher must appear there and the
        // rejected one must not.
        screen.findViewById(R.id.myteatchersRB).performClick();
        RecyclerView teachers = list(screen, CurrentTeachersFragment.class);
        waitForRows(teachers, 1);
        assertTrue(Host.visibleTexts(screen).contains("Nadia Physics"));
        assertFalse(Host.visibleTexts(screen).contains("Tarek Chemistry"));

        row(teachers, R.id.teacherName, "Nadia Physics").findViewById(R.id.remove).performClick();
        confirm();
        waitForRows(teachers, 0);
        // After the removal, the backend also holds no teacher with status 1 for the student.
        assertEquals(0, teachersOf(studentId, 1).size());
    }

    @Test
    public void aParentSwitchingChildOnTheInvitationsTabSeesThatChildsInvitations() throws Exception {
        LoginModel parent = newParent("Hala Parent", "Adam Child", 30L, "Yara Child", 30L);
        LoginModel teacher = newTeacher("Fadi Biology");
        // The invitation goes to the second child (index 1), so the first child, selected at
        // start, shows no rows.
        invite(teacher.getTeacher().getId(), parent.getParent().getStudentModels().get(1).getId());
        signIn(parent, AppConstants.UserRole.PARENT);

        MyTeachersActivity screen = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        RecyclerView invitations = list(screen, PendingTeachersFragment.class);
        waitForRows(invitations, 0);
        Host.idleUntil(() -> false, 1100); // the list settles (it pages in again after 1 s)
        ((Spinner) screen.findViewById(R.id.studentsSPR)).setSelection(1);
        waitForRow(invitations, R.id.teacherName, "Fadi Biology");
    }

    @Test
    public void aCurrentTeacherOpensTheChatAsStudentAndTheTeachersChannel() throws Exception {
        LoginModel student = newStudent("Laila Student", 30, 1);
        long studentId = student.getStudent().getId();
        LoginModel teacher = newTeacher("Samir Maths");
        long teacherId = teacher.getTeacher().getId();
        invite(teacherId, studentId);
        accept(studentId);
        signIn(student);

        MyTeachersActivity screen = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.myteatchersRB).performClick();
        RecyclerView teachers = list(screen, CurrentTeachersFragment.class);
        waitForRows(teachers, 1);
        // The only row, which belongs to the accepted teacher.
        View row = teachers.getChildAt(0);

        row.findViewById(R.id.openChat).performClick();
        // The intent started by the click is inspected; the chat screen itself is not built.
        Intent chat = Host.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("open_as_student", false));
        // The chat DTO travels as JSON and has to carry both the teacher's and the student's ids.
        JsonObject dto = JsonParser.parseString(chat.getStringExtra("chat_dto")).getAsJsonObject();
        assertEquals(teacherId, dto.get("TeacherId").getAsLong());
        assertEquals(studentId, dto.get("StudentId").getAsLong());

        // The teacher's channel is TeacherChannelActivity (it comes with the channels).
        row.findViewById(R.id.openChannel).performClick();
        Intent channel = Host.nextStarted();
        assertEquals("com.selbevex.ma3ak.ui.activities.TeacherChannelActivity", channel.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the comparison.
        assertEquals(teacherId, channel.getLongExtra("teacher_id", 0));
        assertEquals(studentId, channel.getLongExtra("student_id", 0));
    }
}
