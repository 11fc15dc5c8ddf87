/*
 * Binds the activity's five annotated view fields to views found by id in the given source view,
 * and clears them again on unbind.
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

public class StudentCreatedExamsActivity_ViewBinding implements Unbinder {
  private StudentCreatedExamsActivity target;

  /**
   * Each lookup is required: findRequiredViewAsType fails if the id is absent from source or the
   * view has another type, naming the field in the message.
   */
  public StudentCreatedExamsActivity_ViewBinding(StudentCreatedExamsActivity target, View source) {
    this.target = target;

    target.toolbar1 = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentsSPR = Utils.findRequiredViewAsType(source, R.id.studentsSPR, "field 'studentsSPR'", AppCompatSpinner.class);
    target.examsRC = Utils.findRequiredViewAsType(source, R.id.examsRC, "field 'examsRC'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudentCreatedExamsActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar1 = null;
    target.studentAvatar = null;
    target.studentsSPR = null;
    target.examsRC = null;
    target.swipeRefreshLayout = null;
  }
}
