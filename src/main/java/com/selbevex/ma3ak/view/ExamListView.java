/*
 * Callback that receives a list of ExamDTO, plus the BaseView callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExamListView extends BaseView {
    void showExams(List<ExamDTO> exams);
}
