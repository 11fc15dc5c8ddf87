/*
 * Connects each view field of a TeacherChannelBroadcastVideoViewHolder to its view in a row
 * layout, and releases the fields again through ButterKnife's Unbinder contract. The constructor
 * looks up all eight views by id inside the given source view and stores the holder as target.
 * unbind reads target, clears it, and then nulls the same eight fields, so the holder no longer
 * refers to the row's views.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeacherChannelBroadcastVideoAdapter$TeacherChannelBroadcastVideoViewHolder_ViewBinding implements Unbinder {
  private TeacherChannelBroadcastVideoAdapter.TeacherChannelBroadcastVideoViewHolder target;

  public TeacherChannelBroadcastVideoAdapter$TeacherChannelBroadcastVideoViewHolder_ViewBinding(
      TeacherChannelBroadcastVideoAdapter.TeacherChannelBroadcastVideoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist inside source as a view of the stated class; the quoted
    // text names the field when it does not.
    target.itemChatFile = Utils.findRequiredViewAsType(source, R.id.itemChatFile, "field 'itemChatFile'", AppCompatImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'fileName'", TextView.class);
    target.creationDate = Utils.findRequiredViewAsType(source, R.id.creationDate, "field 'creationDate'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.fileSize, "field 'fileSize'", TextView.class);
    target.deleteFile = Utils.findRequiredViewAsType(source, R.id.deleteFile, "field 'deleteFile'", AppCompatImageView.class);
    target.editFile = Utils.findRequiredViewAsType(source, R.id.editFile, "field 'editFile'", AppCompatImageView.class);
    target.shareFile = Utils.findRequiredViewAsType(source, R.id.shareFile, "field 'shareFile'", AppCompatImageView.class);
    target.fileParent = Utils.findRequiredViewAsType(source, R.id.fileParent, "field 'fileParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TeacherChannelBroadcastVideoAdapter.TeacherChannelBroadcastVideoViewHolder target = this.target;
    // unbind can succeed only once: the first call sets target to null, so a second call fails
    // here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.itemChatFile = null;
    target.fileName = null;
    target.creationDate = null;
    target.fileSize = null;
    target.deleteFile = null;
    target.editFile = null;
    target.shareFile = null;
    target.fileParent = null;
  }
}
