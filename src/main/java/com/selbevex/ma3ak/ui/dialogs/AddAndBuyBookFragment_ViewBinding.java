package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.selbevex.ma3ak.R;

/**
 * Copies the dialog's views into the fragment's fields by id and wires the scanner click. a()
 * undoes both.
 */
public class AddAndBuyBookFragment_ViewBinding implements Unbinder {
  private AddAndBuyBookFragment target;

  private View viewScanncode;

  @UiThread
  public AddAndBuyBookFragment_ViewBinding(final AddAndBuyBookFragment target, View source) {
    this.target = target;

    View view;
    target.closeUploadVideoDialog = c_2.c(source, R.id.close_upload_video_dialog, "field 'closeUploadVideoDialog'", AppCompatImageView.class);
    target.header = c_2.c(source, R.id.header, "field 'header'", LinearLayout.class);
    target.videoNameInEnglish = c_2.c(source, R.id.video_name_in_english, "field 'videoNameInEnglish'", EditText.class);
    // scanncode is both a field and a click target. Its view is also kept here, so a() can remove
    // the listener after the field is nulled.
    view = c_2.b(source, R.id.scanncode, "field 'scanncode' and method 'onScannerClicked'");
    target.scanncode = c_2.a(view, R.id.scanncode, "field 'scanncode'", AppCompatImageView.class);
    viewScanncode = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onScannerClicked(p0);
      }
    });
    target.uploadVideoBtn = c_2.c(source, R.id.addBarCod, "field 'uploadVideoBtn'", TextView.class);
    target.scannerParent = c_2.c(source, R.id.scannerParent, "field 'scannerParent'", LinearLayout.class);
    target.skip = c_2.c(source, R.id.skip, "field 'skip'", TextView.class);
  }

  @Override
  public void a() {
    AddAndBuyBookFragment target = this.target;
    // a() may run only once. A second call throws because target is already null.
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
