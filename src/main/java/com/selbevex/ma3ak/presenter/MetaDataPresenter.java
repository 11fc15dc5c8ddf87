package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.MetaDataView;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Keeps no state; the view is supplied on each call.
 */
public class MetaDataPresenter extends ApiClient {

    public void loadMetaData(MetaDataView view) {
        Observer observer = new Observer<MetaDataModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MetaDataModel model) {
                view.onMetaDataLoaded(model);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and DNS failures are both reported as a network error. Every other
                // failure passes its message, which may be null, to onError.
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onRequestComplete();
            }
        };

        // With no API instance the view gets only onApiUnavailable, neither onMetaDataLoaded nor
        // onRequestComplete.
        if (liveApi() != null) {
            subscribe2(
                    liveApi().getMetaData(),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }
}
