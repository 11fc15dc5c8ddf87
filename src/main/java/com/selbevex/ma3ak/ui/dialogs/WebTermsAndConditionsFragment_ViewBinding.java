/*
 * Binds the accept text, close icon and web view of the terms layout into
 * WebTermsAndConditionsFragment's fields by id, and unbind clears them again.
 * findRequiredViewAsType fails, naming the quoted field, if an id is missing or has another view
 * type. A second unbind throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class WebTermsAndConditionsFragment_ViewBinding implements Unbinder {
  private WebTermsAndConditionsFragment target;

  public WebTermsAndConditionsFragment_ViewBinding(WebTermsAndConditionsFragment target,
      View source) {
    this.target = target;

    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    WebTermsAndConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accept = null;
    target.close = null;
    target.webview = null;
  }
}
