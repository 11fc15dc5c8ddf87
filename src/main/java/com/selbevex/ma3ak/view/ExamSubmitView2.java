package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.network.BaseView;

/**
 * The exam page: a saved exam answers onExamSaved, a saved exercise solution answers onSaveResult
 * with the server's Long.
 */
public interface ExamSubmitView2 extends BaseView {
    void onExamSaved(GeneralResponceDTO value);

    void onSaveResult(Long value);

    void showNetworkError();

    void onRequestCompleted();

    void onApiUnavailable();
}
