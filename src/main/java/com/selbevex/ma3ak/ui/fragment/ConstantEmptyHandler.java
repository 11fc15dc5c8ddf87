/*
 * No-op download OnCancelListener held as one shared instance; the private constructor blocks
 * creating other instances.
 */
package com.selbevex.ma3ak.ui.fragment;

import com.downloader.OnCancelListener;

public final class ConstantEmptyHandler implements OnCancelListener {
    public static final ConstantEmptyHandler instance = new ConstantEmptyHandler();

    private ConstantEmptyHandler() {
    }

    @Override
    public void onCancel() {
    }
}
