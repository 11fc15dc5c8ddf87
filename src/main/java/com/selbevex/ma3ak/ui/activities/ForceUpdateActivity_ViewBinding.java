/*
 * Wires ForceUpdateActivity's update button: it finds the view in the root, stores it in the
 * activity's btnUpdate field and routes debounced clicks to onViewClicked. The view is also kept
 * in btnUpdateView so unbind can detach the listener and drop both references. A second unbind
 * throws because target is nulled on the first.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  private ForceUpdateActivity target;

  private View btnUpdateView;

  public ForceUpdateActivity_ViewBinding(final ForceUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", AppCompatButton.class);
    btnUpdateView = view;
    // The debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForceUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
