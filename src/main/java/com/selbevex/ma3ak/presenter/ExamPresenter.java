/*
 * Runs exam requests for an ExamSaveResultView: submitting a form map, posting exam answers as
 * JSON, and loading a page of exams for a course and user. Each method creates its own RxJava
 * Observer that passes the payload to a single view method. That observer sends timeouts and
 * unknown hosts to onNetworkError and other failures to showError, and hides progress when the
 * stream completes. Before subscribing, each method checks that its API accessor is non-null;
 * otherwise it calls onNoInternet and issues no request.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamSaveResultView;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class ExamPresenter extends ApiClient {
    ExamSaveResultView view;

    public ExamPresenter(ExamSaveResultView view) {
        this.view = view;
    }

    /**
     * The map is handed unchanged to liveApi().removeStudentFromExam, and the GeneralResponceDTO
     * reply is shown through showResponse.
     */
    public void submitForm(Map<String, Object> form){
        Observer<GeneralResponceDTO> observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO response) {
                view.showResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // SocketTimeoutException and UnknownHostException are treated alike. Any other
                // Throwable is shown by its message, which may be null.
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
                // Only a completed stream hides progress here. After an error, the view gets
                // onNetworkError or showError instead.
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().removeStudentFromExam(form), observer);
        } else {
            view.onNoInternet();
        }
    }
    /**
     * Answers are posted to the submitExamResult endpoint through adminApi(), not liveApi(), so its
     * availability is checked separately.
     */
    public void saveExamAnswers(JsonObject examAnswers) {
        Observer<SaveExamResultDTO> observer = new Observer<SaveExamResultDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(SaveExamResultDTO result) {
                // The SaveExamResultDTO goes to showSaveExamResult; no field of it is inspected in
                // this presenter.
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
            subscribe(adminApi().submitExamResult(examAnswers), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * courseId, userId and page are passed in that order to getStudentExamsForTeacher. Each page's
     * list goes straight to showExams because the presenter keeps no list between calls.
     */
    public void loadExams(long courseId, long userId, int page) {
        Observer<List<ExamsViewModelDTO>> observer = new Observer<List<ExamsViewModelDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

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
            subscribe(liveApi().getStudentExamsForTeacher(courseId, userId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
