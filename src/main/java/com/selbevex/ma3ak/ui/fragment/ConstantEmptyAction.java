/*
 * Shared singleton download cancel listener; onCancel does nothing, serving callers that need a
 * no-op OnCancelListener.
 */
package com.selbevex.ma3ak.ui.fragment;

import com.downloader.OnCancelListener;

public final class ConstantEmptyAction implements OnCancelListener {
    public static final ConstantEmptyAction instance = new ConstantEmptyAction();

    private ConstantEmptyAction() {
    }

    @Override
    public void onCancel() {
    }
}
