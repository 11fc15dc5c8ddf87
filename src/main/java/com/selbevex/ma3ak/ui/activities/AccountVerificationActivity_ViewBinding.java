/*
 * Binds AccountVerificationActivity's three view fields and three click handlers to the inflated
 * layout, and releases them on unbind. The constructor looks each view up with findRequiredView or
 * findRequiredViewAsType, which throw when an id is missing or the type differs. Each handler is
 * wrapped in DebouncingOnClickListener so rapid repeat taps are dropped. unbind nulls the target's
 * fields and detaches the listeners, and a second call throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AccountVerificationActivity_ViewBinding implements Unbinder {
  private AccountVerificationActivity target;

  /**
   * These clickable views are kept so unbind can remove the listeners set on them.
   */
  private View changePhoneView;

  private View resendMessageView;

  private View verifyButtonView;

  /**
   * Field lookups run before listener wiring. The description strings name the field or method and
   * appear in the exception message when a lookup fails.
   */
  public AccountVerificationActivity_ViewBinding(final AccountVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.current_number = Utils.findRequiredViewAsType(source, R.id.verification_current_phone, "field 'current_number'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.Et_Vcode = Utils.findRequiredViewAsType(source, R.id.verification_vcode, "field 'Et_Vcode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.verification_change_phone, "method 'onChangeNumberClicked'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeNumberClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_message, "method 'onResendMessageClicked'");
    resendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onResendMessageClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_btn, "method 'onVerifyClicked'");
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVerifyClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks these bindings as released, so any later unbind call fails the check
    // above.
    this.target = null;

    target.current_number = null;
    target.toolbar = null;
    target.Et_Vcode = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    resendMessageView.setOnClickListener(null);
    resendMessageView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
  }
}
