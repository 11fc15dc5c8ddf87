package com.selbevex.ma3ak.lessons;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.robolectric.RuntimeEnvironment;

import host.Host;

/** What the lesson tests share: a signed-in student (or a guest), and a lesson's screen as a unit's lesson row opens it. */
final class LessonsTestSupport {

	private LessonsTestSupport() {
	}

	/** A new student of grade 30 (the Arabic book 1), signed in on this device, storage access granted. */
	static LoginModel signInStudent() throws Exception {
		return TestAccounts.signIn(TestAccounts.newStudent("Lesson Tester", 30, 1), AppConstants.UserRole.STUDENT, TestAccounts.STORAGE);
	}

	static void guest() throws Exception {
		TestAccounts.signIn(null, AppConstants.UserRole.GUEST, TestAccounts.STORAGE);
	}

	/** Opens a lesson with the extras a unit's lesson row sends, once its sections show. */
	static LessonDetailsActivity openLesson(long lessonId, long bookId, String name, boolean purchased) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LessonDetailsActivity.class.getName())
				.putExtra("Lesson_id", lessonId)
				.putExtra("book_id", bookId)
				.putExtra("lesson_name", name)
				.putExtra("lesson_brife", name + " explained step by step.")
				.putExtra(AppConstants.isPurchasedKey, purchased)
				.putExtra("NewPath", "Book/Unit/" + name);
		LessonDetailsActivity lesson = Host.start(intent);
		assertTrue(Host.idleUntil(() -> sections(lesson).getChildCount() > 0, 10000));
		return lesson;
	}

	static RecyclerView sections(LessonDetailsActivity lesson) {
		return lesson.findViewById(R.id.lesson_sections_recycler);
	}

	/** The row of the content item with this name, in any section. */
	static View contentRow(LessonDetailsActivity lesson, String name) {
		RecyclerView sections = sections(lesson);
		for (int i = 0; i < sections.getChildCount(); i++) {
			RecyclerView items = sections.getChildAt(i).findViewById(R.id.books_recycle_view);
			for (int j = 0; j < items.getChildCount(); j++)
				if (name.equals(((TextView) items.getChildAt(j).findViewById(R.id.content_name)).getText().toString()))
					return items.getChildAt(j);
		}
		throw new AssertionError("no content " + name + " in " + Host.visibleTexts(lesson));
	}
}
