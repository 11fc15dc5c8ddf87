/*
 * Connects the upload dialog's layout to UploadVideoDialogFragment. The constructor looks up each
 * view by id, stores six of them in the fragment's fields, and attaches click handlers on five ids
 * that call the fragment's methods. unbind undoes this by clearing the fields and detaching the
 * listeners, and it can run only once.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class UploadVideoDialogFragment_ViewBinding implements Unbinder {
  private UploadVideoDialogFragment target;

  /**
   * Kept only so that unbind can detach the click listeners from these views.
   */
  private View uploadVideoView;

  private View deleteThumbView;

  private View closeDialogView;

  private View uploadButtonView;

  private View closeView;

  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted text names the
   * field or method in that error. castView also checks the view's type.
   */
  public UploadVideoDialogFragment_ViewBinding(UploadVideoDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upload_video, "field 'uploadVideo' and method 'onUploadVideoClick'");
    target.uploadVideo = Utils.castView(view, R.id.upload_video, "field 'uploadVideo'", LinearLayout.class);
    uploadVideoView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUploadVideoClick(clickedView);
      }
    });
    target.updateView = Utils.findRequiredView(source, R.id.updateView, "field 'updateView'");
    target.videoThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'videoThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_video_thumb, "field 'deleteVideoThumb' and method 'onDeleteVideoThumb'");
    target.deleteVideoThumb = Utils.castView(view, R.id.delete_video_thumb, "field 'deleteVideoThumb'", ImageView.class);
    deleteThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeleteVideoThumb(clickedView);
      }
    });
    target.videoNameInEnglish = Utils.findRequiredViewAsType(source, R.id.video_name_in_english, "field 'videoNameInEnglish'", EditText.class);
    target.videoPrivacychbx = Utils.findRequiredViewAsType(source, R.id.video_privacy, "field 'videoPrivacychbx'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.close_upload_video_dialog, "method 'onCloseUploadVideoDialogClick'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseUploadVideoDialogClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_video_btn, "method 'uploadBtnClick'");
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoDialogFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the fragment's references to the destroyed view tree.
    target.uploadVideo = null;
    target.updateView = null;
    target.videoThumb = null;
    target.deleteVideoThumb = null;
    target.videoNameInEnglish = null;
    target.videoPrivacychbx = null;

    uploadVideoView.setOnClickListener(null);
    uploadVideoView = null;
    deleteThumbView.setOnClickListener(null);
    deleteThumbView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
