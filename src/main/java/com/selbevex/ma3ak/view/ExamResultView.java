/*
 * Exam callback that declares its own network-error, request-completed and hide-loading methods
 * alongside a save result and an ExamsViewModelDTO list.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExamResultView extends BaseView {
    void showSaveExamResult(SaveExamResultDTO examResult);

    void showExams(List<ExamsViewModelDTO> exams);

    void showNetworkError();

    void onRequestCompleted();

    void hideLoading();
}
