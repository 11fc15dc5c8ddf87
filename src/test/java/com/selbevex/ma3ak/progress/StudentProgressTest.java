/*
 * Drives a parent's view of a child's progress with Robolectric. Each test starts signed in as the
 * parent, builds the progress list and waits for its book rows. It then either switches child in
 * the spinner, or clicks a book and checks the ProgressDetailsActivity that opens, one tab at a
 * time. The tall w400dp-h2000dp screen lets each list lay out all its rows, which the tests read
 * as children by index. The tab helper selects a tab before it reads that tab's page from the
 * ViewPager.
 */
package com.selbevex.ma3ak.progress;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static com.selbevex.ma3ak.progress.ProgressTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.ProgressDetailsActivity;
import com.selbevex.ma3ak.ui.activities.StudentProgressActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.Host;

/** Job 3: a student's progress (StudentProgressActivity, ProgressDetailsActivity and its two tabs), as a parent sees it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StudentProgressTest extends AppTest {

    @Before
    public void signInTheParent() throws Exception {
        // This runs before each test, so every test starts as the parent whose children fill the
        // spinner and whose first child's books fill the list.
        signIn(profile(PARENT_PHONE), AppConstants.UserRole.PARENT, STORAGE);
    }

    /** The list of a details tab's page. */
    static RecyclerView tab(ProgressDetailsActivity details, int i) {
        ((TabLayout) details.findViewById(R.id.term_tab)).getTabAt(i).select();
        // The tab is selected first so the pager has moved to page i before that page is looked
        // up.
        ViewPager pager = details.findViewById(R.id.book_details_container);
        // The page lookup is passed as a lambda, so it runs inside pageList after the selection
        // above has taken effect.
        return pageList(() -> page(pager, i));
    }

    @Test
    public void aParentPicksAChildAndSeesTheChildsProgressPerBook() {
        // setup() takes the screen through create, start and resume, so the book list begins
        // loading at once from an empty intent.
        StudentProgressActivity screen = Robolectric.buildActivity(StudentProgressActivity.class, new Intent()).setup().get();
        RecyclerView books = screen.findViewById(R.id.recordsRC);
        // Three rows are the first child's books, the one the spinner shows on opening.
        waitForRows(books, 3); // the first child's books
        // The row is found by its book name, not its position, and the value keeps a space before
        // the percent sign.
        assertEquals("100 %", text(row(books, R.id.bookName, "Physics"), R.id.progressValue));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the list settles (it pages in again after 1 s)
        ((Spinner) screen.findViewById(R.id.studentsSPR)).setSelection(1);
        // Spinner index 1 is the second child, whose list replaces the first child's with two
        // rows.
        waitForRows(books, 2); // the second child's books: 1 of the 7 items of Physics opened
        // One of seven items is 14.28…%, which the row shows without decimals as "14 %".
        assertEquals("14 %", text(row(books, R.id.bookName, "Physics"), R.id.progressValue));
        // A book with nothing opened shows "0 %" rather than an empty value.
        assertEquals("0 %", text(row(books, R.id.bookName, "Arabic Language"), R.id.progressValue));
    }

    @Test
    public void aBooksDetailsShowTheOpenedContentAndTheExerciseHistoryWhoseReportOpens() throws Exception {
        StudentProgressActivity screen = Robolectric.buildActivity(StudentProgressActivity.class, new Intent()).setup().get();
        RecyclerView books = screen.findViewById(R.id.recordsRC);
        waitForRows(books, 3);
        row(books, R.id.bookName, "Physics").performClick();
        // The click starts the details screen; follow waits up to 10 s for it to appear.
        Activity opened = Host.follow(10000);
        assertTrue(opened instanceof ProgressDetailsActivity);
        ProgressDetailsActivity details = (ProgressDetailsActivity) opened;
        // The selected child's id travels as the student_id extra; the 0 here is only the default
        // used if the extra were absent.
        assertEquals(OMAR, details.getIntent().getLongExtra("student_id", 0));
        // The action bar title is the name of the book that was clicked.
        assertEquals("Physics", details.getSupportActionBar().getTitle().toString());

        // the content the child opened, latest first, with its unit
        RecyclerView content = tab(details, 0);
        waitForRows(content, 2);
        // Row 0 is the most recently opened item, as the ordering below checks.
        assertEquals("Forces exercises", text(content.getChildAt(0), R.id.contentNam));
        assertEquals("Unit 2: Forces", text(content.getChildAt(0), R.id.contentUnit));
        assertEquals("Motion preview", text(content.getChildAt(1), R.id.contentNam));

        // the exercises it solved, with the score; one opens its report
        RecyclerView history = tab(details, 1);
        waitForRows(history, 1);
        assertEquals("Forces exercises", text(history.getChildAt(0), R.id.contentNam));
        // The score text has two spaces on each side of the colon, and the match must be exact.
        assertEquals("Score  :  60%", text(history.getChildAt(0), R.id.contentPrif));
        // Clicking a solved exercise opens its report in WebViewActivity.
        history.getChildAt(0).performClick();
        assertTrue(Host.follow(10000) instanceof WebViewActivity);
        assertTrue(WebViewActivity.contentPath.endsWith("/extracted2/exam_rp1/index.html"));
        String report = new String(Files.readAllBytes(new File(WebViewActivity.contentPath.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(report.contains("Score: 60%"));
    }

    @Test
    public void aBooksDetailsMadeAgainByARotationShowTheSameContentAndExerciseHistory() {
        StudentProgressActivity screen = Robolectric.buildActivity(StudentProgressActivity.class, new Intent()).setup().get();
        RecyclerView books = screen.findViewById(R.id.recordsRC);
        waitForRows(books, 3);
        row(books, R.id.bookName, "Physics").performClick();
        Intent[] opened = new Intent[1];
        // The started intent is captured instead of followed, so the details can be rebuilt under
        // a controller that can recreate them. A one-slot array lets the lambda store it, because
        // a lambda can only use effectively final locals.
        assertTrue(Host.idleUntil(() -> (opened[0] = Host.nextStarted()) != null, 10000));
        ActivityController<ProgressDetailsActivity> details = Robolectric.buildActivity(ProgressDetailsActivity.class, opened[0]).setup();
        // This first load must finish before the rotation, so the recreated screen is checked
        // against data it has already shown once.
        waitForRows(tab(details.get(), 0), 2);

        // a rotation: both tabs are made again by the system and load the child's Physics again
        details.recreate();
        // After recreate, details.get() returns the new activity instance, so every lookup goes
        // through the controller again.
        RecyclerView content = restoredTab(details.get(), 0);
        waitForRows(content, 2);
        assertEquals("Forces exercises", text(content.getChildAt(0), R.id.contentNam));
        assertEquals("Motion preview", text(content.getChildAt(1), R.id.contentNam));
        RecyclerView history = restoredTab(details.get(), 1);
        waitForRows(history, 1);
        assertEquals("Score  :  60%", text(history.getChildAt(0), R.id.contentPrif));
    }
}
