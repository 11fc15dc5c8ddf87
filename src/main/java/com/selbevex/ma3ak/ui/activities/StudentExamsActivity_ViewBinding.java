/*
 * Connects the five view fields of StudentExamsActivity to the views in a layout, and releases
 * them again on unbind.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentExamsActivity_ViewBinding implements Unbinder {
    private StudentExamsActivity target;

    public StudentExamsActivity_ViewBinding(StudentExamsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and the quoted
        // field name appears in that error.
        target.toolbar1 = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
        target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
        target.studentsSPR = Utils.findRequiredViewAsType(source, R.id.studentsSPR, "field 'studentsSPR'", AppCompatSpinner.class);
        target.examsRC = Utils.findRequiredViewAsType(source, R.id.examsRC, "field 'examsRC'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StudentExamsActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar1 = null;
        target.studentAvatar = null;
        target.studentsSPR = null;
        target.examsRC = null;
        target.swipeRefreshLayout = null;
    }
}
