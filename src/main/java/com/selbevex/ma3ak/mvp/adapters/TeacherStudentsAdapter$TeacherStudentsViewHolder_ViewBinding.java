/*
 * Attaches a TeacherStudentsViewHolder to one row's avatar, text fields, action buttons and the
 * two action groups, and detaches them again. The constructor finds each view by id under the row
 * root and stores it in the holder, and unbind sets the same fields back to null. A missing view,
 * or one of the wrong type, makes the lookup throw with the field named in its message.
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
public class TeacherStudentsAdapter$TeacherStudentsViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind, and is null afterwards.
     */
    private TeacherStudentsAdapter.TeacherStudentsViewHolder target;

    @UiThread
    public TeacherStudentsAdapter$TeacherStudentsViewHolder_ViewBinding(TeacherStudentsAdapter.TeacherStudentsViewHolder target, View source) {
        this.target = target;

        target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
        target.studentSchool = Utils.findRequiredViewAsType(source, R.id.studentSchool, "field 'studentSchool'", TextView.class);
        target.studentGrade = Utils.findRequiredViewAsType(source, R.id.studentGrade, "field 'studentGrade'", TextView.class);
        target.removeBTN = Utils.findRequiredViewAsType(source, R.id.removeBTN, "field 'removeBTN'", TextView.class);
        target.progressBTN = Utils.findRequiredViewAsType(source, R.id.progressBTN, "field 'progressBTN'", TextView.class);
        // The current and pending action groups are bound as containers so the adapter can show or
        // hide each group as a whole.
        target.currentStudentActions = Utils.findRequiredViewAsType(source, R.id.currentStudentActions, "field 'currentStudentActions'", LinearLayout.class);
        target.parentChat = Utils.findRequiredViewAsType(source, R.id.parentChat, "field 'parentChat'", LinearLayout.class);
        target.cancelBTN = Utils.findRequiredViewAsType(source, R.id.cancelBTN, "field 'cancelBTN'", TextView.class);
        target.pendingStudentActions = Utils.findRequiredViewAsType(source, R.id.pendingStudentActions, "field 'pendingStudentActions'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherStudentsAdapter.TeacherStudentsViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.studentAvatar = null;
        target.studentName = null;
        target.studentSchool = null;
        target.studentGrade = null;
        target.removeBTN = null;
        target.progressBTN = null;
        target.currentStudentActions = null;
        target.parentChat = null;
        target.cancelBTN = null;
        target.pendingStudentActions = null;
    }
}
