/*
 * Copies each view field of a SearchStudentViewHolder out of the row view by resource id and nulls
 * them all on unbind, which may run only once per binding.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchStudentAdapter$SearchStudentViewHolder_ViewBinding implements Unbinder {
  private SearchStudentAdapter.SearchStudentViewHolder target;

  public SearchStudentAdapter$SearchStudentViewHolder_ViewBinding(
      SearchStudentAdapter.SearchStudentViewHolder target, View source) {
    this.target = target;

    // The avatar view must be a CircleImageView in the layout, or this lookup throws.
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
    target.studentSchool = Utils.findRequiredViewAsType(source, R.id.studentSchool, "field 'studentSchool'", TextView.class);
    target.studentGrade = Utils.findRequiredViewAsType(source, R.id.studentGrade, "field 'studentGrade'", TextView.class);
    target.inviteStudent = Utils.findRequiredViewAsType(source, R.id.inviteStudent, "field 'inviteStudent'", TextView.class);
    target.cancelInviteStudent = Utils.findRequiredViewAsType(source, R.id.cancelInviteStudent, "field 'cancelInviteStudent'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchStudentAdapter.SearchStudentViewHolder target = this.target;
    // A repeated unbind fails here before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentAvatar = null;
    target.studentName = null;
    target.studentSchool = null;
    target.studentGrade = null;
    target.inviteStudent = null;
    target.cancelInviteStudent = null;
  }
}
