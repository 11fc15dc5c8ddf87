/*
 * Checks the notifications screens for a new customer: the list loaded from the backend, its empty
 * state, and the back path taken by a screen opened from a notification. Notifications are
 * recorded through Host.backend(), and one is also pushed through mFirebaseMessagingService so the
 * tray holds it before the list opens. aloneInTask makes Robolectric's ActivityManager shadow
 * report the screen as the only activity in its task, the case in which the test expects back to
 * start another screen; each started intent is taken with Host.nextStarted and checked by class
 * and extras.
 */
package com.selbevex.ma3ak.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.service.mFirebaseMessagingService;
import com.selbevex.ma3ak.ui.activities.NotificationDetailsActivity;
import com.selbevex.ma3ak.ui.activities.NotificationsActivity;
import com.selbevex.ma3ak.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import host.Host;

/** Job 2: the notifications list and its details, and the way back from a notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsListTest extends AppTest {

	/** A new customer signed in on this device (its own notifications only). */
	private LoginModel signIn() throws Exception {
		// A new customer per test means the list starts with no notifications.
		return TestAccounts.signIn(TestAccounts.newCustomer());
	}

	private static NotificationsActivity openList(Intent intent) {
		return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
	}

	/** What the platform reports for the task: this screen alone in it. */
	private static void aloneInTask(Activity activity) {
		// The task info reports one activity, with the given screen on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 1;
		task.topActivity = new ComponentName(activity, activity.getClass());
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void listShowsTheCustomersNotificationsAndARowOpensItsDetails() throws Exception {
		LoginModel user = signIn();
		// This one is only recorded, not pushed, so only the second one reaches the tray.
		Host.backend().notifications().record(user.getId(), "Welcome", "Your account is ready.", "");
		Robolectric.setupService(mFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("ma3ak@fcm.googleapis.com")
				.setData(Host.backend().notifications().record(user.getId(), "New books", "Term 2 books are out.", "")).build());
		NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(tray).size());

		NotificationsActivity list = openList(new Intent());
		RecyclerView rows = list.findViewById(R.id.rcNotification);
		// The test waits for the adapter and both rows, since the list loads in the background.
		assertTrue(Host.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2, 10000));
		assertEquals(View.GONE, list.findViewById(R.id.empty_history).getVisibility());
		List<String> texts = Host.visibleTexts(list);
		// The newer notification, "New books", must come before "Welcome".
		assertTrue(texts.indexOf("New books") >= 0 && texts.indexOf("New books") < texts.indexOf("Welcome"));
		// Opening the list clears the tray.
		assertEquals(0, shadowOf(tray).size());

		((View) rows.getChildAt(1).findViewById(R.id.notificationDesc).getParent()).performClick();
		Intent next = Host.nextStarted();
		assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
		Activity details = Host.start(next);
		assertTrue(Host.visibleTexts(details).containsAll(List.of("Welcome", "Your account is ready.")));
	}

	@Test
	public void emptyListShowsTheEmptyView() throws Exception {
		signIn();
		NotificationsActivity list = openList(new Intent());
		Host.idleUntil(() -> false, 1000);
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty_history).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.rcNotification).getVisibility());
		assertTrue(Host.visibleTexts(list).contains(list.getString(R.string.no_notifications)));
	}

	@Test
	public void backFromANotificationsDetailsLeadsToTheListThenTheSplash() throws Exception {
		signIn();
		Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity.class)
				.putExtra("start_from_notification", true)
				.putExtra("notification_item", "{\"Title\":\"Holiday\",\"Description\":\"No classes on Monday.\"}");
		Activity details = Host.start(fromNotification);
		assertTrue(Host.visibleTexts(details).containsAll(List.of("Holiday", "No classes on Monday.")));

		aloneInTask(details);
		details.onBackPressed();
		Intent next = Host.nextStarted();
		assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
		// The list opened on back is also marked as started from a notification, which leads its
		// own back to the splash.
		assertTrue(next.getBooleanExtra("start_from_notification", false));

		NotificationsActivity list = openList(next);
		aloneInTask(list);
		list.onBackPressed();
		Intent splash = Host.nextStarted();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		// The flags must be exactly NEW_TASK and CLEAR_TASK, so the splash starts in a fresh task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
	}
}
