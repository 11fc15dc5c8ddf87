/*
 * Callback that receives a list of TeacherChannelContentDTO, with the same single method as
 * TeacherContentListAltView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface TeacherContentListView extends BaseView {
    void showTeacherContents(List<TeacherChannelContentDTO> teacherContents);
}
