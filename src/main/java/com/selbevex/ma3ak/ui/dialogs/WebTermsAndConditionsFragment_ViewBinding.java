package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.selbevex.ma3ak.R;

public class WebTermsAndConditionsFragment_ViewBinding implements Unbinder {
  private WebTermsAndConditionsFragment target;

  /**
   * Binds accept, close and webview by id. No click listeners are attached.
   */
  public WebTermsAndConditionsFragment_ViewBinding(WebTermsAndConditionsFragment target,
      View source) {
    this.target = target;

    target.accept = c_2.c(source, R.id.accept, "field 'accept'", TextView.class);
    target.close = c_2.c(source, R.id.close, "field 'close'", ImageView.class);
    target.webview = c_2.c(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void a() {
    WebTermsAndConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accept = null;
    target.close = null;
    target.webview = null;
  }
}
