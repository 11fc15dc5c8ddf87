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

import androidx.fragment.app.DialogFragment;

import com.selbevex.ma3ak.R;

/**
 * Terms and conditions page: three views bound by id; the web view shows the terms.
 */
public class WebTermsAndConditionsFragment extends DialogFragment{
    @BindView(R.id.accept)
    TextView accept;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_terms_and_conditions, container, false);
        ButterKnife.bind(this, view);
        // The terms ship with the app; accepting or closing both dismiss the page.
        webview.loadDataWithBaseURL(null, getString(R.string.terms_and_conditions_html), "text/html", "UTF-8", null);
        accept.setOnClickListener(v -> dismiss());
        close.setOnClickListener(v -> dismiss());
        return view;
    }
}
