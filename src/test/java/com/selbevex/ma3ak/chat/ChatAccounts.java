package com.selbevex.ma3ak.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.ui.activities.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** What the chat tests set up on the backend stand-in (messages the other side sends) and read back from it, and opening a conversation as the inbox rows do. */
final class ChatAccounts {

    private ChatAccounts() {
    }

    /** A text message, as the other side's app sends it. */
    static void send(long teacherId, long studentId, boolean byTeacher, String text) throws Exception {
        TestAccounts.post("Chat/SendChatTextMessage", "TeacherId=" + teacherId + "&StudentId=" + studentId
                + "&IsSentByTeacher=" + byTeacher + "&Message=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** The pair's messages as the server holds them, newest first. */
    static JsonArray messages(long teacherId, long studentId) {
        try {
            return TestAccounts.get("Chat/GetChatWithPartnerFromId?TeacherId=" + teacherId + "&StudentId=" + studentId).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the conversation as the inbox does: the student's side or the teacher's. */
    static ChatActivity openChat(LoginModel student, LoginModel teacher, boolean asStudent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestAccounts.MEDIA);
        TestAccounts.signIn(asStudent ? student : teacher);
        ChatDTO chat = new ChatDTO();
        chat.setTeacherId(teacher.getTeacher().getId());
        chat.setTeacherName(teacher.getTeacher().getFullName());
        chat.setStudentId(student.getStudent().getId());
        chat.setStudentName(student.getStudent().getFullName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_dto", new Gson().toJson(chat))
                .putExtra("open_as_student", asStudent);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static RecyclerView messageList(ChatActivity chat) {
        return chat.findViewById(R.id.myStudent);
    }
}
