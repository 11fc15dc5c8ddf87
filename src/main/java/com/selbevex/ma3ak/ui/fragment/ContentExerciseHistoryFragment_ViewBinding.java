/*
 * Links the fragment's five view fields to views in the inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing.
 * unbind sets the fields and the stored target to null.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ContentExerciseHistoryFragment_ViewBinding implements Unbinder {
  private ContentExerciseHistoryFragment target;

  public ContentExerciseHistoryFragment_ViewBinding(ContentExerciseHistoryFragment target,
      View source) {
    this.target = target;

    target.myStudent = Utils.findRequiredViewAsType(source, R.id.myStudent, "field 'myStudent'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ContentExerciseHistoryFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call reaches this check and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStudent = null;
    target.swipeRefreshLayout = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.networkErroreView = null;
  }
}
