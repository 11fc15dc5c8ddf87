package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

/**
 * Binds the five views of the exams screen from the inflated layout, and unbind sets them back to
 * null. Each instance unbinds once: target is cleared first, so a second call throws
 * IllegalStateException. onDestroyView must therefore unbind only what onCreateView bound.
 */
public class TeacherStudentExamsFragment_ViewBinding implements Unbinder {
  private TeacherStudentExamsFragment target;

  @UiThread
  public TeacherStudentExamsFragment_ViewBinding(TeacherStudentExamsFragment target, View source) {
    this.target = target;

    target.myStudent = Utils.findRequiredViewAsType(source, R.id.myStudent, "field 'myStudent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherStudentExamsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStudent = null;
    target.swipeRefreshLayout = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.networkErroreView = null;
  }
}
