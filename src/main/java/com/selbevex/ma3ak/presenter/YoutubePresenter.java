/*
 * Ends a live broadcast by posting a transition request directly with OkHttp, and calls
 * updateContentDate for a channel through the regular API, reporting both to the RtmpCallbacks
 * view from the constructor. endBroadcast builds the URL from serverUrl(), runs the blocking call
 * on the io scheduler inside Observable.create and delivers results on the Android main thread.
 * There, handleResponse passes the parsed JSON to onStreamEnded, and handleError maps failures to
 * network, stream or general errors. checkSubscription uses the Observer pattern of the other
 * presenters and passes a Boolean to onStopResult.
 */
package com.selbevex.ma3ak.presenter;

import android.annotation.SuppressLint;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.RtmpCallbacks;

import io.reactivex.Observable;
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

public class YoutubePresenter extends ApiClient {
    /**
     * Used as the content type of the request body built in endBroadcast.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType
            .parse("application/json; charset=utf-8");


    RtmpCallbacks view;

    public YoutubePresenter(RtmpCallbacks view) {
        this.view = view;

    }

    /**
     * Matching is done on the lowercased message in a fixed order, so the first keyword wins: for
     * example, "Stream is invalid" contains both "stream" and "invalid" and gives
     * onStreamError(10002).
     */
    private void handleError(Throwable e) throws Exception {
        if (e instanceof SocketTimeoutException)
            view.onNetworkError();
        else if (e instanceof UnknownHostException)
            view.onNetworkError();
        else {
            if (e.getMessage().toLowerCase().contains("redundant"))
                view.onStreamError(10000);
            else if (e.getMessage().toLowerCase().contains("stream"))
                view.onStreamError(10002);
            else if (e.getMessage().toLowerCase().contains("invalid"))
                view.onStreamError(10001);
            else view.onError(e.getMessage());
        }
    }

    private void handleResponse(JSONObject object) throws Exception {
        view.onStreamEnded(object);

    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, so this
     * class cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    public void endBroadcast(String broadcastId, String token) {

        // The body is an empty JSON object; the transition parameters travel as query parameters
        // below.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, "{ }");
        HttpUrl.Builder httpBuilder = HttpUrl
                .get(serverUrl() + "youtube/v3/liveBroadcasts/transition")
                .newBuilder();

        httpBuilder.addQueryParameter("id", broadcastId);
        httpBuilder.addQueryParameter("part", "id,status");
        httpBuilder.addQueryParameter("broadcastStatus", "complete");
        httpBuilder.addQueryParameter("access_token", token);

        String url = httpBuilder.build().toString();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The token is sent twice, as the access_token query parameter and as a Bearer
        // Authorization header.
        builder.addHeader("Authorization", String.format("Bearer %s", token));
        builder.addHeader("Accept", "application/json");
        builder.addHeader("part", "id,status");
        builder.addHeader("Content-Type", "application/json");
        builder.post(body);
        Request request = builder.build();


        // execute() blocks, which is why the call runs on Schedulers.io(); a non-2xx reply becomes
        // an Exception whose message is the response body, and handleError then scans that message
        // for keywords.
        Observable.<JSONObject>create(
                emitter -> {
                    try {
                        Response response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            emitter.onNext(jsonObject);
                        } else
                            emitter.onError(new Exception(response.body().string()));

                        emitter.onComplete();
                    } catch (IOException e) {
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(
                d -> {

                }).doOnError(
                e -> {
                    // The view learns of errors only here; the empty error consumer passed to
                    // subscribe keeps RxJava from treating the error as unhandled.
                    handleError(e);
                }).doOnComplete(
                () -> {

                }).subscribe(
                object -> {
                    handleResponse(object);
                },
                error -> {

                }
        );

    }

    public void checkSubscription(long channelId) {

        Observer observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.onStopResult(aBoolean);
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
                // On success the view gets dismissLoader, while the null-API branch below calls
                // dismissProgress instead.
                view.dismissLoader();

            }
        };

        if (liveApi() != null) {
            subscribe2(liveApi().updateContentDate(channelId),
                    observer
            );
        } else {
            view.dismissProgress();
        }

    }
}
