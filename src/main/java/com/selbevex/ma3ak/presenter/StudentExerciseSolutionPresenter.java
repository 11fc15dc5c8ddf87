/*
 * Loads a page of student exercise solutions and posts exam results on behalf of an
 * ExerciseSolutionView held from construction. Each method builds an RxJava Observer that forwards
 * its payload to one view method and turns timeouts and unknown hosts into onNetworkError. The
 * observer sends other failures to showError and calls hideProgress on completion. The solution
 * list goes through liveApi() and the result submission through adminApi(). Each method first
 * checks its own accessor and calls onNoInternet when it is null.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExerciseSolutionView;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class StudentExerciseSolutionPresenter extends ApiClient {
    ExerciseSolutionView view;

    public StudentExerciseSolutionPresenter(ExerciseSolutionView view) {
        this.view = view;
    }

    /**
     * channelId, courseId and page go to getStudentProgressDetailsForExercise. Every emitted list
     * is passed whole to showExerciseSolutions, with no merging across pages here.
     */
    public void loadExerciseSolutions(long channelId, long courseId, int page) {
        Observer<List<StudentContentExerciseSolutionDTO>> observer = new Observer<List<StudentContentExerciseSolutionDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentContentExerciseSolutionDTO> contents) {
                view.showExerciseSolutions(contents);
            }

            @Override
            public void onError(Throwable e) {
                // Both network exception types end in onNetworkError. Anything else is shown by
                // its message, which may be null.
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
                // Reached only when the stream completes without error, since onError and
                // onComplete are exclusive.
                view.hideProgress();

            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().getStudentProgressDetailsForExercise(channelId, courseId, page), observer);
        } else {
            view.onNoInternet();
        }

    }

    /**
     * Posts the JSON through adminApi().submitExamResult and shows the SaveExamResultDTO with
     * showSaveExamResult. Because it depends on adminApi(), it can report no internet while
     * loadExerciseSolutions still works, or the reverse.
     */
    public void saveExamResult(JsonObject examResult) {
        Observer<SaveExamResultDTO> observer = new Observer<SaveExamResultDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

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
            subscribe(adminApi().submitExamResult(examResult), observer);

        } else {
            view.onNoInternet();
        }
    }
}
