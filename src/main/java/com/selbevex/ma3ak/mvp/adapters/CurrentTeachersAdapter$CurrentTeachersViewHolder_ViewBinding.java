/*
 * Connects the nine view fields of a CurrentTeachersViewHolder to the views of its row layout and
 * releases them again. The constructor looks each view up by id under source and casts it to the
 * field's type. unbind nulls the same nine fields. It works only once, because it clears its own
 * target reference first and throws on a second call.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class CurrentTeachersAdapter$CurrentTeachersViewHolder_ViewBinding implements Unbinder {
  private CurrentTeachersAdapter.CurrentTeachersViewHolder target;

  public CurrentTeachersAdapter$CurrentTeachersViewHolder_ViewBinding(
      CurrentTeachersAdapter.CurrentTeachersViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType fail with a message
    // naming the field, so the row layout must declare all nine ids.
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
    target.parentChat = Utils.findRequiredViewAsType(source, R.id.parentChat, "field 'parentChat'", CardView.class);
    target.teacherImage = Utils.findRequiredViewAsType(source, R.id.teacherImage, "field 'teacherImage'", AppCompatImageView.class);
    target.teacherSchool = Utils.findRequiredViewAsType(source, R.id.teacherSchool, "field 'teacherSchool'", TextView.class);
    target.openChat = Utils.findRequiredViewAsType(source, R.id.openChat, "field 'openChat'", TextView.class);
    target.spaceChat = Utils.findRequiredViewAsType(source, R.id.spaceChat, "field 'spaceChat'", Space.class);
    target.openChannel = Utils.findRequiredViewAsType(source, R.id.openChannel, "field 'openChannel'", TextView.class);
    target.pendingTeacherActons = Utils.findRequiredViewAsType(source, R.id.pendingTeacherActons, "field 'pendingTeacherActons'", LinearLayout.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'remove'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrentTeachersAdapter.CurrentTeachersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the null check above instead of
    // touching the holder again.
    this.target = null;

    target.teacherName = null;
    target.parentChat = null;
    target.teacherImage = null;
    target.teacherSchool = null;
    target.openChat = null;
    target.spaceChat = null;
    target.openChannel = null;
    target.pendingTeacherActons = null;
    target.remove = null;
  }
}
