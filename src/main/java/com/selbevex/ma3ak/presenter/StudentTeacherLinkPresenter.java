/*
 * Manages a student's teacher links for a StudentTeacherView held from construction.
 * submitLinkForm sends a form map through liveApi().deleteInvitation and shows the reply.
 * loadLinkedTeachers fetches teachers for a user and status through
 * getMyCurrentAndPendingStudents. Both build an RxJava Observer that forwards the payload, maps
 * timeouts and unknown hosts to onNetworkError and other failures to showError, and hides progress
 * on completion. If liveApi() is null, the view gets onNoInternet.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentTeacherView;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class StudentTeacherLinkPresenter extends ApiClient {
    StudentTeacherView view;
    public StudentTeacherLinkPresenter(StudentTeacherView view) {
        this.view = view;
    }

    /**
     * The map reaches deleteInvitation without any checks here. The GeneralResponceDTO reply goes
     * to showResponseMessage.
     */
    public void submitLinkForm(Map<String, Object> linkForm){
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
                // SocketTimeoutException and UnknownHostException are not told apart. Other errors
                // show their message, which may be null.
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
            subscribe(liveApi().deleteInvitation(linkForm), observer);
        } else {
            view.onNoInternet();
        }
    }


    /**
     * status is passed as given with userId to getMyCurrentAndPendingStudents; no range check is
     * made here. The list goes straight to showStudentTeachers.
     */
    public void loadLinkedTeachers(long userId, int status) {
        Observer<List<StudentTeacherDTO>> observer = new Observer<List<StudentTeacherDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentTeacherDTO> teachers) {
                view.showStudentTeachers(teachers);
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
                // Runs only after a successful stream. onError ends the stream without reaching
                // this callback.
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().getMyCurrentAndPendingStudents(userId, status), observer);
        } else {
            view.onNoInternet();
        }
    }
}
