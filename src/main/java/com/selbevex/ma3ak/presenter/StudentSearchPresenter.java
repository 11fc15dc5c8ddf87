/*
 * Runs two API calls for a StudentSearchView through the inherited ApiClient. One is a search
 * driven by a parameter map that yields a list of students; the other posts an AddStudentDTO and
 * yields an Integer. Each builds an RxJava observer that forwards the value to the view, maps
 * timeouts and unknown hosts to onNetworkError and other errors to showError, and hides progress
 * on completion. When liveApi() returns null, it calls onNoInternet instead.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentSearchView;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

public class StudentSearchPresenter extends ApiClient {
    StudentSearchView view;

    public StudentSearchPresenter(StudentSearchView view) {
        this.view = view;
    }

    /**
     * Passes requestParams to searchMyStudentsToAddExam; each emitted list goes to
     * showSearchResults.
     */
    public void searchStudents(HashMap<String, Object> requestParams) {
        Observer<List<StudentSearchDTO>> observer = new Observer<List<StudentSearchDTO>>() {
            // The Disposable is discarded, so the request cannot be cancelled from this presenter.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentSearchDTO> studentSearchDTOS) {
                view.showSearchResults(studentSearchDTOS);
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
            subscribe2(liveApi().searchMyStudentsToAddExam(requestParams), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Posts addStudentDTO to addStudentsToExam and passes the Integer the server returns to
     * showAddedCount.
     */
    public void addStudent(AddStudentDTO addStudentDTO){
        Observer<Integer> observer = new Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                 view.showAddedCount(integer);
            }

            // Both network exception types share onNetworkError; other errors pass getMessage(),
            // possibly null, to showError.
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
            subscribe2(liveApi().addStudentsToExam(addStudentDTO), observer);
        } else {
            view.onNoInternet();
        }
    }
}
