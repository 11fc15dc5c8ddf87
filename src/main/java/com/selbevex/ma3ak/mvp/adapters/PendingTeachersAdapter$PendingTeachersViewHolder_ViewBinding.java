/*
 * Copies each view field of a PendingTeachersViewHolder out of a row's view tree by resource id,
 * and clears them all again on unbind. The constructor does every lookup at once. Unbind works
 * once per instance, because it drops its own reference to the holder before nulling the fields,
 * and a second call finds that reference empty.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class PendingTeachersAdapter$PendingTeachersViewHolder_ViewBinding implements Unbinder {
  private PendingTeachersAdapter.PendingTeachersViewHolder target;

  public PendingTeachersAdapter$PendingTeachersViewHolder_ViewBinding(
      PendingTeachersAdapter.PendingTeachersViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another class, so a layout lacking any of these ten ids cannot produce a holder.
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
    target.teacherImage = Utils.findRequiredViewAsType(source, R.id.teacherImage, "field 'teacherImage'", AppCompatImageView.class);
    target.teacherSchool = Utils.findRequiredViewAsType(source, R.id.teacherSchool, "field 'teacherSchool'", TextView.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", TextView.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject, "field 'reject'", TextView.class);
    target.pendingTeacherActons = Utils.findRequiredViewAsType(source, R.id.pendingTeacherActons, "field 'pendingTeacherActons'", LinearLayout.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'remove'", TextView.class);
    target.openChat = Utils.findRequiredViewAsType(source, R.id.openChat, "field 'openChat'", TextView.class);
    target.spaceChat = Utils.findRequiredViewAsType(source, R.id.spaceChat, "field 'spaceChat'", Space.class);
    target.openChannel = Utils.findRequiredViewAsType(source, R.id.openChannel, "field 'openChannel'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingTeachersAdapter.PendingTeachersViewHolder target = this.target;
    // A second unbind on the same binding fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherName = null;
    target.teacherImage = null;
    target.teacherSchool = null;
    target.accept = null;
    target.reject = null;
    target.pendingTeacherActons = null;
    target.remove = null;
    target.openChat = null;
    target.spaceChat = null;
    target.openChannel = null;
  }
}
