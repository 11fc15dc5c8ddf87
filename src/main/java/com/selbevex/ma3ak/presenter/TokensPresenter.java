/*
 * Fetches application tokens and saves a teacher's bio for the ChannelView2 set in the
 * constructor. Both methods hand subscribe2 an Observer that forwards the reply, maps timeouts and
 * unknown hosts to onNetworkError and other failures to onError, and calls onRequestComplete on
 * success. When liveApi() is null the request is skipped and only hideProgress runs.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChannelView2;
import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.TeacherModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TokensPresenter extends ApiClient {
    ChannelView2 view;

    public TokensPresenter(ChannelView2 view) {
        this.view = view;
    }

    public void loadApplicationTokens() {
        Observer observer = new Observer<ApplicationTokensDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApplicationTokensDTO model) {
                // The token comes from getYoutubeToken and is passed to onLiveTokenReceived
                // without any checks.
                view.onLiveTokenReceived(model);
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
                    liveApi().getYoutubeToken(),
                    observer

            );
        } else {
            view.hideProgress();
        }

    }

    public void saveTeacher(TeacherModel teacherModel) {
        Observer observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean added) {
                // The Boolean reply from editTeacherBio goes straight to onBioSaved, so the view
                // is left to handle a false or null value.
                view.onBioSaved(added);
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
                    liveApi().editTeacherBio(teacherModel),
                    observer
            );
        } else {
            view.hideProgress();
        }
    }

}
