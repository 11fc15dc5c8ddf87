/*
 * Sends three channel-content requests through the API that liveApi() returns and passes each
 * reply to the ChannelView given to the constructor. Each method builds an Observer and hands it,
 * with the Observable, to subscribe2. That Observer's onNext forwards the result. Its onError
 * reports SocketTimeoutException and UnknownHostException as a network error and anything else by
 * its message, and its onComplete calls onRequestComplete. When liveApi() returns null no request
 * is made and only hideLoading is called.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChannelView;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class ChannelPresenter extends ApiClient {
    ChannelView view;

    public ChannelPresenter(ChannelView view) {
        this.view = view;
    }

    /**
     * Removes one content item. onContentRemoved receives the server's Boolean as it arrives.
     */
    public void saveChannelContent(TeacherChannelContentDTO contentDTO) {
        Observer observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean added) {
                view.onContentRemoved(added);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Reached only when the request finishes without error; an Observer gets
                // onComplete or onError but never both, so on failure the view sees only the error
                // callback.
                view.onRequestComplete();
            }
        };

        if (liveApi() != null) {
            subscribe2(
                    liveApi().removeChannelContent(contentDTO),
                    observer
            );

        } else {
            view.hideLoading();
        }
    }

    /**
     * Requests document content by offset; channelContentId is a boxed Long and is passed through
     * unchanged, so a null value reaches getDocumentContentForTeacher as it is.
     */
    public void loadChannelContent(long channelId, int offset, Long channelContentId) {
        Observer observer = new Observer<List<TeacherChannelContentDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<TeacherChannelContentDTO> contentDTOS) {
                // Both load methods deliver to onContentLoaded, so this callback alone does not
                // tell the view whether a document list or a media list arrived.
                view.onContentLoaded(contentDTOS);
            }

            @Override
            public void onError(Throwable e) {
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

        if (liveApi() != null) {
            subscribe2(
                    liveApi().getDocumentContentForTeacher(channelId, offset, channelContentId),
                    observer
            );

        } else {
            view.hideLoading();
        }
    }

    /**
     * Same flow as loadChannelContent, but it calls getMediaContentForTeacher with a page number
     * instead of an offset.
     */
    public void loadChannelContentPage(long channelId, int page, Long contentId) {
        Observer observer = new Observer<List<TeacherChannelContentDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TeacherChannelContentDTO> model) {
                view.onContentLoaded(model);
            }

            @Override
            public void onError(Throwable e) {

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

        if (liveApi() != null) {
            subscribe2(
                    liveApi().getMediaContentForTeacher(channelId, page, contentId),
                    observer
            );

        } else {
            // The view is only told to hide its loading state; no error callback signals that the
            // request was skipped.
            view.hideLoading();
        }

    }
}
