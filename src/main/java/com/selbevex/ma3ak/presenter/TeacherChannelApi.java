package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.view.TeacherContentListView;

import io.reactivex.Observer;

import java.util.List;

/**
 * Presenter for the broadcast videos a student may see on one teacher's channel. Results and
 * failures go to the view given at construction.
 */
public class TeacherChannelApi extends ApiClient {
    TeacherContentListView view;

    public TeacherChannelApi(TeacherContentListView view) {
        this.view = view;
    }

    /**
     * The endpoint takes the student first: (StudentId, TeacherId, Page). When liveApi() is null,
     * no request is made and the view gets onNoInternet instead.
     */
    public void loadTeacherChannelContent(long teacherId, long studentId, int page) {
        Observer<List<TeacherChannelContentDTO>> observer = new ViewObserver<List<TeacherChannelContentDTO>>(view) {
            @Override
            public void onNext(List<TeacherChannelContentDTO> contents) {
                view.showTeacherContents(contents);
            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().getBroadcastedContentForStudent(studentId, teacherId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
