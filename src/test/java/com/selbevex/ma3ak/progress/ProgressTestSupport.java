package com.selbevex.ma3ak.progress;

import android.app.Activity;

import com.selbevex.ma3ak.TestScreens;

/** What the progress tests share: the seeded accounts, and the answers an exam page hands to the app. */
final class ProgressTestSupport {

    /** The seeded parent (children Omar, with the teacher's exams, and Salma) and the teacher. */
    static final String PARENT_PHONE = "201000000002", TEACHER_PHONE = "201000000003";
    static final long OMAR = 2, SALMA = 3;

    private ProgressTestSupport() {
    }

    /** Submits the answers as the exam page's script does: the page scores them and hands the result to the app. */
    static void submitAnswers(Activity webScreen, int right, int total) {
        TestScreens.saveResult(webScreen, "[{\"examRslts\":[{\"usrScore\":" + right + ",\"totalScore\":" + total
                + ",\"usrScorePrcntg\":\"" + Math.round(right * 100.0 / total) + "%\"}],\"answers\":[]}]");
    }
}
