/*
 * Serves an ExamSubmitView with two requests: loadExams lists student-created exams for a schedule
 * through liveApi(), and saveExamResult posts a result through adminApi(). Both map network
 * exceptions to onNetworkError and other errors to showError, and both call hideProgress on
 * completion.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamSubmitView;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class ExamResultPresenter extends ApiClient {



    /**
     * Set only in the constructor and used by both observers.
     */
    ExamSubmitView view;

    public ExamResultPresenter(ExamSubmitView view) {
        this.view = view;
    }


    /**
     * Passes scheduleId and type straight to getStudentCreatedExams; the list goes to showExams as
     * received, with no filtering or sorting.
     */
    public void loadExams(long scheduleId, int type) {


        Observer observer = new Observer<List<ExamsViewModelDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {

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


        // With liveApi() null no request runs and only onNoInternet reaches the view.
        if (liveApi() != null) {
            subscribe2(liveApi().getStudentCreatedExams(scheduleId, type), observer);
        }else {
            view.onNoInternet();
        }


    }

    /**
     * Takes a raw JsonObject, so the request shape is not checked here. The reply arrives as a
     * SaveExamResultDTO in showSaveExamResult.
     */
    public void saveExamResult(JsonObject exam) {
        Observer observer = new Observer<SaveExamResultDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SaveExamResultDTO result) {
                view.showSaveExamResult(result);
            }

            @Override
            public void onError(Throwable e) {
                // Timeout and unknown-host errors share onNetworkError; anything else passes its
                // possibly null message to showError.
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
        // This call depends on adminApi(), not liveApi(), so one can be unavailable while the
        // other works; when adminApi() is null only onNoInternet is sent.
        if (adminApi() != null) {
            subscribe2(adminApi().submitExamResult(exam), observer);
        }else {
            view.onNoInternet();
        }


    }




}
