/*
 * Reports that a content item was opened by posting a ProgressPostDTO through openContent, as a
 * fire-and-forget call with no view attached.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.ProgressPostDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ProgressPresenter extends ApiClient {

    public void postProgress(ProgressPostDTO progressPostDTO) {
        // The Observer is typed as Object because the reply body is not used; onSubscribe, onNext
        // and onComplete do nothing.
        Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
                // failures of progress reporting are silently ignored
                if (e instanceof SocketTimeoutException)
                    return;
                else if (e instanceof UnknownHostException) {

                    return;
                } else return;
            }

            @Override
            public void onComplete() {

            }
        };

        // With no API instance nothing happens, and the caller gets no signal either way.
        if (liveApi() != null) {
            subscribe2(
                    liveApi().openContent(progressPostDTO),
                    observer
            );
        }

    }
}
