/*
 * Attaches a TeacherStudentProgressViewHolder to one row's book name, opening date, progress text
 * and FitChart, and detaches them again. Each lookup by id throws, naming the field, when the view
 * is absent or of another type.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.txusballesteros.widgets.FitChart;
import com.selbevex.ma3ak.R;

@SuppressWarnings("ALL")
public class TeacherStudentProgressAdapter$TeacherStudentProgressViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here means the bindings are already gone.
     */
    private TeacherStudentProgressAdapter.TeacherStudentProgressViewHolder target;

    @UiThread
    public TeacherStudentProgressAdapter$TeacherStudentProgressViewHolder_ViewBinding(TeacherStudentProgressAdapter.TeacherStudentProgressViewHolder target, View source) {
        this.target = target;

        target.bookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'bookName'", TextView.class);
        target.oppenenigDate = Utils.findRequiredViewAsType(source, R.id.oppenenigDate, "field 'oppenenigDate'", TextView.class);
        target.progressValue = Utils.findRequiredViewAsType(source, R.id.progressValue, "field 'progressValue'", TextView.class);
        target.homeRankChart = Utils.findRequiredViewAsType(source, R.id.homeRankChart, "field 'homeRankChart'", FitChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherStudentProgressAdapter.TeacherStudentProgressViewHolder target = this.target;
        // Checking before clearing makes a second unbind throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookName = null;
        target.oppenenigDate = null;
        target.progressValue = null;
        target.homeRankChart = null;
    }
}
