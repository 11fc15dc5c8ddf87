/*
 * Singleton OnCancelListener from the downloader library whose onCancel is empty; reuse instance
 * wherever a no-op cancel callback is required.
 */
package com.selbevex.ma3ak.ui.fragment;

import com.downloader.OnCancelListener;

public final class ConstantEmptyCallback implements OnCancelListener {
    public static final ConstantEmptyCallback instance = new ConstantEmptyCallback();

    private ConstantEmptyCallback() {
    }

    @Override
    public void onCancel() {
    }
}
