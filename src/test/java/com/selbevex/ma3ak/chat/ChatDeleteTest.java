/*
 * Tests deleting a chat message by long-pressing it. Before each case a student and a teacher are
 * created and two student messages are sent through the backend; each case then opens the
 * conversation as the student. A confirmed deletion must shrink the list, the server's record and
 * the teacher's view. When the message was already removed on the server, the app must show the
 * try-again toast and keep both rows.
 */
package com.selbevex.ma3ak.chat;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: deleting one's own message, and the server refusing a deletion. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeleteTest extends AppTest {

    /**
     * Reset by pair before each case, so no case depends on another's messages.
     */
    private LoginModel student, teacher;
    private long teacherId, studentId;

    @Before
    public void pair() throws Exception {
        student = newStudent("Hana Tarek", 30, 1);
        teacher = newTeacher("Fouad History");
        teacherId = teacher.getTeacher().getId();
        studentId = student.getStudent().getId();
        // false marks both messages as sent by the student, so they appear as the student's own in
        // the sender text view.
        ChatAccounts.send(teacherId, studentId, false, "The answer is 42");
        ChatAccounts.send(teacherId, studentId, false, "Sorry, wrong chat");
    }

    @Test
    public void aMessageIsDeletedOnBothSides() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        waitForItems(list, 2);

        waitForRow(list, R.id.itemChatSenderTextTV, "Sorry, wrong chat").performLongClick();
        confirm();
        // After confirming, the list must drop to one row holding the earlier message, and the
        // server must hold just one message.
        waitForItems(list, 1);
        assertNotNull(find(list, R.id.itemChatSenderTextTV, "The answer is 42"));
        assertEquals(1, ChatAccounts.messages(teacherId, studentId).size());

        // Opening the same pair as the teacher checks that the deletion reached the other side.
        ChatActivity other = ChatAccounts.openChat(student, teacher, false);
        RecyclerView theirs = ChatAccounts.messageList(other);
        waitForItems(theirs, 1);
        assertNull(find(theirs, R.id.itemChatSenderTextTV, "Sorry, wrong chat"));
    }

    @Test
    public void aMessageAlreadyGoneIsRefusedWithAMessage() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        waitForItems(list, 2);
        // removed meanwhile from the student's other device: the server answers code 4
        long id = ChatAccounts.messages(teacherId, studentId).get(0).getAsJsonObject().get("Id").getAsLong();
        post("Chat/RemoveMessage", "Id=" + id + "&TeacherId=" + teacherId + "&StudentId=" + studentId
                + "&IsRemovingByTeacher=false");

        waitForRow(list, R.id.itemChatSenderTextTV, "Sorry, wrong chat").performLongClick();
        confirm();
        assertTrue(toastShown(R.string.try_again));
        // Both rows stay because a refused deletion leaves the list unchanged.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
