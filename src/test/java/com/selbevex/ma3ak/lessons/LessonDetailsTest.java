/*
 * Opens LessonDetailsActivity through LessonsTestSupport with the extras a unit's lesson row
 * sends, and checks what its section list shows. A purchased lesson lists its section headers and
 * items, unlocked and not yet downloaded. In an unpaid one a preview item is unlocked and another
 * is locked. Tapping the locked item shows a buy-the-unit dialog, after which the screen finishes.
 */
package com.selbevex.ma3ak.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestScreens;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.Host;

/** Job 1: a lesson's sections and content items with their download state; locked content of an unpaid unit asks to buy the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LessonDetailsTest extends AppTest {

	@Test
	public void aPurchasedLessonShowsItsSectionsAndContentWithTheirDownloadState() throws Exception {
		LessonsTestSupport.signInStudent();
		// Lesson 1001 of book 1, opened as purchased.
		LessonDetailsActivity lesson = LessonsTestSupport.openLesson(1001, 1, "Lesson 1: The Nile", true);

		List<String> texts = Host.visibleTexts(lesson);
		// containsAll ignores order and allows extra texts; the message lists everything visible
		// when it fails.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lesson 1: The Nile", "Explanation", "The Nile explained", "The Nile lesson page", "Practice", "The Nile worksheet")));
		View worksheet = LessonsTestSupport.contentRow(lesson, "The Nile worksheet");
		// Purchased and not yet downloaded: no lock, file_state shown, load_content hidden.
		assertEquals(View.GONE, worksheet.findViewById(R.id.content_lock).getVisibility());
		assertEquals(View.VISIBLE, worksheet.findViewById(R.id.file_state).getVisibility());
		assertEquals(View.GONE, worksheet.findViewById(R.id.load_content).getVisibility());
	}

	@Test
	public void lockedContentOfAnUnpaidUnitAsksToBuyTheUnit() throws Exception {
		LessonsTestSupport.signInStudent();
		// Lesson 1014 of book 10, opened as not purchased.
		LessonDetailsActivity lesson = LessonsTestSupport.openLesson(1014, 10, "Lesson 1: Electric Current", false);
		View preview = LessonsTestSupport.contentRow(lesson, "Electric current explained");
		View locked = LessonsTestSupport.contentRow(lesson, "Electric current worksheet");
		assertEquals(View.GONE, preview.findViewById(R.id.content_lock).getVisibility());
		assertEquals(View.VISIBLE, locked.findViewById(R.id.content_lock).getVisibility());

		locked.performClick();
		// Waits up to two seconds for a dialog to appear before its title is read; the wait's
		// result is ignored.
		Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
		assertEquals(lesson.getString(R.string.you_must_buy_unit), TestScreens.titleOf(TestScreens.confirm()));
		// After the dialog, the lesson screen itself finishes.
		assertTrue(Host.idleUntil(lesson::isFinishing, 2000));
	}
}
