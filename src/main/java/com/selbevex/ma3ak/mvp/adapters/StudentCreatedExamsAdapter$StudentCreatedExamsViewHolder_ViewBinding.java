/*
 * Looks up each view of an exam row by id and stores it in the matching holder field, then sets
 * those fields back to null on unbind. The constructor must run before the holder's fields are
 * read, and unbind may run only once for each instance.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class StudentCreatedExamsAdapter$StudentCreatedExamsViewHolder_ViewBinding implements Unbinder {
    private StudentCreatedExamsAdapter.StudentCreatedExamsViewHolder target;

    /**
     * Each lookup is a required one, so a missing id or a view of another class throws instead of
     * leaving a field null. Two fields take ids with different names: openReport comes from
     * report, and openExamState from openExamStat.
     */
    public StudentCreatedExamsAdapter$StudentCreatedExamsViewHolder_ViewBinding(StudentCreatedExamsAdapter.StudentCreatedExamsViewHolder target, View source) {
        this.target = target;

        target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
        target.openExam = Utils.findRequiredViewAsType(source, R.id.openExam, "field 'openExam'", TextView.class);
        target.openReport = Utils.findRequiredViewAsType(source, R.id.report, "field 'openReport'", TextView.class);
        target.lastScore = Utils.findRequiredViewAsType(source, R.id.lastScore, "field 'lastScore'", TextView.class);
        target.lastOpenDate = Utils.findRequiredViewAsType(source, R.id.lastOpenDate, "field 'lastOpenDate'", TextView.class);
        target.openExamState = Utils.findRequiredViewAsType(source, R.id.openExamStat, "field 'openExamState'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentCreatedExamsAdapter.StudentCreatedExamsViewHolder target = this.target;
        // The target is nulled before the fields are cleared, so a second call fails this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.examName = null;
        target.openExam = null;
        target.openReport = null;
        target.lastScore = null;
        target.lastOpenDate = null;
        target.openExamState = null;

    }
}
