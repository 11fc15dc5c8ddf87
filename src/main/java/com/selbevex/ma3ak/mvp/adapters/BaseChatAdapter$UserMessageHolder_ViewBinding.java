/*
 * Fills the thirteen view fields of a UserMessageHolder from one inflated row and later clears
 * them. Each id is looked up under source and checked against the field's widget class. A layout
 * that lacks one of these ids, or holds the wrong type, makes construction throw. The holder is
 * kept until unbind, which may run only once. unbind drops the holder reference first, so a second
 * call fails the null check with IllegalStateException, and then it nulls every field.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class BaseChatAdapter$UserMessageHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here means the bindings were
   * already released.
   */
  private BaseChatAdapter.UserMessageHolder target;

  /**
   * Unlike the sender binding, there is no avatar lookup here, so this row layout does not need
   * the itemChatSenderIMG id.
   */
  public BaseChatAdapter$UserMessageHolder_ViewBinding(BaseChatAdapter.UserMessageHolder target, View source) {
    this.target = target;

    target.itemChatImage = Utils.findRequiredViewAsType(source, R.id.itemChatImage, "field 'itemChatImage'", AppCompatImageView.class);
    target.imageParent = Utils.findRequiredViewAsType(source, R.id.imageParent, "field 'imageParent'", CardView.class);
    target.itemChatPlayVoice = Utils.findRequiredViewAsType(source, R.id.itemChatPlayVoice, "field 'itemChatPlayVoice'", AppCompatCheckBox.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.itemChatVoiceTimer = Utils.findRequiredViewAsType(source, R.id.itemChatVoiceTimer, "field 'itemChatVoiceTimer'", TextView.class);
    target.audioParent = Utils.findRequiredViewAsType(source, R.id.audioParent, "field 'audioParent'", ConstraintLayout.class);
    target.itemChatFile = Utils.findRequiredViewAsType(source, R.id.itemChatFile, "field 'itemChatFile'", AppCompatImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'fileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.fileSize, "field 'fileSize'", TextView.class);
    target.fileParent = Utils.findRequiredViewAsType(source, R.id.fileParent, "field 'fileParent'", ConstraintLayout.class);
    target.itemChatSenderTextTV = Utils.findRequiredViewAsType(source, R.id.itemChatSenderTextTV, "field 'itemChatSenderTextTV'", TextView.class);
    target.contentParent = Utils.findRequiredViewAsType(source, R.id.contentParent, "field 'contentParent'", LinearLayoutCompat.class);
    target.itemChatSendTimeTV = Utils.findRequiredViewAsType(source, R.id.itemChatSendTimeTV, "field 'itemChatSendTimeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseChatAdapter.UserMessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes every later unbind hit the check above.
    this.target = null;

    // Nulling the fields removes the holder's references to the row's views.
    target.itemChatImage = null;
    target.imageParent = null;
    target.itemChatPlayVoice = null;
    target.seekBar = null;
    target.itemChatVoiceTimer = null;
    target.audioParent = null;
    target.itemChatFile = null;
    target.fileName = null;
    target.fileSize = null;
    target.fileParent = null;
    target.itemChatSenderTextTV = null;
    target.contentParent = null;
    target.itemChatSendTimeTV = null;
  }
}
