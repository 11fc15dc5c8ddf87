/*
 * Connects the channel-content dialog's layout to its fragment. The constructor looks up each view
 * by id, stores it in a fragment field, and attaches debouncing click listeners that call five
 * fragment handlers. unbind() reverses that work once: it nulls the fields, then detaches the
 * listeners through the views this class keeps. Every lookup is required, so a layout that lacks
 * one of these ids, or holds it as another type, makes the constructor throw.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AddOrUpdateChannelContentFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). Once it is null, the binding is spent.
   */
  private AddOrUpdateChannelContentFragment target;

  /**
   * Each of these five view fields holds one click target, so unbind() can remove its listener
   * even after the matching fragment field has been nulled.
   */
  private View viewPlayVoice;

  private View viewPauseVoice;

  private View viewAddRecord;

  private View viewStopRecord;

  /**
   * submit_reply has no fragment field at all, so this field is the only reference the binding
   * keeps to it.
   */
  private View viewSubmitReply;

  @UiThread
  public AddOrUpdateChannelContentFragment_ViewBinding(
      final AddOrUpdateChannelContentFragment target, View source) {
    this.target = target;

    View view;
    // The ten lookups from here on fill plain fields with no click wiring. findRequiredViewAsType
    // throws, naming the field, when the id is absent or the view has another type.
    target.closeReplyDialog = Utils.findRequiredViewAsType(source, R.id.close_reply_dialog, "field 'closeReplyDialog'", AppCompatImageView.class);
    target.audioRB = Utils.findRequiredViewAsType(source, R.id.audioRB, "field 'audioRB'", AppCompatRadioButton.class);
    target.fileRB = Utils.findRequiredViewAsType(source, R.id.fileRB, "field 'fileRB'", AppCompatRadioButton.class);
    target.addFile = Utils.findRequiredViewAsType(source, R.id.addFile, "field 'addFile'", AppCompatImageView.class);
    target.fileurl = Utils.findRequiredViewAsType(source, R.id.fileurl, "field 'fileurl'", EditText.class);
    target.removeFile = Utils.findRequiredViewAsType(source, R.id.removeFile, "field 'removeFile'", AppCompatImageView.class);
    target.selectedFileParent = Utils.findRequiredViewAsType(source, R.id.selectedFileParent, "field 'selectedFileParent'", LinearLayout.class);
    target.selectedimage = Utils.findRequiredViewAsType(source, R.id.selectedimage, "field 'selectedimage'", ImageView.class);
    target.removeSelectedimage = Utils.findRequiredViewAsType(source, R.id.remove_selectedimage, "field 'removeSelectedimage'", AppCompatImageView.class);
    target.selectedimageParent = Utils.findRequiredViewAsType(source, R.id.selectedimageParent, "field 'selectedimageParent'", LinearLayout.class);
    // The play button is looked up once as a plain View. The same object is then cast into the
    // field, kept in viewPlayVoice, and given a listener.
    view = Utils.findRequiredView(source, R.id.item_reply_play_voice, "field 'itemReplyPlayVoice' and method 'onPlayRecordedAudio'");
    target.itemReplyPlayVoice = Utils.castView(view, R.id.item_reply_play_voice, "field 'itemReplyPlayVoice'", AppCompatImageView.class);
    viewPlayVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view p0 is not passed on.
        target.onPlayRecordedAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reply_pause_voice, "field 'itemReplyPauseVoice' and method 'onStopPlayIngRecordedAudio'");
    target.itemReplyPauseVoice = Utils.castView(view, R.id.item_reply_pause_voice, "field 'itemReplyPauseVoice'", AppCompatImageView.class);
    viewPauseVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopPlayIngRecordedAudio();
      }
    });
    target.itemReplyVoiceSeekbar = Utils.findRequiredViewAsType(source, R.id.item_reply_voice_seekbar, "field 'itemReplyVoiceSeekbar'", SeekBar.class);
    target.deleteRecordedAudio = Utils.findRequiredViewAsType(source, R.id.delete_recorded_audio, "field 'deleteRecordedAudio'", AppCompatImageView.class);
    target.playAudioContainer = Utils.findRequiredViewAsType(source, R.id.play_audio_container, "field 'playAudioContainer'", LinearLayout.class);
    // The record start and stop buttons follow the same find, cast, keep and listen steps as play
    // and pause.
    view = Utils.findRequiredView(source, R.id.add_record, "field 'addRecord' and method 'OnAddRecordClick'");
    target.addRecord = Utils.castView(view, R.id.add_record, "field 'addRecord'", AppCompatImageView.class);
    viewAddRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAddRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_record, "field 'stopRecording' and method 'onStopRecordClick'");
    target.stopRecording = Utils.castView(view, R.id.stop_record, "field 'stopRecording'", AppCompatImageView.class);
    viewStopRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopRecordClick();
      }
    });
    target.recordedTimeChronometer = Utils.findRequiredViewAsType(source, R.id.recorded_time, "field 'recordedTimeChronometer'", Chronometer.class);
    target.audioParent = Utils.findRequiredViewAsType(source, R.id.audioParent, "field 'audioParent'", LinearLayout.class);
    target.contentName = Utils.findRequiredViewAsType(source, R.id.contentName, "field 'contentName'", EditText.class);
    // The isPrivate field is filled from the view whose id is anonyoms. Binding goes by id, so the
    // id and the field must be kept matched.
    target.isPrivate = Utils.findRequiredViewAsType(source, R.id.anonyoms, "field 'isPrivate'", AppCompatCheckBox.class);
    target.radioGroupparent = Utils.findRequiredViewAsType(source, R.id.radioGroupparent, "field 'radioGroupparent'", RadioGroup.class);
    // This view is bound only for its click. No fragment field receives it, and the lookup asks
    // for no particular type.
    view = Utils.findRequiredView(source, R.id.submit_reply, "method 'onSubmitContent'");
    viewSubmitReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitContent();
      }
    });
  }

  @Override
  public void unbind() {
    AddOrUpdateChannelContentFragment target = this.target;
    // A second unbind() throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first. The listeners can still be removed afterward because their
    // views were kept in this class.
    target.closeReplyDialog = null;
    target.audioRB = null;
    target.fileRB = null;
    target.addFile = null;
    target.fileurl = null;
    target.removeFile = null;
    target.selectedFileParent = null;
    target.selectedimage = null;
    target.removeSelectedimage = null;
    target.selectedimageParent = null;
    target.itemReplyPlayVoice = null;
    target.itemReplyPauseVoice = null;
    target.itemReplyVoiceSeekbar = null;
    target.deleteRecordedAudio = null;
    target.playAudioContainer = null;
    target.addRecord = null;
    target.stopRecording = null;
    target.recordedTimeChronometer = null;
    target.audioParent = null;
    target.contentName = null;
    target.isPrivate = null;
    target.radioGroupparent = null;

    // Detaching each listener drops its reference to the fragment, which every anonymous listener
    // captured from the final constructor parameter.
    viewPlayVoice.setOnClickListener(null);
    viewPlayVoice = null;
    viewPauseVoice.setOnClickListener(null);
    viewPauseVoice = null;
    viewAddRecord.setOnClickListener(null);
    viewAddRecord = null;
    viewStopRecord.setOnClickListener(null);
    viewStopRecord = null;
    viewSubmitReply.setOnClickListener(null);
    viewSubmitReply = null;
  }
}
