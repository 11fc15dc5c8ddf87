package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.AddExamResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Ma3akMetaDataDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeResultDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.Calendar;

/**
 * View for building exams. Metadata, question results, the add response and the save result each
 * arrive through their own callback. showRequestError pairs a message with an int code.
 */
public interface ExamView extends BaseView {
    void showBooleanStatus(Boolean result);

    void showMetaData(Ma3akMetaDataDTO ma3akMetaDataDTO);

    void showDate(Calendar abstractCurrentCalender, boolean isFromDate);

    void showMetaDataList(Ma3akMetaDataDTO ma3akMetaDataDTO);

    void showRequestError(String message, int errorCode);

    void showQuestionResult(QuestionTypeResultDTO questionResult);

    void showAddExamResponse(AddExamResponseDTO addExamResponseDTO);

    void showSaveExamResult(SaveExamResultDTO examResult);
}
