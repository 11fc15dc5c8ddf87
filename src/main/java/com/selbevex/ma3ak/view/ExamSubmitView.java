/*
 * Exam callback with two methods: one SaveExamResultDTO and one list of ExamsViewModelDTO, each
 * arriving separately.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExamSubmitView extends BaseView {
    void showSaveExamResult(SaveExamResultDTO examResult);

    void showExams(List<ExamsViewModelDTO> examsViewModelDTOS);
}
