/*
 * Callback for a StudentTeacherDTO list and a GeneralResponceDTO message, with the same two
 * signatures as StudentTeacherListView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentTeacherView extends BaseView {
    void showStudentTeachers(List<StudentTeacherDTO> studentTeacherDTOS);

    void showResponseMessage(GeneralResponceDTO generalResponceDTO);
}
