package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.WalletDTO;
import com.selbevex.ma3ak.network.BaseView;

/**
 * Callbacks of WalletPresenter: the wallet returned after a payment, and the request's end.
 */
public interface WalletView extends BaseView {
    void onWalletUpdated(WalletDTO wallet);

    void onError(String error);

    void onRequestComplete();

    void onLoadingDone();
}
