/*
 * Download OnCancelListener that ignores cancellation; the single static instance is shared
 * instead of creating new empty listeners.
 */
package com.selbevex.ma3ak.ui.fragment;

import com.downloader.OnCancelListener;

public final class ConstantEmptyListener implements OnCancelListener {
    public static final ConstantEmptyListener instance = new ConstantEmptyListener();

    private ConstantEmptyListener() {
    }

    @Override
    public void onCancel() {
    }
}
