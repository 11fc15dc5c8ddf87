/*
 * Looks up each view by its id in the given source view and stores it in the matching field of the
 * target activity; each lookup fails if the view is missing or has the wrong type. unbind reverses
 * this by nulling the same fields, so the activity no longer holds its views once it is done with
 * them.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views of StudentProgressActivity by the ids of its @BindView fields, as ButterKnife's
 * generated binding does. unbind clears them and throws if called a second time.
 */
public class StudentProgressActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private StudentProgressActivity target;

  public StudentProgressActivity_ViewBinding(StudentProgressActivity target, View source) {
    this.target = target;

    // The description string is used in the exception message when the id is missing or the view's
    // type does not match.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentsSPR = Utils.findRequiredViewAsType(source, R.id.studentsSPR, "field 'studentsSPR'", AppCompatSpinner.class);
    target.recordsRC = Utils.findRequiredViewAsType(source, R.id.recordsRC, "field 'recordsRC'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudentProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second unbind hits the null
    // check above.
    this.target = null;

    // The fields cleared here are the same ones assigned in the constructor.
    target.toolbar = null;
    target.studentAvatar = null;
    target.studentsSPR = null;
    target.recordsRC = null;
    target.emptyView = null;
    target.networkErroreView = null;
    target.noDataMessage = null;
    target.swipeRefreshLayout = null;
  }
}
