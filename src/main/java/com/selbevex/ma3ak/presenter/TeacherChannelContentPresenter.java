/*
 * Loads one page of a teacher channel's content for a student and shows it on a
 * TeacherContentListAltView held from construction. The two load methods build identical RxJava
 * Observers that pass the list to showTeacherContents. The observers map timeouts and unknown
 * hosts to onNetworkError and other failures to showError, and hide progress on completion. The
 * methods differ only in the endpoint: getDocumentContentForStudent or getMediaContentForStudent.
 * If liveApi() is null, the view gets onNoInternet and nothing is sent.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.view.TeacherContentListAltView;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class TeacherChannelContentPresenter extends ApiClient {
    TeacherContentListAltView view;

    public TeacherChannelContentPresenter(TeacherContentListAltView view) {
        this.view = view;
    }

    /**
     * userId is a boxed Long and is forwarded unchanged to getDocumentContentForStudent, so a null
     * value reaches that call as null.
     */
    public void loadChannelContent(long channelId, long TeacherId, int page, Long userId) {
        Observer<List<TeacherChannelContentDTO>> observer = new Observer<List<TeacherChannelContentDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<TeacherChannelContentDTO> contents) {
                view.showTeacherContents(contents);
            }

            @Override
            public void onError(Throwable e) {
                // Both network exception types end in onNetworkError. Other errors show their
                // message, which may be null.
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
            subscribe(liveApi().getDocumentContentForStudent(channelId, TeacherId, page, userId), observer);
        } else {
            view.onNoInternet();
        }

    }

    /**
     * Takes the same arguments as loadChannelContent but sends them to getMediaContentForStudent.
     * Both methods show results through showTeacherContents, so the view cannot tell which call
     * produced a list.
     */
    public void loadChannelContentByRange(long channelId, long TeacherId, int page, Long userId) {
        Observer<List<TeacherChannelContentDTO>> observer = new Observer<List<TeacherChannelContentDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<TeacherChannelContentDTO> contents) {
                view.showTeacherContents(contents);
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
                // Skipped when the stream ends in onError, since onError and onComplete never both
                // fire.
                view.hideProgress();

            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().getMediaContentForStudent(channelId, TeacherId, page, userId), observer);
        } else {
            view.onNoInternet();
        }

    }
}
