/*
 * Wires AccountAndProfileFragment to its inflated layout: the constructor looks up six display
 * views by id and attaches click listeners that forward to the fragment's handlers, and unbind
 * reverses both steps. The avatar is both a bound field and a click source, and it and
 * edit_main_profile both call onEditAccountCliced. Each clickable view is also kept in a field of
 * its own so that unbind can remove its listener after the fragment's fields are cleared.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AccountAndProfileFragment_ViewBinding implements Unbinder {
  private AccountAndProfileFragment target;

  private View avatarView;

  private View mobileEditView;

  private View editProfileView;

  private View historyView;

  private View rechargeView;

  public AccountAndProfileFragment_ViewBinding(final AccountAndProfileFragment target, View source) {
    this.target = target;

    target.account_balance = Utils.findRequiredViewAsType(source, R.id.account_balance, "field 'account_balance'", TextView.class);
    target.account_email = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'account_email'", TextView.class);
    target.account_username = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'account_username'", TextView.class);
    target.account_mobile = Utils.findRequiredViewAsType(source, R.id.account_mobile, "field 'account_mobile'", TextView.class);
    target.account_type = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'account_type'", TextView.class);
    View view;
    // The avatar is looked up once as a plain view so that the same instance serves as the field
    // and the click source; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.accoumt_avatar, "field 'accoumt_avatar' and method 'onEditAccountCliced'");
    target.accoumt_avatar = Utils.castView(view, R.id.accoumt_avatar, "field 'accoumt_avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until its reset has been
    // posted to the main thread, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAccountCliced(p0);
      }
    });
    // account_edit_mobile has no field; it is looked up only to receive its click.
    view = Utils.findRequiredView(source, R.id.account_edit_mobile, "method 'onEditPhoneClicled'");
    mobileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditPhoneClicled(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_main_profile, "method 'onEditAccountCliced'");
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAccountCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_history, "method 'onGoToHistoryCliced'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToHistoryCliced(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onrechargeCliced'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onrechargeCliced(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountAndProfileFragment target = this.target;
    // A second call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_balance = null;
    target.account_email = null;
    target.account_username = null;
    target.account_mobile = null;
    target.account_type = null;
    target.accoumt_avatar = null;

    // Removing the listeners stops the views from holding a reference back to the fragment through
    // the anonymous listener classes.
    avatarView.setOnClickListener(null);
    avatarView = null;
    mobileEditView.setOnClickListener(null);
    mobileEditView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
