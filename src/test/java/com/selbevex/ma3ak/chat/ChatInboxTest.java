/*
 * Signs in a parent or a teacher whose conversations were stored beforehand through
 * ChatAccounts.send, builds the matching inbox activity and reads its RecyclerView rows for the
 * other side's name and the last message. Clicking a row or the add action is checked through the
 * intent the activity starts next, taken from Host.nextStarted. Each test stores its accounts and
 * messages before signing in and creating the inbox, so the inbox loads them when it is first set
 * up.
 */
package com.selbevex.ma3ak.chat;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.StudentAllChatActivity;
import com.selbevex.ma3ak.ui.activities.TeacherAllChatActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Job 1: the inboxes list each conversation with its last message, and a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatInboxTest extends AppTest {

    @Test
    public void aParentPicksAChildAndOpensOneOfItsConversations() throws Exception {
        // One parent with two children; the order given here is the order read back at index 0 and
        // 1 below.
        LoginModel parent = newParent("Hany Parent", "Omar Hany", 30, "Lina Hany", 30);
        StudentModel omar = parent.getParent().getStudentModels().get(0);
        StudentModel lina = parent.getParent().getStudentModels().get(1);
        long math = newTeacher("Samia Math").getTeacher().getId();
        long science = newTeacher("Karim Science").getTeacher().getId();
        // The first child has one conversation and the second another with two messages. Each
        // child's inbox should therefore hold exactly one row, and the second child's row should
        // show the later of its two messages.
        ChatAccounts.send(math, omar.getId(), true, "Omar did well today");
        ChatAccounts.send(science, lina.getId(), true, "Please bring your notebook");
        ChatAccounts.send(science, lina.getId(), false, "I will, thank you");
        signIn(parent);

        StudentAllChatActivity inbox = Robolectric.buildActivity(StudentAllChatActivity.class, new Intent()).setup().get();
        RecyclerView rows = inbox.findViewById(R.id.allChat);
        waitForRow(rows, R.id.itemAllChatMSGTV, "Omar did well today");
        assertNotNull(find(rows, R.id.itemAllChatNameTv, "Samia Math"));
        // Only the first child's conversation counts here; the science messages belong to the
        // second child and must not appear in this list.
        assertEquals(1, rows.getAdapter().getItemCount());

        // the other child: its one conversation, showing the last message of it
        ((AppCompatSpinner) inbox.findViewById(R.id.studentsSPR)).setSelection(1);
        waitForRow(rows, R.id.itemAllChatMSGTV, "I will, thank you");
        // the first child's reply may still be on its way; the list settles on the second child's one row
        assertTrue(Host.visibleTexts(inbox).toString(), Host.idleUntil(() -> rows.getAdapter().getItemCount() == 1, 5000));

        row(rows, R.id.itemAllChatNameTv, "Karim Science").performClick();
        Intent chat = Host.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default passed is false, so an absent extra fails instead of passing.
        assertTrue(chat.getBooleanExtra("open_as_student", false));
        // These substring checks match the compact JSON form, with no space after the colon.
        assertTrue(chat.getStringExtra("chat_dto").contains("\"StudentId\":" + lina.getId()));
        assertTrue(chat.getStringExtra("chat_dto").contains("\"TeacherId\":" + science));
    }

    @Test
    public void aTeacherSeesItsConversationsAndStartsANewOne() throws Exception {
        LoginModel teacher = newTeacher("Nadia Physics");
        long teacherId = teacher.getTeacher().getId();
        long ahmed = newStudent("Ahmed Samir", 30, 1).getStudent().getId();
        long salma = newStudent("Salma Adel", 30, 1).getStudent().getId();
        // The second student's message is sent between the first student's two, so the first
        // student's conversation holds the newest message and should lead the list.
        ChatAccounts.send(teacherId, ahmed, false, "Question about lesson 3");
        ChatAccounts.send(teacherId, salma, false, "Thanks for the notes");
        ChatAccounts.send(teacherId, ahmed, true, "See page 12");
        signIn(teacher);

        TeacherAllChatActivity inbox = Robolectric.buildActivity(TeacherAllChatActivity.class, new Intent()).setup().get();
        RecyclerView rows = inbox.findViewById(R.id.allChat);
        waitForItems(rows, 2);
        // The result is not asserted; the call gives both rows time to be laid out so that
        // getChildAt(0) finds a view.
        Host.idleUntil(() -> rows.getChildCount() == 2, 2000);
        // the most recent conversation first, each with its last message
        assertEquals("Ahmed Samir", text(rows.getChildAt(0), R.id.itemAllChatNameTv));
        assertEquals("See page 12", text(rows.getChildAt(0), R.id.itemAllChatMSGTV));
        assertNotNull(find(rows, R.id.itemAllChatMSGTV, "Thanks for the notes"));

        row(rows, R.id.itemAllChatNameTv, "Salma Adel").performClick();
        Intent chat = Host.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Here the default is true, so only an explicitly false extra passes.
        assertEquals(false, chat.getBooleanExtra("open_as_student", true));
        assertTrue(chat.getStringExtra("chat_dto").contains("\"StudentId\":" + salma));

        shadowOf(inbox).clickMenuItem(R.id.add_new_chat);
        Intent students = Host.nextStarted();
        assertEquals(TeacherStudentActivity.class.getName(), students.getComponent().getClassName());
        assertTrue(students.getBooleanExtra("adding_new_chat", false));
    }

    @Test
    public void aParentWithNoChildrenSeesTryAgainAndAddingAChatOpensNothing() throws Exception {
        // A parent made with only a name has no children.
        signIn(newParent("Hoda Childless"));

        // no child to chat for: the inbox says try again, and the add action opens no screen
        StudentAllChatActivity inbox = Robolectric.buildActivity(StudentAllChatActivity.class, new Intent()).setup().get();
        assertTrue(toastShown(R.string.try_again));
        shadowOf(inbox).clickMenuItem(R.id.add_new_chat);
        // Null means the add action started no activity.
        assertNull(Host.nextStarted());
    }
}
