/*
 * Sends a student's exam and exercise answers to the live API and reports back to an
 * ExamSubmitView2. updateExam and submitExam post the same ExamsViewModelDTO type to different
 * endpoints, but both deliver the server reply to onExamSaved, so the view cannot tell them apart
 * by callback. Each request ends with onRequestCompleted on success, showNetworkError or showError
 * on failure, and onApiUnavailable when liveApi() is null.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.view.ExamSubmitView2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExamSubmitPresenter extends ApiClient {


    /**
     * Holds the view for all three requests; set once in the constructor.
     */
    ExamSubmitView2 view;


    public ExamSubmitPresenter(ExamSubmitView2 view) {
        this.view = view;
    }


    /**
     * Posts the exam to saveStudentCreatedExamSolution; the GeneralResponceDTO reply is relayed
     * unchanged to onExamSaved.
     */
    public void updateExam(ExamsViewModelDTO exam) {

        Observer observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO responce) {
                view.onExamSaved(responce);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and unknown hosts both map to showNetworkError; any other error sends
                // its possibly null message to showError.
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

        if (liveApi() != null) {
            subscribe2(liveApi().saveStudentCreatedExamSolution(exam), observer);
        }else {
            view.onApiUnavailable();
        }
    }

    /**
     * Same flow as updateExam but posts to saveExamResult, so the endpoint is the only difference
     * between the two.
     */
    public void submitExam(ExamsViewModelDTO exam) {
        Observer observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO responce) {
                view.onExamSaved(responce);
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


        // A null liveApi() means no request is sent. onApiUnavailable is then the only callback,
        // and onRequestCompleted is not called.
        if (liveApi() != null) {
            subscribe2(liveApi().saveExamResult(exam), observer);
        }else {
            view.onApiUnavailable();
        }
    }


    /**
     * The server answers with a Long rather than a DTO, and that value is passed unchanged to
     * onSaveResult.
     */
    public void submitExerciseSolution(StudentContentExerciseSolutionDTO exam) {
        Observer observer = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long responce) {
                view.onSaveResult(responce);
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

            // onRequestCompleted follows onSaveResult on success but is not reached after an
            // error, so a view that hides progress only here keeps it visible after a failure.
            @Override
            public void onComplete() {
                view.onRequestCompleted();
            }
        };

        if (liveApi() != null) {
            subscribe2(liveApi().saveContentExerciseSolution(exam), observer);
        }else {
            view.onApiUnavailable();
        }
    }


}
