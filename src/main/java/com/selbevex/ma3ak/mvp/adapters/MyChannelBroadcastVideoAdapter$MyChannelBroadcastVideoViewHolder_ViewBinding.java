/*
 * Copies the views of one broadcast-video row into the holder's fields, and unbind clears them
 * again. The constructor looks up each view by id under the given row view and checks its type.
 * ButterKnife.bind in the holder constructor finds this class by its name and calls this
 * constructor.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class MyChannelBroadcastVideoAdapter$MyChannelBroadcastVideoViewHolder_ViewBinding implements Unbinder {
  private MyChannelBroadcastVideoAdapter.MyChannelBroadcastVideoViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row layout or the view has another type, and
   * the quoted field name goes into that message, so the holder never receives a null or mistyped
   * view. The row layout must hold all nine ids, including start_streaming.
   */
  public MyChannelBroadcastVideoAdapter$MyChannelBroadcastVideoViewHolder_ViewBinding(
      MyChannelBroadcastVideoAdapter.MyChannelBroadcastVideoViewHolder target, View source) {
    this.target = target;

    target.itemChatFile = Utils.findRequiredViewAsType(source, R.id.itemChatFile, "field 'itemChatFile'", AppCompatImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'fileName'", TextView.class);
    target.creationDate = Utils.findRequiredViewAsType(source, R.id.creationDate, "field 'creationDate'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.fileSize, "field 'fileSize'", TextView.class);
    target.deleteFile = Utils.findRequiredViewAsType(source, R.id.deleteFile, "field 'deleteFile'", AppCompatImageView.class);
    target.editFile = Utils.findRequiredViewAsType(source, R.id.editFile, "field 'editFile'", AppCompatImageView.class);
    target.shareFile = Utils.findRequiredViewAsType(source, R.id.shareFile, "field 'shareFile'", AppCompatImageView.class);
    target.fileParent = Utils.findRequiredViewAsType(source, R.id.fileParent, "field 'fileParent'", ConstraintLayout.class);
    target.startStreaming = Utils.findRequiredViewAsType(source, R.id.start_streaming, "field 'startStreaming'", TextView.class);
  }

  @Override
  public void unbind() {
    MyChannelBroadcastVideoAdapter.MyChannelBroadcastVideoViewHolder target = this.target;
    // The first unbind sets target to null, so a second call lands here and throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemChatFile = null;
    target.fileName = null;
    target.creationDate = null;
    target.fileSize = null;
    target.deleteFile = null;
    target.editFile = null;
    target.shareFile = null;
    target.fileParent = null;
    target.startStreaming = null;
  }
}
