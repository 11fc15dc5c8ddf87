/*
 * Sends one payment to addPayment and reports the updated wallet to the WalletView passed with the
 * call. Timeouts and unknown hosts become onNetworkError, and success ends with onRequestComplete.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.WalletView;
import com.selbevex.ma3ak.mvp.model.dto.WalletDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class WalletPresenter extends ApiClient {

    public void transferAmount(WalletView view, double amount, long toUserId) {

        Observer observer = new Observer<WalletDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WalletDTO walletDTO) {
                view.onWalletUpdated(walletDTO);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onRequestComplete();
            }
        };

        if (liveApi() != null) {
            // The body map is built only when an API exists; for example, transferAmount(view,
            // 25.0, 42) sends {"Amount": 25.0, "CustomerId": 42}, with amount and toUserId
            // autoboxed to Double and Long.
            HashMap<String, Object> body = new HashMap<>();
            body.put("Amount", amount);
            body.put("CustomerId", toUserId);
            subscribe2(
                    liveApi().addPayment(body),
                    observer
            );
        } else {
            // Without an API only onLoadingDone is called; no error callback tells the view that
            // the transfer was not sent.
            view.onLoadingDone();
        }
    }


}
