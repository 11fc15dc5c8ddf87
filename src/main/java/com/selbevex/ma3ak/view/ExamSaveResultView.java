/*
 * Exam callback receiving a SaveExamResultDTO, an ExamsViewModelDTO list and a GeneralResponceDTO,
 * each through its own method; the first two match ExamSubmitView's signatures.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExamSaveResultView extends BaseView {
    void showSaveExamResult(SaveExamResultDTO saveExamResultReturnDTO);

    void showExams(List<ExamsViewModelDTO> examsViewModelDTOS);

    void showResponse(GeneralResponceDTO generalResponceDTO);
}
