/*
 * Loads a user's transaction history through liveApi().getCustomerTransactions and passes the list
 * to the HistoryView given to loadHistory. The view is not stored on the presenter; only the
 * anonymous Observer captures it, so each call may report to a different view. Timeouts and
 * unknown hosts become onNetworkError, other errors become showError, and completion calls
 * hideProgress. A null liveApi() triggers onNoInternet without sending the request.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.HistoryView;
import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class HistoryPresenter extends ApiClient {
    public void loadHistory(HistoryView view, long userId) {
        Observer<List<HistoryDTO>> observer = new Observer<List<HistoryDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<HistoryDTO> result) {
                view.showHistory(result);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().getCustomerTransactions(userId), observer);
        } else {
            view.onNoInternet();
        }
    }
}
