/*
 * Target of TeacherContentPresenter2: saveFileToChannel results go to showTeacherContentList and
 * updateFileToChannel results go to showTeacherContentItem.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface TeacherContentView extends BaseView {
    void showTeacherContentList(TeacherChannelContentDTO teacherContent);

    void showTeacherContentItem(TeacherChannelContentDTO teacherContent);
}
