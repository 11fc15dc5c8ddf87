package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

/**
 * Callbacks of TeacherContentPresenter for a teacher's broadcast videos: the list, removal, the
 * Vimeo check before removal (or its HTTP status) and the stream token.
 */
public interface ChannelContentView extends BaseView {
    void onContentLoaded(List<TeacherChannelContentDTO> contents);

    void onDeleteResult(Boolean deleted);

    void onVideoVimeoFetched(VideoVimeoDTO video);

    void onTokenError(int errorCode);

    void onStreamTokenReceived(ApplicationTokensDTO tokens);

    void onError(String error);

    void dismissLoading();

    void onApiUnavailable();
}
