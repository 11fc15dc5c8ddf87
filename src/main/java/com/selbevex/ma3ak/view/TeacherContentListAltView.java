/*
 * Callback that receives a list of TeacherChannelContentDTO; its single method matches
 * TeacherContentListView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface TeacherContentListAltView extends BaseView {
    void showTeacherContents(List<TeacherChannelContentDTO> teacherContents);
}
