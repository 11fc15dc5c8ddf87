/*
 * Runs when ButterKnife binds the student dialog. The constructor fills the fields by id and
 * points the scanner and search views at the fragment's handlers through debouncing listeners.
 * unbind() clears them once, and a second call throws.
 */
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills seven fragment fields and wires the scanncode and searchBarCod clicks. Those two views are
 * kept only so unbind() can detach their listeners.
 */
public class AddStudentUsingBarcodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null here is what makes a second call throw.
   */
  private AddStudentUsingBarcodeFragment target;

  private View viewScanncode;

  private View viewSearchBarCod;

  @UiThread
  public AddStudentUsingBarcodeFragment_ViewBinding(final AddStudentUsingBarcodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.closeUploadVideoDialog = Utils.findRequiredViewAsType(source, R.id.close_upload_video_dialog, "field 'closeUploadVideoDialog'", AppCompatImageView.class);
    target.videoNameInEnglish = Utils.findRequiredViewAsType(source, R.id.video_name_in_english, "field 'videoNameInEnglish'", EditText.class);
    target.scannerParent = Utils.findRequiredViewAsType(source, R.id.scannerParent, "field 'scannerParent'", LinearLayout.class);
    target.addBarCod = Utils.findRequiredViewAsType(source, R.id.addBarCod, "field 'addBarCod'", TextView.class);
    target.studentFounded = Utils.findRequiredViewAsType(source, R.id.studentFounded, "field 'studentFounded'", LinearLayout.class);
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
    // Unlike the seven typed lookups above, these two views only have to exist. No field receives
    // them, so no type check is made.
    view = Utils.findRequiredView(source, R.id.scanncode, "method 'onScannerClicked'");
    viewScanncode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through to match the handler's View parameter.
        target.onScannerClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBarCod, "method 'onSearchClicked'");
    viewSearchBarCod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddStudentUsingBarcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeUploadVideoDialog = null;
    target.videoNameInEnglish = null;
    target.scannerParent = null;
    target.addBarCod = null;
    target.studentFounded = null;
    target.studentAvatar = null;
    target.studentName = null;

    // Listeners are removed after the fields are nulled. Each one captured the fragment, so while
    // it stays attached the fragment stays reachable from its view.
    viewScanncode.setOnClickListener(null);
    viewScanncode = null;
    viewSearchBarCod.setOnClickListener(null);
    viewSearchBarCod = null;
  }
}
