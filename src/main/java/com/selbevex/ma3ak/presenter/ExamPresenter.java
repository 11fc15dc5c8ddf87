package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamSaveResultView;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import g.b.s;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * Handles exam form submission, saving exam answers and paged exam lists for one
 * ExamSaveResultView.
 */
public class ExamPresenter extends ApiClient {
    ExamSaveResultView view;

    public ExamPresenter(ExamSaveResultView view) {
        this.view = view;
    }

    /**
     * Form submission goes through liveApi(). The map is sent as given, and the reply arrives in
     * showResponse.
     */
    public void submitForm(Map<String, Object> form){
        s<GeneralResponceDTO> observer = new s<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(g.b.y.b_2 d) {

            }

            @Override
            public void onNext(GeneralResponceDTO response) {
                view.showResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // Timeout and DNS failure are both reported as network errors rather than as a
                // message.
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().submitExamForm(form), observer);
        } else {
            view.onNoInternet();
        }
    }
    /**
     * Answers are posted to the saveExamResult endpoint through adminApi(), not liveApi(), so its
     * availability is checked separately.
     */
    public void saveExamAnswers(JsonObject examAnswers) {
        s<SaveExamResultDTO> observer = new s<SaveExamResultDTO>() {
            @Override
            public void onSubscribe(g.b.y.b_2 d) {

            }

            @Override
            public void onNext(SaveExamResultDTO result) {
                view.showSaveExamResult(result);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();

            }
        };
        if (adminApi() != null) {
            subscribe(adminApi().saveExamResult(examAnswers), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Loads one page of exams for a course and user. Progress is hidden only when the stream
     * completes, never in onError.
     */
    public void loadExams(long courseId, long userId, int page) {
        s<List<ExamsViewModelDTO>> observer = new s<List<ExamsViewModelDTO>>() {
            @Override
            public void onSubscribe(g.b.y.b_2 d) {

            }

            @Override
            public void onNext(List<ExamsViewModelDTO> exams) {
                view.showExams(exams);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().getExams(courseId, userId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
