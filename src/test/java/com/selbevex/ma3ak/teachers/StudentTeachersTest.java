package com.selbevex.ma3ak.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.fragment.CurrentTeachersFragment;
import com.selbevex.ma3ak.ui.fragment.PendingTeachersFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 1: a student's teachers and the teachers' invitations (MyTeachersActivity). */
@RunWith(RobolectricTestRunner.class)
public class StudentTeachersTest {

    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The list of the tab shown (the fragment the activity shows for it). */
    private static RecyclerView list(MyTeachersActivity screen, Class<? extends Fragment> tab) {
        Fragment[] shown = new Fragment[1];
        assertTrue(Host.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.isVisible())
                    shown[0] = f;
            return shown[0] != null;
        }, 5000));
        return shown[0].getView().findViewById(R.id.teachersRC);
    }

    @Test
    public void invitationsAreAcceptedOrRejectedAndTheListsFollow_thenATeacherIsRemoved() throws Exception {
        LoginModel student = Accounts.newStudent("Karim Student");
        long studentId = student.getStudent().getId();
        LoginModel physics = Accounts.newTeacher("Nadia Physics");
        LoginModel chemistry = Accounts.newTeacher("Tarek Chemistry");
        Accounts.invite(physics.getTeacher().getId(), studentId);
        Accounts.invite(chemistry.getTeacher().getId(), studentId);
        Accounts.signIn(student);

        MyTeachersActivity screen = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        // the invitations tab opens first
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.invitationRB)).isChecked());
        RecyclerView invitations = list(screen, PendingTeachersFragment.class);
        Accounts.waitForRows(invitations, 2);

        Accounts.row(invitations, R.id.teacherName, "Nadia Physics").findViewById(R.id.accept).performClick();
        Accounts.confirm();
        Accounts.waitForRows(invitations, 1);
        Accounts.row(invitations, R.id.teacherName, "Tarek Chemistry").findViewById(R.id.reject).performClick();
        Accounts.confirm();
        Accounts.waitForRows(invitations, 0);
        assertEquals(0, Accounts.teachersOf(studentId, 0).size());

        screen.findViewById(R.id.myteatchersRB).performClick();
        RecyclerView teachers = list(screen, CurrentTeachersFragment.class);
        Accounts.waitForRows(teachers, 1);
        assertTrue(Accounts.texts(screen).contains("Nadia Physics"));
        assertFalse(Accounts.texts(screen).contains("Tarek Chemistry"));

        Accounts.row(teachers, R.id.teacherName, "Nadia Physics").findViewById(R.id.remove).performClick();
        Accounts.confirm();
        Accounts.waitForRows(teachers, 0);
        assertEquals(0, Accounts.teachersOf(studentId, 1).size());
    }

    @Test
    public void aCurrentTeacherOpensTheChatAsStudentAndTheTeachersChannel() throws Exception {
        LoginModel student = Accounts.newStudent("Laila Student");
        long studentId = student.getStudent().getId();
        LoginModel teacher = Accounts.newTeacher("Samir Maths");
        long teacherId = teacher.getTeacher().getId();
        Accounts.invite(teacherId, studentId);
        long invitationId = Accounts.teachersOf(studentId, 0).get(0).getAsJsonObject().get("Id").getAsLong();
        Accounts.call("POST", "invitations/AcceptInvitation", "Type=2&Id=" + invitationId);
        Accounts.signIn(student);

        MyTeachersActivity screen = Robolectric.buildActivity(MyTeachersActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.myteatchersRB).performClick();
        RecyclerView teachers = list(screen, CurrentTeachersFragment.class);
        Accounts.waitForRows(teachers, 1);
        View row = teachers.getChildAt(0);

        row.findViewById(R.id.openChat).performClick();
        Intent chat = Host.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("open_as_student", false));
        JsonObject dto = JsonParser.parseString(chat.getStringExtra("chat_dto")).getAsJsonObject();
        assertEquals(teacherId, dto.get("TeacherId").getAsLong());
        assertEquals(studentId, dto.get("StudentId").getAsLong());

        // The teacher's channel is TeacherChannelActivity (it comes with the channels).
        row.findViewById(R.id.openChannel).performClick();
        Intent channel = Host.nextStarted();
        assertEquals("com.selbevex.ma3ak.ui.activities.TeacherChannelActivity", channel.getComponent().getClassName());
        assertEquals(teacherId, channel.getLongExtra("teacher_id", 0));
        assertEquals(studentId, channel.getLongExtra("student_id", 0));
    }
}
