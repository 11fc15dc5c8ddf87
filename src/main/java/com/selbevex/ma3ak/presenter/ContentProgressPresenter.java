/*
 * Fetches one page of content progress for a channel and course and hands the outcome to the
 * ContentProgressView given at construction. loadContentProgress builds an RxJava Observer that
 * sends the list to the view, maps failures to view error calls and hides progress on completion.
 * It then passes the request and that observer to the inherited subscribe. When liveApi() yields
 * null, the view gets onNoInternet and no request is made.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ContentProgressView;
import com.selbevex.ma3ak.mvp.model.dto.ContentProgressDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class ContentProgressPresenter extends ApiClient {
    ContentProgressView view;
    public ContentProgressPresenter(ContentProgressView view) {
        this.view = view;
    }

    public void loadContentProgress(long channelId, long courseId, int page) {
        Observer<List<ContentProgressDTO>> observer = new Observer<List<ContentProgressDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<ContentProgressDTO> contents) {
                view.showContentProgress(contents);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and unknown hosts both become onNetworkError. Any other exception goes
                // to showError with its message, which getMessage can return as null.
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
                // Under the Observer contract, onComplete and onError are exclusive, so
                // hideProgress is reached only after a successful stream.
                view.hideProgress();

            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().getContentProgress(channelId, courseId, page), observer);

        } else {
            view.onNoInternet();
        }

    }
}
