/*
 * Callback that receives one TeacherModel, plus the BaseView callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.network.BaseView;

public interface TeacherProfileView extends BaseView {
    void showTeacherProfile(TeacherModel teacherModel);
}
