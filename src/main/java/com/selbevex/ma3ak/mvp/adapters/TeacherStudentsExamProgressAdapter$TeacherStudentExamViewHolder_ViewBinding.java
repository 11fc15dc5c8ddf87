/*
 * Connects the exam-progress row holder's eight view fields to views found by id in the row
 * layout, and sets them back to null on unbind. findRequiredViewAsType throws an exception naming
 * the field if an id is absent or its view has another type, so the row layout must contain all
 * eight ids with matching view types.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherStudentsExamProgressAdapter$TeacherStudentExamViewHolder_ViewBinding implements Unbinder {
  private TeacherStudentsExamProgressAdapter.TeacherStudentExamViewHolder target;

  public TeacherStudentsExamProgressAdapter$TeacherStudentExamViewHolder_ViewBinding(
      TeacherStudentsExamProgressAdapter.TeacherStudentExamViewHolder target, View source) {
    this.target = target;

    target.studentPhoto = Utils.findRequiredViewAsType(source, R.id.studentPhoto, "field 'studentPhoto'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
    target.studentSchool = Utils.findRequiredViewAsType(source, R.id.studentSchool, "field 'studentSchool'", TextView.class);
    target.studentPhone = Utils.findRequiredViewAsType(source, R.id.studentPhone, "field 'studentPhone'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
    target.removeBTN = Utils.findRequiredViewAsType(source, R.id.removeBTN, "field 'removeBTN'", TextView.class);
    target.lastOpenDate = Utils.findRequiredViewAsType(source, R.id.lastOpenDate, "field 'lastOpenDate'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherStudentsExamProgressAdapter.TeacherStudentExamViewHolder target = this.target;
    // Unbind may run only once: a second call finds target already null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the row
    // holder.
    this.target = null;

    target.studentPhoto = null;
    target.studentName = null;
    target.studentSchool = null;
    target.studentPhone = null;
    target.score = null;
    target.examName = null;
    target.removeBTN = null;
    target.lastOpenDate = null;
  }
}
