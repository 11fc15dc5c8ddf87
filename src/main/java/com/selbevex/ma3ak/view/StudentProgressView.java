/*
 * Callback that receives a list of StudentProgressDTO, plus the callbacks inherited from BaseView.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface StudentProgressView extends BaseView {
    void showStudentProgress(List<StudentProgressDTO> studentProgressDTOS);
}
