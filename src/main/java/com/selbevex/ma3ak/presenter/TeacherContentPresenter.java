/*
 * Handles channel content for a ChannelContentView held in a final field: deleting an item,
 * fetching a video's details, loading a page of broadcast content and requesting stream tokens.
 * Three of the four requests go through liveApi(). They end with dismissLoading on completion, and
 * with onApiUnavailable when liveApi() is null. loadVideo differs: it calls the API from
 * ApiClient.createVimeoApi(), maps some HTTP status codes to onTokenError, does nothing on
 * completion and does nothing when liveApi() is null.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ChannelContentView;
import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;

public class TeacherContentPresenter extends ApiClient {

    private final ChannelContentView view;

    public TeacherContentPresenter(ChannelContentView view) {
        this.view = view;
    }

    /**
     * Calls removeChannelContent and passes the Boolean reply to onDeleteResult.
     */
    public void saveContent(TeacherChannelContentDTO contentDTO) {
        Observer observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean added) {
                view.onDeleteResult(added);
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
                view.dismissLoading();
            }
        };

        if (liveApi() != null) {
            subscribe2(
                    liveApi().removeChannelContent(contentDTO),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }

    }

    public void loadVideo(String clip) {
        Observer observer = new Observer<VideoVimeoDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VideoVimeoDTO model) {
                view.onVideoVimeoFetched(model);
            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else if (e instanceof HttpException) {
                    // For example, a 404 reply calls onTokenError(404), while a 500 reply goes to
                    // onError with the exception message.
                    HttpException httpException = (HttpException) e;

                    // forbidden, no-content and not-found responses go to onTokenError, others to onError
                    if (httpException.response().code() == 403 || httpException.response().code() == 204 || httpException.response().code() == 404) {
                        view.onTokenError(httpException.response().code());
                    } else {
                        view.onError(e.getMessage());
                    }
                } else
                    view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // The request is sent only when liveApi() is non-null, even though the call itself goes to
        // createVimeoApi(); otherwise nothing at all reaches the view.
        if (liveApi() != null) {
            subscribe2(
                    ApiClient.createVimeoApi().updateVideo(clip),
                    observer
            );
        }


    }

    /**
     * Passes channelId and page to getBroadcastedContentForTeacher and forwards the list to
     * onContentLoaded.
     */
    public void loadChannelPage(long channelId, int page) {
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
                view.dismissLoading();
            }
        };

        if (liveApi() != null) {
            subscribe2(
                    liveApi().getBroadcastedContentForTeacher(channelId, page),
                    observer
            );

        } else {
            view.onApiUnavailable();
        }
    }

    /**
     * Sends the content item to startBroadcastingVideo and forwards the ApplicationTokensDTO reply
     * to onStreamTokenReceived; dismissLoading follows only on success.
     */
    public void loadTokens(TeacherChannelContentDTO contentDTO) {
        Observer observer = new Observer<ApplicationTokensDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApplicationTokensDTO model) {
                view.onStreamTokenReceived(model);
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
                view.dismissLoading();
            }
        };
        if (liveApi() != null) {
            subscribe2(
                    liveApi().startBroadcastingVideo(contentDTO),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }
}
