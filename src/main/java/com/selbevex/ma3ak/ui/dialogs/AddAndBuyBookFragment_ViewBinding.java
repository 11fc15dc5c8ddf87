package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

/**
 * Copies the dialog's views into the fragment's fields by id and wires the scanner click. unbind()
 * undoes both.
 */
public class AddAndBuyBookFragment_ViewBinding implements Unbinder {
  private AddAndBuyBookFragment target;

  private View viewScanncode;

  @UiThread
  public AddAndBuyBookFragment_ViewBinding(final AddAndBuyBookFragment target, View source) {
    this.target = target;

    View view;
    target.closeUploadVideoDialog = Utils.findRequiredViewAsType(source, R.id.close_upload_video_dialog, "field 'closeUploadVideoDialog'", AppCompatImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.videoNameInEnglish = Utils.findRequiredViewAsType(source, R.id.video_name_in_english, "field 'videoNameInEnglish'", EditText.class);
    // scanncode is both a field and a click target. Its view is also kept here, so unbind() can remove
    // the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.scanncode, "field 'scanncode' and method 'onScannerClicked'");
    target.scanncode = Utils.castView(view, R.id.scanncode, "field 'scanncode'", AppCompatImageView.class);
    viewScanncode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScannerClicked(p0);
      }
    });
    target.uploadVideoBtn = Utils.findRequiredViewAsType(source, R.id.addBarCod, "field 'uploadVideoBtn'", TextView.class);
    target.scannerParent = Utils.findRequiredViewAsType(source, R.id.scannerParent, "field 'scannerParent'", LinearLayout.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
  }

  @Override
  public void unbind() {
    AddAndBuyBookFragment target = this.target;
    // unbind() may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeUploadVideoDialog = null;
    target.header = null;
    target.videoNameInEnglish = null;
    target.scanncode = null;
    target.uploadVideoBtn = null;
    target.scannerParent = null;
    target.skip = null;

    viewScanncode.setOnClickListener(null);
    viewScanncode = null;
  }
}
