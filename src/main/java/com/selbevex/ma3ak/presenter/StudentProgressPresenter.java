/*
 * Fetches one page of a user's progress through liveApi().getStudentProgress and passes the list
 * to the StudentProgressView given at construction. An RxJava Observer routes the list to
 * showStudentProgress, timeouts and unknown hosts to onNetworkError, and other errors to
 * showError. It calls hideProgress on completion. A null liveApi() makes the view show
 * onNoInternet and no request is sent.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentProgressView;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class StudentProgressPresenter extends ApiClient {
    StudentProgressView view;

    public StudentProgressPresenter(StudentProgressView view) {
        this.view = view;
    }

    public void loadStudentProgress(long userId, int page) {
        Observer<List<StudentProgressDTO>> observer = new Observer<List<StudentProgressDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentProgressDTO> studentProgressList) {
                view.showStudentProgress(studentProgressList);
            }

            @Override
            public void onError(Throwable e) {
                // Network failures share one view callback. Other exceptions pass their message,
                // possibly null, to showError, and no path here retries the request.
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
            subscribe(liveApi().getStudentProgress(userId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
