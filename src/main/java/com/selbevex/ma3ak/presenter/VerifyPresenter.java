/*
 * Posts a key-value map to the live API's addYoutubeToken endpoint and passes the server's Boolean
 * answer to showResult on a BooleanResultView.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BooleanResultView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class VerifyPresenter extends ApiClient {


    BooleanResultView view;

    public VerifyPresenter(BooleanResultView view) {
        this.view = view;
    }


    public void verify(Map<String, Object> body) {

        Observer observer = new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                view.showResult(result);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and unknown hosts both become onNetworkError; other errors send their
                // message to showError.
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            // Left empty, so the view gets no completion signal; showResult or an error callback
            // is the last thing it hears.
            @Override
            public void onComplete() {

            }
        };


        // Without a liveApi() the map is never sent, and onNoInternet is reported instead.
        if (liveApi() != null) {
            subscribe2(liveApi().addYoutubeToken(body), observer);
        }else {
            view.onNoInternet();
        }

    }

}
