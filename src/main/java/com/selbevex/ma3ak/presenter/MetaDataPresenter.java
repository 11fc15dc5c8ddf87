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
                // failure passes its message, which may be null, to showErrorDialog.
                if (e instanceof SocketTimeoutException)
                    view.showConnectionError();
                else if (e instanceof UnknownHostException)
                    view.showConnectionError();
                else view.showErrorDialog(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onDataCleared();
            }
        };

        // With no API instance the view gets only showServerError, neither onMetaDataLoaded nor
        // onDataCleared.
        if (liveApi() != null) {
            subscribe2(
                    liveApi().getMetadata(),
                    observer
            );
        } else {
            view.showServerError();
        }
    }
}
