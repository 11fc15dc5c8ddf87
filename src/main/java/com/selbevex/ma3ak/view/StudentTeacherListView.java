/*
 * Callback receiving a StudentTeacherDTO list and a GeneralResponceDTO message; its two signatures
 * match those of StudentTeacherView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentTeacherListView extends BaseView {
    void showStudentTeachers(List<StudentTeacherDTO> studentTeacherDTOS);

    void showResponseMessage(GeneralResponceDTO result);
}
