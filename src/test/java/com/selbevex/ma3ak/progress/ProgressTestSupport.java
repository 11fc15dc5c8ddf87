package com.selbevex.ma3ak.progress;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestScreens;

import java.util.function.Supplier;

import host.Host;

/** What the progress tests share: the seeded accounts, and the answers an exam page hands to the app. */
final class ProgressTestSupport {

    /** The seeded parent (children Omar, with the teacher's exams, and Salma) and the teacher. */
    static final String PARENT_PHONE = "201000000002", TEACHER_PHONE = "201000000003";
    static final long OMAR = 2, SALMA = 3;

    private ProgressTestSupport() {
    }

    /** The list (myStudent) of the page that pageOf finds, once that page is built. */
    static RecyclerView pageList(Supplier<View> pageOf) {
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Host.idleUntil(() -> {
            View page = pageOf.get();
            return page != null && (list[0] = page.findViewById(R.id.myStudent)) != null;
        }, 5000));
        return list[0];
    }

    /** The list of tab i's page on a progress screen the system made again (a rotation). */
    static RecyclerView restoredTab(Activity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.book_details_container);
        return pageList(() -> TestScreens.restoredPage(pager, i));
    }

    /** Submits the answers as the exam page's script does: the page scores them and hands the result to the app. */
    static void submitAnswers(Activity webScreen, int right, int total) {
        TestScreens.saveResult(webScreen, "[{\"examRslts\":[{\"usrScore\":" + right + ",\"totalScore\":" + total
                + ",\"usrScorePrcntg\":\"" + Math.round(right * 100.0 / total) + "%\"}],\"answers\":[]}]");
    }
}
