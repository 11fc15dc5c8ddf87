/*
 * Handles a student's teacher list for a StudentTeacherListView held from construction.
 * submitStudentTeacherForm sends a form map through liveApi().deleteInvitation and reports the
 * reply. loadStudentTeachers fetches teachers filtered by user, course and status through
 * getMyTeachers. Each method builds an RxJava Observer that forwards its payload to the view, maps
 * timeouts and unknown hosts to onNetworkError and other failures to showError, and calls
 * hideProgress on completion. A null liveApi() sends nothing and reports onNoInternet.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentTeacherListView;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class StudentTeacherPresenter extends ApiClient {
    StudentTeacherListView view;
    public StudentTeacherPresenter(StudentTeacherListView view) {
        this.view = view;
    }

    /**
     * Uses the same deleteInvitation endpoint as StudentTeacherLinkPresenter.submitLinkForm. The
     * reply is shown through this class's own view type.
     */
    public void submitStudentTeacherForm(Map<String, Object> studentTeacherForm){
        Observer<GeneralResponceDTO> observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO response) {
                view.showResponseMessage(response);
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
            subscribe(liveApi().deleteInvitation(studentTeacherForm), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * courseId is an int here, passed with userId and status to getMyTeachers. The resulting list
     * is handed whole to showStudentTeachers.
     */
    public void loadStudentTeachers(long userId, int courseId, int status) {
        Observer<List<StudentTeacherDTO>> observer = new Observer<List<StudentTeacherDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentTeacherDTO> studentTeachers) {
                view.showStudentTeachers(studentTeachers);
            }

            @Override
            public void onError(Throwable e) {
                // Network errors share onNetworkError. Other exceptions send their message,
                // possibly null, to showError.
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
            subscribe(liveApi().getMyTeachers(userId, courseId, status), observer);
        } else {
            view.onNoInternet();
        }
    }
}
