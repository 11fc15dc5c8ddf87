/*
 * Copies the views of one channel-content row into the holder's fields and clears them again in
 * unbind. Each lookup checks that the id exists under the row view and that the view has the
 * expected type, and otherwise throws an exception that names the field.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class MyChannelContentAdapter$MyChannelContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private MyChannelContentAdapter.MyChannelContentViewHolder target;

  public MyChannelContentAdapter$MyChannelContentViewHolder_ViewBinding(
      MyChannelContentAdapter.MyChannelContentViewHolder target, View source) {
    // The row layout must contain all eight ids; the broadcast-video holder uses the same ids plus
    // start_streaming.
    this.target = target;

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
    MyChannelContentAdapter.MyChannelContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every bound field of the holder is null, so the holder no longer keeps the row's
    // views reachable.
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
