/*
 * Loads a student's or parent's exam list through liveApi() and submits exam results through
 * adminApi(), reporting to an ExamResultView. Results go to showExams or showSaveExamResult,
 * network exceptions to showNetworkError, other errors to showError, and successful completion to
 * onRequestCompleted.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamResultView;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class StudentExamResultPresenter extends ApiClient {



    ExamResultView view;

    public StudentExamResultPresenter(ExamResultView view) {
        this.view = view;
    }


    /**
     * scheduleId and type are forwarded unchanged to getStudentExamsForStudentOrParent; the
     * returned list reaches showExams as is.
     */
    public void loadExamList(long scheduleId, int type) {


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
                    view.showNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.showNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.onRequestCompleted();
            }
        };

        // When liveApi() is null the view only gets hideLoading, with no error or no-internet
        // callback, so this case is not reported as a failure.
        if (liveApi() != null) {
            subscribe2(liveApi().getStudentExamsForStudentOrParent(scheduleId, type), observer);
        }else {
            view.hideLoading();
        }


    }


    /**
     * Takes a raw JsonObject and posts it as is to adminApi().submitExamResult; its shape is not
     * checked here.
     */
    public void saveResult(JsonObject exam) {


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
                if (e instanceof SocketTimeoutException) {
                    view.showNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.showNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            // Called only after a successful reply, never after onError.
            @Override
            public void onComplete() {
                view.onRequestCompleted();
            }
        };

        // A null adminApi() is handled like a null liveApi() above: hideLoading only.
        if (adminApi() != null) {
            subscribe2(adminApi().submitExamResult(exam), observer);
        }else {
            view.hideLoading();
        }

    }


}
