/*
 * Checks that the home screen's navigation drawer shows exactly the entries each role should see,
 * and that tapping each entry opens the matching screen. menu builds the expected map from item id
 * to screen class, and walk starts HomeActivity and compares the entries shown against that map by
 * resource entry name. walk then taps each entry in map order and asks opened what came up. opened
 * checks three things in a fixed order: an activity start recorded by Host, then the "terms"
 * dialog, then the fragment in home_container. The single test signs in as guest, student, parent
 * and teacher in turn, each through HomeTestSupport.
 */
package com.selbevex.ma3ak.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.NotificationsActivity;
import com.selbevex.ma3ak.ui.activities.StudentAllChatActivity;
import com.selbevex.ma3ak.ui.activities.StudentCreatedExamsActivity;
import com.selbevex.ma3ak.ui.activities.StudentExamsActivity;
import com.selbevex.ma3ak.ui.activities.StudentProgressActivity;
import com.selbevex.ma3ak.ui.activities.TeacherAllChatActivity;
import com.selbevex.ma3ak.ui.activities.TeacherExamsActivity;
import com.selbevex.ma3ak.ui.activities.TeacherStudentActivity;
import com.selbevex.ma3ak.ui.activities.TeatcherBookActivity;
import com.selbevex.ma3ak.ui.dialogs.WebTermsAndConditionsFragment;
import com.selbevex.ma3ak.ui.fragment.AboutFragment;
import com.selbevex.ma3ak.ui.fragment.AccountAndProfileFragment;
import com.selbevex.ma3ak.ui.fragment.ContactUsFragment;
import com.selbevex.ma3ak.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Job 7: the drawer shows each role its entries, and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeMenuTest extends AppTest {

	/** Menu item id, screen class pairs, the entries everyone has first. */
	private static Map<Integer, Class<?>> menu(boolean member, Object... entries) {
		// LinkedHashMap keeps insertion order, so walk taps entries in the order listed here; an
		// id put twice keeps its first position but takes the later class.
		Map<Integer, Class<?>> menu = new LinkedHashMap<>();
		// Guests (member false) get neither the account entry nor notifications, so menu(false)
		// yields four entries: contact us, about, terms and home.
		if (member)
			menu.put(R.id.nav_account, AccountAndProfileFragment.class);
		menu.put(R.id.nav_contact_us, ContactUsFragment.class);
		menu.put(R.id.nav_about, AboutFragment.class);
		menu.put(R.id.nav_terms, WebTermsAndConditionsFragment.class);
		menu.put(R.id.nav_home, HomeFragment.class);
		if (member)
			menu.put(R.id.nav_notifications, NotificationsActivity.class);
		// Role extras arrive as flat pairs of id and class; an odd-length array throws
		// ArrayIndexOutOfBoundsException at entries[i + 1], and a wrong type throws
		// ClassCastException.
		for (int i = 0; i < entries.length; i += 2)
			menu.put((Integer) entries[i], (Class<?>) entries[i + 1]);
		return menu;
	}

	/** What the last tap opened: an activity asked for, the terms page, or the fragment shown. */
	private static String opened(HomeActivity home) {
		// A started activity wins. HomeTestSupport.started takes the next intent Host recorded, so
		// each tap's activity is consumed here and does not carry over into the next entry's
		// check.
		String activity = HomeTestSupport.started();
		if (activity != null)
			return activity;
		FragmentManager fragments = home.getSupportFragmentManager();
		// The terms page is a DialogFragment found by the tag "terms" and not in the container, so
		// it must be looked for before the container fragment, which still holds the earlier
		// screen.
		DialogFragment terms = (DialogFragment) fragments.findFragmentByTag("terms");
		if (terms != null) {
			// Dismissing it, running the pending transaction and idling the main looper removes
			// the dialog before the next tap; left open, it would be found again and reported for
			// every later entry.
			terms.dismiss();
			fragments.executePendingTransactions();
			shadowOf(Looper.getMainLooper()).idle();
			return terms.getClass().getName();
		}
		// Otherwise the tap replaced the fragment in home_container; an empty container throws
		// NullPointerException here rather than failing an assertion.
		return fragments.findFragmentById(R.id.home_container).getClass().getName();
	}

	/**
	 * Turns ids into resource entry names in a sorted TreeSet, so walk's comparison ignores order
	 * and a mismatch prints names such as nav_about instead of raw integers.
	 */
	private static Set<String> names(HomeActivity home, Set<Integer> ids) {
		Set<String> names = new TreeSet<>();
		for (int id : ids)
			names.add(home.getResources().getResourceEntryName(id));
		return names;
	}

	/**
	 * Each call starts a new HomeActivity, so the role set just before it by HomeTestSupport
	 * decides which entries appear.
	 */
	private static void walk(Map<Integer, Class<?>> expected) {
		HomeActivity home = HomeTestSupport.startHome();
		// Exact set equality: both a missing entry and an extra one fail.
		assertEquals(names(home, expected.keySet()), names(home, HomeTestSupport.menuItems(home).keySet()));
		for (Map.Entry<Integer, Class<?>> entry : expected.entrySet()) {
			HomeTestSupport.tapMenu(home, entry.getKey());
			// The failure message is the entry's resource name, which tells which drawer item
			// opened the wrong screen.
			assertEquals(home.getResources().getResourceEntryName(entry.getKey()), entry.getValue().getName(), opened(home));
		}
	}

	@Test
	public void eachRoleSeesItsEntriesAndEachOpensItsScreen() throws Exception {
		// Guest first: prepareDevice signs out any user, and the role is set to GUEST, so no
		// account or notifications entry is expected.
		HomeTestSupport.guest();
		walk(menu(false));

		HomeTestSupport.newStudent("Menu Student", 30, 1);
		// The student and parent menus reach the same activity classes through different item ids,
		// and each id is checked on its own.
		walk(menu(true,
				R.id.nav_student_chats, StudentAllChatActivity.class,
				R.id.nav_my_teachers, MyTeachersActivity.class,
				R.id.nav_student_exams, StudentExamsActivity.class,
				R.id.nav_student_created_exams, StudentCreatedExamsActivity.class,
				R.id.nav_student_progress, StudentProgressActivity.class));

		// "Child", 30 is a single {name, gradeId} pair for the parent's one child.
		HomeTestSupport.newParent("Menu Parent", "Child", 30);
		walk(menu(true,
				R.id.nav_parent_chats, StudentAllChatActivity.class,
				R.id.nav_my_teachers_parent, MyTeachersActivity.class,
				R.id.nav_parent_exams, StudentExamsActivity.class,
				R.id.nav_parent_created_exams, StudentCreatedExamsActivity.class,
				R.id.nav_parent_progress, StudentProgressActivity.class));

		HomeTestSupport.newTeacher("Menu Teacher", 2);
		walk(menu(true,
				R.id.nav_teacher_books, TeatcherBookActivity.class,
				R.id.nav_teacher_chats, TeacherAllChatActivity.class,
				R.id.nav_my_students, TeacherStudentActivity.class,
				R.id.nav_teacher_exams, TeacherExamsActivity.class,
				R.id.nav_my_channel, MyChannelActivity.class));
	}
}
