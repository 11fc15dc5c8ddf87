/*
 * Connects a TeacherStudentExamViewHolder to the views of one inflated row and detaches them
 * again. The constructor looks up each view by id inside the row's root view and stores it in the
 * matching field of the holder. unbind clears those fields. The binding object keeps the holder
 * only between these two calls, so unbind can succeed once.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ALL")
public class TeacherStudentExamAdapter$TeacherStudentExamViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private TeacherStudentExamAdapter.TeacherStudentExamViewHolder target;

    @UiThread
    public TeacherStudentExamAdapter$TeacherStudentExamViewHolder_ViewBinding(TeacherStudentExamAdapter.TeacherStudentExamViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row has no view with that id or the view is of another type,
        // and the quoted text names the field in the message. A layout mismatch therefore shows up
        // on the first bind.
        target.studentPhoto = Utils.findRequiredViewAsType(source, R.id.studentPhoto, "field 'studentPhoto'", CircleImageView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
        target.studentSchool = Utils.findRequiredViewAsType(source, R.id.studentSchool, "field 'studentSchool'", TextView.class);
        target.studentPhone = Utils.findRequiredViewAsType(source, R.id.studentPhone, "field 'studentPhone'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
        target.removeBTN = Utils.findRequiredViewAsType(source, R.id.removeBTN, "field 'removeBTN'", TextView.class);
        target.viewReport = Utils.findRequiredViewAsType(source, R.id.viewReport, "field 'viewReport'", TextView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
        target.lastOpenDate = Utils.findRequiredViewAsType(source, R.id.lastOpenDate, "field 'lastOpenDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherStudentExamAdapter.TeacherStudentExamViewHolder target = this.target;
        // The holder is copied into a local and the field is cleared before the view fields are
        // nulled, so a repeated call throws here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.studentPhoto = null;
        target.studentName = null;
        target.studentSchool = null;
        target.studentPhone = null;
        target.score = null;
        target.examName = null;
        target.removeBTN = null;
        target.viewReport = null;
        target.parent = null;
        target.lastOpenDate = null;
    }
}
