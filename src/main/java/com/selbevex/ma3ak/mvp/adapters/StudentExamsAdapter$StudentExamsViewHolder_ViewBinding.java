/*
 * Looks up each view of an exam row, including its start and end date labels, by id and stores it
 * in the matching holder field, then sets those fields back to null on unbind. The constructor
 * must run before the holder's fields are used, and each instance allows a single unbind.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class StudentExamsAdapter$StudentExamsViewHolder_ViewBinding implements Unbinder {
    private StudentExamsAdapter.StudentExamsViewHolder target;

    /**
     * Every lookup is required, so an absent id or a view that is not a TextView throws. The ids
     * differ from the field names for openReport, which comes from report, and for openExamState,
     * which comes from openExamStat.
     */
    public StudentExamsAdapter$StudentExamsViewHolder_ViewBinding(StudentExamsAdapter.StudentExamsViewHolder target, View source) {
        this.target = target;

        target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
        target.openExam = Utils.findRequiredViewAsType(source, R.id.openExam, "field 'openExam'", TextView.class);
        target.openReport = Utils.findRequiredViewAsType(source, R.id.report, "field 'openReport'", TextView.class);
        target.lastScore = Utils.findRequiredViewAsType(source, R.id.lastScore, "field 'lastScore'", TextView.class);
        target.lastOpenDate = Utils.findRequiredViewAsType(source, R.id.lastOpenDate, "field 'lastOpenDate'", TextView.class);
        target.startDat = Utils.findRequiredViewAsType(source, R.id.startDat, "field 'startDat'", TextView.class);
        target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", TextView.class);
        target.openExamState = Utils.findRequiredViewAsType(source, R.id.openExamStat, "field 'openExamState'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentExamsAdapter.StudentExamsViewHolder target = this.target;
        // Nulling target first means a repeated unbind stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.examName = null;
        target.openExam = null;
        target.openReport = null;
        target.lastScore = null;
        target.lastOpenDate = null;
        target.startDat = null;
        target.endDate = null;
        target.openExamState = null;

    }
}
