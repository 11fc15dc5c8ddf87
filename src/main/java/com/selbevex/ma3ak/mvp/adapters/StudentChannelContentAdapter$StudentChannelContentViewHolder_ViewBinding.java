/*
 * Binds the six views of a student row to the holder: the avatar, the selection checkbox, the
 * name, the school and the add and remove labels. It clears them again on unbind.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentChannelContentAdapter$StudentChannelContentViewHolder_ViewBinding implements Unbinder {
  private StudentChannelContentAdapter.StudentChannelContentViewHolder target;

  public StudentChannelContentAdapter$StudentChannelContentViewHolder_ViewBinding(
      StudentChannelContentAdapter.StudentChannelContentViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or holds another view type there.
    // The quoted field name appears in the error.
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.selectCK = Utils.findRequiredViewAsType(source, R.id.selectCK, "field 'selectCK'", AppCompatCheckBox.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
    target.studentSchool = Utils.findRequiredViewAsType(source, R.id.studentSchool, "field 'studentSchool'", TextView.class);
    target.addStudent = Utils.findRequiredViewAsType(source, R.id.addStudent, "field 'addStudent'", TextView.class);
    target.removeStudent = Utils.findRequiredViewAsType(source, R.id.removeStudent, "field 'removeStudent'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentChannelContentAdapter.StudentChannelContentViewHolder target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's avatarTarget is not a bound field and is not cleared.
    target.studentAvatar = null;
    target.selectCK = null;
    target.studentName = null;
    target.studentSchool = null;
    target.addStudent = null;
    target.removeStudent = null;
  }
}
