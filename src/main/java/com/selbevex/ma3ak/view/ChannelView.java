package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

/**
 * The teacher's media or documents list: loads pages of channel content and removes items.
 * hideLoading is called when no client is available.
 */
public interface ChannelView extends BaseView {
    void onContentRemoved(Boolean isDeleted);

    void onContentLoaded(List<TeacherChannelContentDTO> teacherChannelContent);

    void onError(String error);

    void onRequestComplete();

    void hideLoading();
}
