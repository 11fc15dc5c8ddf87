/*
 * Fills the widget fields of an AddStudentExamAdapter row holder by looking each one up by id in
 * the row view, and unbind nulls them again.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddStudentExamAdapter$AddStudentExamViewHolder_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the bindings as cleared.
   */
  private AddStudentExamAdapter.AddStudentExamViewHolder target;

  public AddStudentExamAdapter$AddStudentExamViewHolder_ViewBinding(AddStudentExamAdapter.AddStudentExamViewHolder target, View source) {
    this.target = target;
    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // has another class.
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
    target.shcoolName = Utils.findRequiredViewAsType(source, R.id.shcoolName, "field 'shcoolName'", TextView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.studentPhone = Utils.findRequiredViewAsType(source, R.id.studentPhone, "field 'studentPhone'", TextView.class);
    target.selectCK = Utils.findRequiredViewAsType(source, R.id.selectCK, "field 'selectCK'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    AddStudentExamAdapter.AddStudentExamViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.studentAvatar = null;
      target.studentName = null;
      target.shcoolName = null;
      target.gradeName = null;
      target.studentPhone = null;
      target.selectCK = null;
    }
  }
}
