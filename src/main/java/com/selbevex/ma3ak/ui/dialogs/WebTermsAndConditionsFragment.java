package com.selbevex.ma3ak.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.l.a.c_2;

import com.selbevex.ma3ak.R;

/**
 * Terms and conditions page: three views bound by id; the web view shows the terms.
 */
public class WebTermsAndConditionsFragment extends c_2{
    @BindView(R.id.accept)
    TextView accept;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    public View V1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_terms_and_conditions, container, false);
        ButterKnife.bind(this, view);
        // The terms ship with the app; accepting or closing both dismiss the page.
        webview.loadDataWithBaseURL(null, S0(R.string.terms_and_conditions_html), "text/html", "UTF-8", null);
        accept.setOnClickListener(v -> k3());
        close.setOnClickListener(v -> k3());
        return view;
    }
}
