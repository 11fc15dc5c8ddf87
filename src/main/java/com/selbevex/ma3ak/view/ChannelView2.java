package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.network.BaseView;

/**
 * Callbacks of TokensPresenter: the YouTube token for a live video and the result of saving the
 * teacher's bio.
 */
public interface ChannelView2 extends BaseView {
    void onLiveTokenReceived(ApplicationTokensDTO token);

    void onBioSaved(Boolean saved);

    void onError(String error);

    void onRequestComplete();
}
