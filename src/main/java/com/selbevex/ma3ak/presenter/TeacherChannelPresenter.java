/*
 * Sends teacher channel content and video uploads and reports the results to one TeacherVideoView
 * fixed at construction. One method posts content as five RequestBody values through liveApi().
 * Another posts a whole TeacherChannelContentDTO through liveApiWithLongTimeout(). The third
 * creates a video through the client returned by ApiClient.createVimeoApi(). Each method builds an
 * RxJava Observer that shows the reply on the view and splits failures into network errors and
 * messages.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.UploadDTO3;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;
import com.selbevex.ma3ak.view.TeacherVideoView;

import io.reactivex.Observer;
import okhttp3.RequestBody;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TeacherChannelPresenter extends ApiClient {

    /**
     * Shared by all three Observers and set only in the constructor.
     */
    TeacherVideoView view;

    public TeacherChannelPresenter(TeacherVideoView view) {
        this.view = view;
    }

    /**
     * Each RequestBody is forwarded unchanged to updateFileToChannel in the order received, so the
     * caller must already have encoded even isFree and videoUrl as request bodies.
     */
    public void uploadChannelContent(RequestBody teacherId, RequestBody title, RequestBody description, RequestBody isFree, RequestBody videoUrl){
        Observer<TeacherChannelContentDTO> teacherChannelResponse = new Observer<TeacherChannelContentDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(TeacherChannelContentDTO teacherChannelResponseDTO) {
                view.showTeacherContent(teacherChannelResponseDTO);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().updateFileToChannel(teacherId, title, description, isFree, videoUrl), teacherChannelResponse);
        else
            view.onNoInternet();
    }

    /**
     * Posts the whole DTO through liveApiWithLongTimeout() rather than liveApi(). A null from it
     * leads to onNoInternet.
     */
    public void updateChannelContent(TeacherChannelContentDTO model){
        Observer<TeacherChannelContentDTO> teacherChannelResponse = new Observer<TeacherChannelContentDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            // This parameter shadows the outer model, so showContentUpdate receives the server's
            // reply, not the object that was sent.
            @Override
            public void onNext(TeacherChannelContentDTO model) {
                view.showContentUpdate(model);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if(liveApiWithLongTimeout() != null)
            subscribe2(liveApiWithLongTimeout().addBroadcastedContentToChannel(model), teacherChannelResponse);
        else
            view.onNoInternet();
    }

    /**
     * Sends the UploadDTO3 to createVideo on the client from ApiClient.createVimeoApi() and shows
     * the VideoVimeoDTO reply with showVideo.
     */
    public void uploadVideo(UploadDTO3 model){
        Observer<VideoVimeoDTO> uploadResponse = new Observer<VideoVimeoDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(VideoVimeoDTO uploadResponseDTO) {
               view.showVideo(uploadResponseDTO);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            // Completion calls nothing, so progress is not hidden from here when the upload
            // succeeds.
            @Override
            public void onComplete() {
            }
        };

        // When liveApi() is null, nothing is sent and the view gets no callback at all.
        if(liveApi() != null)
            subscribe2(ApiClient.createVimeoApi().createVideo(model), uploadResponse);
    }
}
