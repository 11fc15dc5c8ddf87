/*
 * showTeacherContent and showContentUpdate both take a TeacherChannelContentDTO; showVideo takes a
 * VideoVimeoDTO.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface TeacherVideoView extends BaseView {
    void showTeacherContent(TeacherChannelContentDTO teacherChannelContentDTO);

    void showVideo(VideoVimeoDTO videoVimeoDTO);

    void showContentUpdate(TeacherChannelContentDTO teacherChannelContentDTO);
}
