package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.network.BaseView;

import org.json.JSONObject;

/**
 * Callbacks of YoutubePresenter for the live publisher screen: ending the YouTube broadcast
 * (reply or error code 10000/10001/10002) and the content-date update that follows it.
 */
public interface RtmpCallbacks extends BaseView {
    void onStreamEnded(JSONObject response);

    void onStreamError(int statusCode);

    void onStopResult(Boolean isStopped);

    void onError(String errorMessage);

    void dismissLoader();

    void dismissProgress();
}
