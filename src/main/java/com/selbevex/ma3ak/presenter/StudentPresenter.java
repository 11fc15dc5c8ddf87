/*
 * Sends invitation and teacher-list requests, and every result goes to the PendingTeachersView
 * stored by the constructor. Each method wraps one liveApi() call in an Observer that forwards the
 * reply. That Observer reports timeouts and unknown hosts as onNetworkError and other failures by
 * message, and ends with onRequestComplete. A null API skips the request and calls
 * onApiUnavailable instead.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.PendingTeachersView;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class StudentPresenter extends ApiClient {

    PendingTeachersView view;

    public StudentPresenter(PendingTeachersView view) {
        this.view = view;
    }

    /**
     * The caller builds the map; it is passed unchanged to acceptInvitation, and the
     * GeneralResponceDTO reply goes to onAcceptResult.
     */
    public void submitForm(Map<String, Object> body) {
        Observer observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GeneralResponceDTO model) {
                view.onAcceptResult(model);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onRequestComplete();
            }
        };
        if (liveApi() != null) {
            subscribe2(
                    liveApi().acceptInvitation(body),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }

    /**
     * limit and offset are passed unchanged to getMyTeachers, so paging is left to the server; the
     * returned list is forwarded to onTeachersLoaded.
     */
    public void loadStudents(long toUser, int limit, int offset) {
        Observer observer = new Observer<List<StudentTeacherDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<StudentTeacherDTO> model) {
                view.onTeachersLoaded(model);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                // onRequestComplete runs only after a successful reply; failures end in
                // onNetworkError or onError instead.
                view.onRequestComplete();
            }
        };
        if (liveApi() != null) {
            subscribe2(
                    liveApi().getMyTeachers(toUser, limit, offset),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }

    /**
     * Rejects a teacher's invitation from a map the caller builds. The reply goes to onRejectResult,
     * separate from submitForm's onAcceptResult.
     */
    public void updateStudent(Map<String, Object> body) {
        Observer observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GeneralResponceDTO model) {
                view.onRejectResult(model);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.onRequestComplete();
            }
        };
        if (liveApi() != null) {
            subscribe2(
                    liveApi().rejectInvitation(body),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }
}
