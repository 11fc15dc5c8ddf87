/*
 * Binds the RecyclerView and SwipeRefreshLayout of TeacherStudentsFragment to its fields by id
 * when constructed. findRequiredViewAsType throws if a view is missing or of the wrong type.
 * unbind sets both fields back to null.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeacherStudentsFragment_ViewBinding implements Unbinder {

    private TeacherStudentsFragment target;

    public TeacherStudentsFragment_ViewBinding(TeacherStudentsFragment target, View source) {
        this.target = target;
        target.myStudent = Utils.findRequiredViewAsType(source, R.id.myStudent, "field 'myStudent'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TeacherStudentsFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myStudent = null;
        target.swipeRefreshLayout = null;
    }
}
