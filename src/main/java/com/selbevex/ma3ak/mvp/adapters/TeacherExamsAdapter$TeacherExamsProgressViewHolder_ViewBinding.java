/*
 * Connects the seven TextView fields of a TeacherExamsProgressViewHolder to views looked up by id
 * in an exam row, and clears them through ButterKnife's Unbinder contract. The constructor sets
 * every field before the holder is used, and unbind nulls the same set.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeacherExamsAdapter$TeacherExamsProgressViewHolder_ViewBinding implements Unbinder {
  private TeacherExamsAdapter.TeacherExamsProgressViewHolder target;

  public TeacherExamsAdapter$TeacherExamsProgressViewHolder_ViewBinding(
      TeacherExamsAdapter.TeacherExamsProgressViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to exist inside source as a TextView; the quoted text names the
    // field when it does not.
    target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.expireDate = Utils.findRequiredViewAsType(source, R.id.expireDate, "field 'expireDate'", TextView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.materialName = Utils.findRequiredViewAsType(source, R.id.materialName, "field 'materialName'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.studentCount = Utils.findRequiredViewAsType(source, R.id.studentCount, "field 'studentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherExamsAdapter.TeacherExamsProgressViewHolder target = this.target;
    // A repeated unbind fails here, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.examName = null;
    target.startDate = null;
    target.expireDate = null;
    target.gradeName = null;
    target.materialName = null;
    target.duration = null;
    target.studentCount = null;
  }
}
