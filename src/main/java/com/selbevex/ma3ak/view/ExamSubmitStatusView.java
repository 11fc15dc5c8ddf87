/*
 * Declares the same three methods as ExamSaveResultView plus showResponseStatus, so two methods
 * take GeneralResponceDTO and differ only by name.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

public interface ExamSubmitStatusView extends BaseView {
    void showResponseStatus(GeneralResponceDTO generalResponceDTO);

    void showSaveExamResult(SaveExamResultDTO saveExamResultReturnDTO);

    void showExams(List<ExamsViewModelDTO> examsViewModelDTOS);

    void showResponse(GeneralResponceDTO generalResponceDTO);
}
