package com.selbevex.ma3ak.ui.dialogs;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import c.l.a.c_2;

import com.selbevex.ma3ak.R;

/**
 * Only three views bound by id; no behavior of its own here.
 */
public class WebTermsAndConditionsFragment extends c_2{
    @BindView(R.id.accept)
    TextView accept;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.webview)
    WebView webview;

}
