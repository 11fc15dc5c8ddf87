package com.selbevex.ma3ak.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 4: deleting one's own message, and the server refusing a deletion. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeleteTest {

    private LoginModel student, teacher;
    private long teacherId, studentId;

    @Before
    public void pair() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        student = ChatAccounts.newStudent("Hana Tarek");
        teacher = ChatAccounts.newTeacher("Fouad History");
        teacherId = teacher.getTeacher().getId();
        studentId = student.getStudent().getId();
        ChatAccounts.send(teacherId, studentId, false, "The answer is 42");
        ChatAccounts.send(teacherId, studentId, false, "Sorry, wrong chat");
    }

    @Test
    public void aMessageIsDeletedOnBothSides() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        ChatAccounts.waitForRows(list, 2);

        ChatAccounts.waitForRow(list, R.id.itemChatSenderTextTV, "Sorry, wrong chat").performLongClick();
        ChatAccounts.confirm();
        ChatAccounts.waitForRows(list, 1);
        assertNotNull(ChatAccounts.row(list, R.id.itemChatSenderTextTV, "The answer is 42"));
        assertEquals(1, ChatAccounts.messages(teacherId, studentId).size());

        ChatActivity other = ChatAccounts.openChat(student, teacher, false);
        RecyclerView theirs = ChatAccounts.messageList(other);
        ChatAccounts.waitForRows(theirs, 1);
        assertNull(ChatAccounts.row(theirs, R.id.itemChatSenderTextTV, "Sorry, wrong chat"));
    }

    @Test
    public void aMessageAlreadyGoneIsRefusedWithAMessage() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        ChatAccounts.waitForRows(list, 2);
        // removed meanwhile from the student's other device: the server answers code 4
        long id = ChatAccounts.messages(teacherId, studentId).get(0).getAsJsonObject().get("Id").getAsLong();
        ChatAccounts.call("POST", "Chat/RemoveMessage", "Id=" + id + "&TeacherId=" + teacherId + "&StudentId=" + studentId
                + "&IsRemovingByTeacher=false");

        ChatAccounts.waitForRow(list, R.id.itemChatSenderTextTV, "Sorry, wrong chat").performLongClick();
        ChatAccounts.confirm();
        assertTrue(Host.idleUntil(() -> chat.getString(R.string.try_again).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
