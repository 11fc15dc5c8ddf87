/*
 * Sends two requests for a TeacherContentView and routes each single TeacherChannelContentDTO
 * result to a different view method. loadTeacherContent takes a MultipartBody.Part plus four
 * RequestBody values and calls saveFileToChannel on the API from liveApiWithLongTimeout().
 * loadTeacherContentPage takes five RequestBody values and calls updateFileToChannel on the API
 * from liveApi(). Both observers use the same error mapping and call hideProgress on completion.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.TeacherContentView;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TeacherContentPresenter2 extends ApiClient {
    /**
     * Final, so every observer built here reports to the view passed to the constructor.
     */
    private final TeacherContentView view;

    public TeacherContentPresenter2(TeacherContentView view){
        this.view = view;
    }

    /**
     * Forwards the part and the four bodies in order to saveFileToChannel; the emitted DTO goes to
     * showTeacherContentList.
     */
    public void loadTeacherContent(okhttp3.MultipartBody.Part filterBy, okhttp3.RequestBody orderBy, okhttp3.RequestBody orderByDirection, okhttp3.RequestBody perPage, okhttp3.RequestBody page){
        Observer<TeacherChannelContentDTO> observer = new Observer<TeacherChannelContentDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(TeacherChannelContentDTO teacherChannelContentDTO) {
                view.showTeacherContentList(teacherChannelContentDTO);
            }

            // TeacherContentPresenter2.this.view names the same final field that the bare view
            // refers to in onNext and onComplete.
            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    TeacherContentPresenter2.this.view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    TeacherContentPresenter2.this.view.onNetworkError();
                } else {
                    TeacherContentPresenter2.this.view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        // A null from liveApiWithLongTimeout() skips the request and reports onNoInternet.
        if (liveApiWithLongTimeout() != null) {
            subscribe2(liveApiWithLongTimeout().saveFileToChannel(filterBy, orderBy, orderByDirection, perPage, page), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * All five arguments are RequestBody values forwarded to updateFileToChannel through
     * liveApi(); the emitted DTO goes to showTeacherContentItem.
     */
    public void loadTeacherContentPage(okhttp3.RequestBody filterBy, okhttp3.RequestBody orderBy, okhttp3.RequestBody orderByDirection, okhttp3.RequestBody perPage, okhttp3.RequestBody page){
        Observer<TeacherChannelContentDTO> observer = new Observer<TeacherChannelContentDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(TeacherChannelContentDTO teacherChannelContentDTO) {
                view.showTeacherContentItem(teacherChannelContentDTO);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    TeacherContentPresenter2.this.view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    TeacherContentPresenter2.this.view.onNetworkError();
                } else {
                    TeacherContentPresenter2.this.view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe2(liveApi().updateFileToChannel(filterBy, orderBy, orderByDirection, perPage, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
