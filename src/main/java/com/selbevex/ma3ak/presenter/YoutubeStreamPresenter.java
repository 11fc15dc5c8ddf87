/*
 * Creates live-stream resources for a teacher and reports them to a TeacherContentJsonView.
 * saveTeacherContent goes through ApiClient's liveApiWithLongTimeout(). createBroadcast,
 * createStream and bindStreamToBroadcast instead build raw OkHttp POST requests to paths under
 * serverUrl(), parse each reply into an org.json JSONObject on an io thread and deliver it on the
 * Android main thread. The three raw calls share handleError, and each hands its reply to a
 * different view method: showContentDetails, showContentSummary or showContentStatus. Nothing here
 * keeps the returned ids, so the caller must take the stream and broadcast ids from those replies
 * before calling bindStreamToBroadcast.
 */
package com.selbevex.ma3ak.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.TeacherContentJsonView;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.youtube.AddStreamDTO;
import com.selbevex.ma3ak.mvp.model.dto.youtube.YoutubeAddBroadCastDTO;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class YoutubeStreamPresenter extends ApiClient {

    /**
     * Media type for every raw request body built here.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final TeacherContentJsonView view;

    public YoutubeStreamPresenter(TeacherContentJsonView view) {
        this.view = view;
    }



    /**
     * Uses the long-timeout API client; the returned TeacherChannelContentDTO goes to
     * showTeacherContent and completion to hideProgress.
     */
    public void saveTeacherContent(TeacherChannelContentDTO content) {
        Observer observer = new Observer<TeacherChannelContentDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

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
            public void onNext(TeacherChannelContentDTO content) {
                view.showTeacherContent(content);
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        // A null client means no request is sent and only onNoInternet is reported.
        if (liveApiWithLongTimeout() != null) {
            subscribe2(liveApiWithLongTimeout().addBroadcastedContentToChannel(content), observer);
        }else {
            view.onNoInternet();
        }

    }

    /**
     * The suppressed lint check concerns the Disposable that subscribe returns and this method
     * drops, so the request cannot be cancelled from here once started.
     */
    @SuppressLint("CheckResult")
    public void createBroadcast(YoutubeAddBroadCastDTO body, String token) {

        // The whole DTO is serialized with Gson as the POST body.
        String jsonBody = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonBody);

        // HttpUrl.get throws IllegalArgumentException for a malformed URL on the caller's thread,
        // before the Observable exists, so that failure never reaches handleError. The token
        // travels both as the access_token query parameter and, below, as a Bearer header.
        String url = HttpUrl.get(serverUrl() + "youtube/v3/liveBroadcasts")
                .newBuilder()
                .addQueryParameter("part", "id,snippet,contentDetails,status")
                .addQueryParameter("access_token", token)
                .build()
                .toString();

        // Each call makes a new OkHttpClient with default settings instead of using a client from
        // ApiClient.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Authorization", String.format("Bearer %s", token))
                .addHeader("Accept", "application/json")
                .addHeader("part", "snippet,contentDetails,status")
                .addHeader("Content-Type", "application/json")
                .post(requestBody);

        Request request = requestBuilder
                .build();

        // The blocking execute runs on the io scheduler, and results are observed on the main
        // thread, so the view methods run there.
        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
            try {
                // An HTTP error status does not throw here; its JSON body is emitted as a normal
                // result, so the view must inspect it.
                Response response = okHttpClient.newCall(request).execute();
                String result = response.body().string();
                // A body that is not a JSON object makes this throw JSONException.
                // Observable.create passes such exceptions to the error consumer, so they reach
                // handleError just as the caught IOException does.
                JSONObject jsonResult = new JSONObject(result);
                emitter.onNext(jsonResult);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                })
                .doOnError(e -> {
                })
                .doOnComplete(() -> {
                })
                .subscribe(m -> {
                    // If this throws, RxJava's lambda observer routes the exception to the error
                    // consumer below.
                    handleBroadcastResult(m);
                }, throwable -> {
                    handleError(throwable);
                });
    }

    private void handleBroadcastResult(JSONObject m) throws Exception {
        view.showContentDetails(m);
    }

    /**
     * Shared by all three raw requests. The try block means that any exception thrown by the view
     * calls ends in the generic try_again_later string instead of escaping.
     */
    private void handleError(Throwable e) {
        try {

            // Timeouts and unknown hosts become onNetworkError; everything else, including a
            // JSONException from parsing, shows its message.
            if (e instanceof SocketTimeoutException) {
                view.onNetworkError();
            } else if (e instanceof UnknownHostException) {
                view.onNetworkError();
            } else {
                view.showError(e.getMessage());
            }

        } catch (Exception e_) {
            view.showError(App.appContext.getString(R.string.try_again_later));
        }
    }


    /**
     * Same pipeline as createBroadcast, but it posts to liveStreams with the cdn part and reports
     * to showContentSummary.
     */
    @SuppressLint("CheckResult")
    public void createStream(AddStreamDTO body, String token) {

        String jsonBody = new Gson().toJson(body);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonBody);

        String url = HttpUrl.get(serverUrl() + "youtube/v3/liveStreams")
                .newBuilder()
                .addQueryParameter("part", "snippet,cdn,contentDetails,status")
                .addQueryParameter("access_token", token)
                .build()
                .toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Authorization", String.format("Bearer %s", token))
                .addHeader("Accept", "application/json")
                .addHeader("part", "snippet,cdn,contentDetails,status")
                .addHeader("Content-Type", "application/json")
                .post(requestBody);

        Request request = requestBuilder
                .build();

        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
            try {
                Response response = okHttpClient.newCall(request).execute();
                String result = response.body().string();
                JSONObject jsonResult = new JSONObject(result);
                emitter.onNext(jsonResult);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                })
                .doOnError(e -> {
                })
                .doOnComplete(() -> {
                })
                .subscribe(m -> {
                    handleStreamResult(m);
                }, throwable -> {
                    handleStreamError(throwable);
                });
    }

    /**
     * Only forwards to handleError, so stream errors are shown exactly like broadcast and bind
     * errors.
     */
    private void handleStreamError(Throwable e) throws Exception {
        handleError(e);
    }

    private void handleStreamResult(JSONObject m) throws Exception {
        view.showContentSummary(m);
    }

    /**
     * Links an existing stream to an existing broadcast by passing both ids as query parameters.
     * The body is an empty JSON object, and the reply goes to showContentStatus.
     */
    @SuppressLint("CheckResult")
    public void bindStreamToBroadcast(String streamId, String broadcastId, String token) {
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, "{}");

        // streamId and id are added through the HttpUrl builder, which percent-encodes them.
        String url = HttpUrl.get(serverUrl() + "youtube/v3/liveBroadcasts/bind")
                .newBuilder()
                .addQueryParameter("part", "id,snippet,contentDetails,status")
                .addQueryParameter("access_token", token)
                .addQueryParameter("streamId", streamId)
                .addQueryParameter("id", broadcastId)
                .build()
                .toString();


        OkHttpClient okHttpClient = new OkHttpClient();

        // Unlike the other two calls, this adds no part or Content-Type header; the content type
        // comes from JSON_MEDIA_TYPE on the body.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Authorization", String.format("Bearer %s", token))
                .addHeader("Accept", "application/json")
                .post(requestBody);

        Request request = requestBuilder
                .build();

        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {
            try {
                Response response = okHttpClient.newCall(request).execute();
                String result = response.body().string();
                JSONObject jsonResult = new JSONObject(result);
                emitter.onNext(jsonResult);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                })
                .doOnError(e -> {
                })
                .doOnComplete(() -> {
                })
                .subscribe(m -> {
                    handleBindResult(m);
                }, throwable -> {
                    handleBindError(throwable);
                });

    }

    private void handleBindError(Throwable e) throws Exception {
        handleError(e);
    }

    private void handleBindResult(JSONObject m) throws Exception {
        view.showContentStatus(m);
    }


}
