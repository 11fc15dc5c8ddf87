/*
 * Fetches lesson details for a teacher and shows them on a LessonDetailsView. Success goes to
 * showLessons, timeouts and unknown hosts go to onNetworkError, and other failures go to
 * showError. A null liveApi() leads to onNoInternet.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.LessonDetailsView;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class LessonsPresenter extends ApiClient {

    /**
     * isStudent is forwarded with teacherId to getLessonDetails. The list goes to showLessons as
     * received, and only completion hides progress.
     */
    public void loadLessons(LessonDetailsView view, long teacherId, boolean isStudent){
        Observer<List<LessonsDTO>> lessonsResponse = new Observer<List<LessonsDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(List<LessonsDTO> lessonsDTOS) {
                view.showLessons(lessonsDTOS);
            }

            @Override
            public void onError(Throwable e) {
                // For example, a lookup that fails with UnknownHostException calls onNetworkError
                // and not showError. Under the RxJava contract onComplete then never fires, so
                // hideProgress is not reached.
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

        if(liveApi() != null)
            subscribe2(liveApi().getLessonDetails(teacherId, isStudent), lessonsResponse);
        else
            view.onNoInternet();
    }
}
