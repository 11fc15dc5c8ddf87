/*
 * Binds ContactUsFragment's ten view fields and its two click handlers, for view_on_map and
 * send_message, to an inflated layout, and undoes this in unbind. The constructor looks each view
 * up by id and throws if one is missing or of the wrong type; unbind forgets the target, nulls
 * every field and removes both click listeners.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view7f090140;

  private View view7f090105;

  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTV'", TextView.class);
    // view_on_map is both a field and a click target, so it is found once as a plain View, cast to
    // TextView for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.view_on_map, "field 'view_on_mapTV' and method 'onViewMap'");
    target.view_on_mapTV = Utils.castView(view, R.id.view_on_map, "field 'view_on_mapTV'", TextView.class);
    view7f090140 = view;
    // Rapid repeated taps collapse into one onViewMap call, so a double tap opens one map screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewMap(clicked);
      }
    });
    target.phone1TV = Utils.findRequiredViewAsType(source, R.id.phone1, "field 'phone1TV'", TextView.class);
    target.phone2TV = Utils.findRequiredViewAsType(source, R.id.phone2, "field 'phone2TV'", TextView.class);
    target.email1TV = Utils.findRequiredViewAsType(source, R.id.email1, "field 'email1TV'", TextView.class);
    target.email2TV = Utils.findRequiredViewAsType(source, R.id.email2, "field 'email2TV'", TextView.class);
    target.contactParent = Utils.findRequiredViewAsType(source, R.id.contactParent, "field 'contactParent'", ConstraintLayout.class);
    target.message_body = Utils.findRequiredViewAsType(source, R.id.message_body, "field 'message_body'", EditText.class);
    target.message_title = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'message_title'", EditText.class);
    target.contactUsLogo = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'contactUsLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send_message, "method 'onSendClicked'");
    view7f090105 = view;
    // A double tap on send_message likewise yields one onSendClicked call and so one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ContactUsFragment target = this.target;
    // Each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTV = null;
    target.view_on_mapTV = null;
    target.phone1TV = null;
    target.phone2TV = null;
    target.email1TV = null;
    target.email2TV = null;
    target.contactParent = null;
    target.message_body = null;
    target.message_title = null;
    target.contactUsLogo = null;

    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
