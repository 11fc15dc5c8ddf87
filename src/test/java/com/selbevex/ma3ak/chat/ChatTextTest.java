/*
 * Opens a ChatActivity between a fresh student and teacher and checks text messages three ways.
 * What the student sends is stored on the server and shown on both sides; a long history pages in
 * from the top; and replies picked up by the periodic poll merge with messages already shown.
 * Stored messages are read straight from the server through ChatAccounts.messages, and rows by
 * their sender text view. Timing follows the activity's polling, so several steps wait a fixed
 * time on a predicate that never holds.
 */
package com.selbevex.ma3ak.chat;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** Job 2: sending and reading text. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest extends AppTest {

    private LoginModel student, teacher;
    private long teacherId, studentId;

    @Before
    public void pair() throws Exception {
        student = newStudent("Mona Fathy", 30, 1);
        teacher = newTeacher("Adel Chemistry");
        teacherId = teacher.getTeacher().getId();
        studentId = student.getStudent().getId();
    }

    @Test
    public void aSentMessageShowsOnBothSidesAndABlankOneIsNotSent() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        // The list starts empty, so the blank send below can be checked against zero stored
        // messages.
        waitForItems(list, 0);
        EditText box = chat.findViewById(R.id.audioRecordMessage);

        // Spaces only; this send is expected to be ignored.
        box.setText("   ");
        chat.findViewById(R.id.audioRecordSend).performClick();
        // A predicate that never holds lets a full second pass, long enough for a send to reach
        // the server if one had been made.
        Host.idleUntil(() -> false, 1000);
        assertEquals(0, ChatAccounts.messages(teacherId, studentId).size());

        box.setText("Good morning, sir");
        chat.findViewById(R.id.audioRecordSend).performClick();
        waitForRow(list, R.id.itemChatSenderTextTV, "Good morning, sir");
        // The box is cleared after a real send.
        assertEquals("", box.getText().toString());
        JsonObject stored = ChatAccounts.messages(teacherId, studentId).get(0).getAsJsonObject();
        assertEquals("Good morning, sir", stored.get("Message").getAsString());
        // Sent from the student's side, so it is not marked as the teacher's.
        assertEquals(false, stored.get("IsSentByTeacher").getAsBoolean());

        // the teacher's side: the message arrives as one from the student
        ChatActivity other = ChatAccounts.openChat(student, teacher, false);
        RecyclerView theirs = ChatAccounts.messageList(other);
        assertNotNull(waitForRow(theirs, R.id.itemChatSenderTextTV, "Good morning, sir")
                .findViewById(R.id.itemChatSenderIMG));
    }

    @Test
    public void olderMessagesPageInWhenScrolledToTheTop() throws Exception {
        // Even numbers are marked as the teacher's, so the two sides alternate, and Message 35 is
        // the newest.
        for (int i = 1; i <= 35; i++)
            ChatAccounts.send(teacherId, studentId, i % 2 == 0, "Message " + i);
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        // Only 30 of the 35 arrive first, forming the newest page.
        waitForItems(list, 30);
        waitForRow(list, R.id.itemChatSenderTextTV, "Message 35");

        // the newest page is shown from the bottom; scrolling up to its oldest row loads the rest
        Host.idleUntil(() -> false, 2500);
        // Position 29 is the oldest row of the first page. Reaching it loads the next page and
        // brings the total to 35.
        list.scrollToPosition(29);
        waitForItems(list, 35);
        // Position 34 is now the oldest row, which holds Message 1.
        list.scrollToPosition(34);
        waitForRow(list, R.id.itemChatSenderTextTV, "Message 1");
    }

    @Test
    public void theTeachersRepliesArrivingWithThreeOfOnesOwnMessagesShowOnceEachInOrder() throws Exception {
        ChatActivity chat = ChatAccounts.openChat(student, teacher, true);
        RecyclerView list = ChatAccounts.messageList(chat);
        // the first poll (1 s after opening) comes back empty; the next one is 10 s later
        Host.idleUntil(() -> false, 2500);
        EditText box = chat.findViewById(R.id.audioRecordMessage);
        for (String text : new String[]{"One", "Two", "Three"}) {
            box.setText(text);
            chat.findViewById(R.id.audioRecordSend).performClick();
            waitForRow(list, R.id.itemChatSenderTextTV, text);
        }
        // These two are stored on the server only, so they can reach the screen only through the
        // next poll.
        ChatAccounts.send(teacherId, studentId, true, "Four");
        ChatAccounts.send(teacherId, studentId, true, "Five");

        // that poll brings all five: the teacher's two join the three shown, each once, newest first
        assertTrue(texts(list).toString(), Host.idleUntil(() -> find(list, R.id.itemChatSenderTextTV, "Five") != null, 15000));
        // Exactly five: the poll also returned the three messages already shown, and none of them
        // appears twice.
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // A copy of the loop variable for the lambda to capture.
            int at = i;
            // Rows exist only once laid out, so each position is scrolled into view and waited for
            // before it is read.
            list.scrollToPosition(at);
            assertTrue(Host.idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null, 2000));
            shown.add(text(list.findViewHolderForAdapterPosition(at).itemView, R.id.itemChatSenderTextTV));
        }
        assertEquals(Arrays.asList("Five", "Four", "Three", "Two", "One"), shown);
    }
}
