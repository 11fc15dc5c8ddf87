/*
 * Feeds pushes into the app's messaging service without a device. Each test records a notification
 * through Host.backend(), wraps the returned data map in a RemoteMessage, hands it to a freshly
 * set-up mFirebaseMessagingService, and then reads the single posted notification from
 * Robolectric's NotificationManager shadow. Title, text and the tap's saved intent are compared
 * with the app's string resources and the payload sent, and the target screen is checked by class
 * name under the ui.activities package. ChatActivity.resumed is a static flag shared across the
 * JVM, so it is cleared before each test and reset in a finally block by the test that sets it.
 */
package com.selbevex.ma3ak.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.service.mFirebaseMessagingService;
import com.selbevex.ma3ak.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import host.Host;

/**
 * Job 1: a push arrives. The stand-in records a notification and gives the data payload it pushes;
 * the payload reaches the app's messaging service as a RemoteMessage, as the platform delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPushTest {

	/**
	 * The package prefix is joined with a screen's simple name to compare against the tapped
	 * intent's component class name.
	 */
	static final String PKG = "com.selbevex.ma3ak.ui.activities.";

	/**
	 * The application context supplies both the string resources and the NotificationManager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** No chat screen is in front (an earlier test class in this JVM may have left one resumed). */
	@Before
	public void noChatOpen() {
		ChatActivity.resumed = false;
	}

	/** Records a notification of the type for the seeded student (customer 1) and pushes it. */
	private Map<String, String> push(int type, JsonObject payload) {
		// The recorded map is delivered unchanged and also returned to the caller.
		Map<String, String> data = Host.backend().notifications().record(1, type, "Ma3ak", "", "", payload);
		deliver(data);
		return data;
	}

	private void deliver(Map<String, String> data) {
		// A new service is set up for each delivery, so no state carries over between pushes.
		mFirebaseMessagingService service = Robolectric.setupService(mFirebaseMessagingService.class);
		// The builder needs a destination address; only the data map carries what the service
		// reads.
		service.onMessageReceived(new RemoteMessage.Builder("ma3ak@fcm.googleapis.com").setData(data).build());
	}

	private Notification posted() {
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Exactly one notification: both a missing post and a duplicate post fail here.
		assertEquals(1, all.size());
		return all.get(0);
	}

	private static String title(Notification n) {
		// A missing title extra becomes the string "null" rather than a null.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The intent the notification's tap starts. */
	private static Intent tap(Notification n, String screen) {
		// getSavedIntent returns the intent wrapped in the notification's PendingIntent.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PKG + screen, intent.getComponent().getClassName());
		// Every tapped notification must mark its intent as started from a notification.
		assertTrue(intent.getBooleanExtra("start_from_notification", false));
		return intent;
	}

	private static JsonObject json(Object... pairs) {
		JsonObject o = new JsonObject();
		// Arguments alternate key then value, e.g. json("Id", 7, "Message", "Hi") gives
		// {"Id":7,"Message":"Hi"}. An odd count throws at pairs[i + 1], and a value that is not a
		// Number, Boolean or String throws on the String cast.
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
			else if (v instanceof Boolean) o.addProperty((String) pairs[i], (Boolean) v);
			else o.addProperty((String) pairs[i], (String) v);
		}
		return o;
	}

	@Test
	public void generalNotificationShowsItsTextAndOpensItsDetails() {
		// This record overload takes title, description and photo without a type, giving the
		// general notification.
		deliver(Host.backend().notifications().record(1, "Exam week", "Exams start on Sunday.", "Uploads/News/1.jpg"));

		Notification n = posted();
		assertEquals("Exam week", title(n));
		assertEquals("Exams start on Sunday.", text(n));
		// The notification_item extra is JSON, parsed back into a NotificationDTO to check each
		// field.
		NotificationDTO item = new Gson().fromJson(tap(n, "NotificationDetailsActivity").getStringExtra("notification_item"), NotificationDTO.class);
		assertEquals("Exam week", item.getTitle());
		assertEquals("Exams start on Sunday.", item.getDescription());
		assertEquals("Uploads/News/1.jpg", item.getPhoto());
	}

	@Test
	public void teacherInvitationOpensMyTeachersForTheStudent() {
		push(1, json("TeacherName", "Hassan Teacher", "StudentName", "Omar Child", "StudentId", 2, "TeacherId", 1));

		Notification n = posted();
		assertEquals(app.getString(R.string.new_invitation), title(n));
		// The template's * is replaced by the teacher's name and # by the student's name.
		assertEquals(app.getString(R.string.invitation_notification).replace("*", "Hassan Teacher").replace("#", "Omar Child"), text(n));
		// The expected value is a long because the extra is read with getLongExtra, and the
		// default 0 cannot pass for 2.
		assertEquals(2L, tap(n, "MyTeachersActivity").getLongExtra("student_id", 0));
	}

	@Test
	public void examInvitationOpensTheStudentsExams() {
		push(2, json("TeacherName", "Hassan Teacher", "ExamTypeName", "Quiz", "ExamName", "Unit 1"));

		Notification n = posted();
		assertEquals(app.getString(R.string.new_invitation), title(n));
		// Here # becomes the exam type and name joined by a space: "Quiz Unit 1".
		assertEquals(app.getString(R.string.add_toexam_notification).replace("*", "Hassan Teacher").replace("#", "Quiz Unit 1"), text(n));
		tap(n, "StudentExamsActivity");
	}

	@Test
	public void chatMessageOpensTheConversation() {
		push(3, json("Id", 7, "Message", "See you in class", "IsSentByTeacher", true, "TeacherId", 1, "StudentId", 1,
				"TeacherName", "Hassan Teacher", "StudentName", "Ahmed Student"));

		Notification n = posted();
		// IsSentByTeacher is true, so the title names the teacher.
		assertEquals(app.getString(R.string.new_message_from) + " Hassan Teacher", title(n));
		assertEquals("See you in class", text(n));
		Intent intent = tap(n, "ChatActivity");
		assertTrue(intent.getBooleanExtra("open_as_student", false));
		assertEquals(7, new Gson().fromJson(intent.getStringExtra("chat_dto"), ChatDTO.class).getId());
	}

	@Test
	public void chatMessageWithOnlyAFileReadsAttachment() {
		// An empty Message with a FileUrl gives the attachment text, and IsSentByTeacher false
		// makes the title name the student.
		push(3, json("Message", "", "FileUrl", "Uploads/Chat/1.jpg", "IsSentByTeacher", false, "TeacherName", "Hassan Teacher", "StudentName", "Ahmed Student"));

		Notification n = posted();
		assertEquals(app.getString(R.string.new_message_from) + " Ahmed Student", title(n));
		assertEquals(app.getString(R.string.attachement), text(n));
	}

	@Test
	public void chatMessageGoesToTheOpenChatInsteadOfTheTray() {
		ChatActivity.resumed = true;
		try {
			push(3, json("Id", 8, "Message", "Hi", "TeacherName", "Hassan Teacher"));
		} finally {
			ChatActivity.resumed = false;
		}

		// With the chat screen in front, nothing goes to the tray.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent is the one this push produced.
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MAIN, broadcast.getAction());
		assertEquals(8, new Gson().fromJson(broadcast.getStringExtra("notificationChatDTO"), ChatDTO.class).getId());
	}

	@Test
	public void channelContentOpensTheTeachersChannel() {
		push(5, json("FileName", "Lesson 3.pdf", "TeacherName", "Hassan Teacher", "StudentId", 1, "TeacherId", 1,
				"ContentTypeIsBroadCastedVideo", false));

		Notification n = posted();
		// The title is the template with the teacher's name, then a space, then the file name.
		assertEquals(app.getString(R.string.you_have_been_added_content).replace("*", "Hassan Teacher") + " Lesson 3.pdf", title(n));
		assertEquals("Lesson 3.pdf", text(n));
		Intent intent = tap(n, "TeacherChannelActivity");
		assertEquals(1L, intent.getLongExtra("teacher_id", 0));
		assertEquals(1L, intent.getLongExtra("student_id", 0));
		// The channel opens on tab 2.
		assertEquals(2, intent.getIntExtra("selected_tab_position", 0));
	}

	@Test
	public void liveBroadcastOpensTheVideo() {
		push(6, json("FileName", "Algebra live", "FileUrl", "abc123", "TeacherName", "Hassan Teacher"));

		Notification n = posted();
		assertEquals(app.getString(R.string.new_message_from) + " Hassan Teacher", title(n));
		assertEquals(app.getString(R.string.broadcasting_event_started) + "Algebra live", text(n));
		Intent intent = tap(n, "WebViewActivity");
		assertTrue(intent.getBooleanExtra("is_playing_youtube", false));
		// The embed URL is built from FileUrl, which is also passed on unchanged as videourl.
		assertEquals("https://www.youtube.com/embed/abc123", intent.getStringExtra("youtub_path"));
		assertEquals("abc123", intent.getStringExtra("videourl"));
	}
}
