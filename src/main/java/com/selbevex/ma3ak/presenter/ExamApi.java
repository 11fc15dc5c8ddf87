package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.view.ExamListView;

import io.reactivex.Observer;

import java.util.List;

/**
 * Presenter for a teacher's own exams. Results and failures go to the view given at construction.
 */
public class ExamApi extends ApiClient {
    ExamListView view;

    public ExamApi(ExamListView view) {
        this.view = view;
    }

    /**
     * One page of the teacher's exams whose exam, subject or grade name contains nameFilter (empty:
     * all), of one exam type (0: every type). When liveApi() is null, no request is made and the
     * view gets onNoInternet instead.
     */
    public void loadExams(String nameFilter, long teacherId, int page, long examTypeId) {
        Observer<List<ExamDTO>> observer = new ViewObserver<List<ExamDTO>>(view) {
            @Override
            public void onNext(List<ExamDTO> exams) {
                view.showExams(exams);
            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().getExamsForTeacher(nameFilter, teacherId, page, examTypeId), observer);
        } else {
            view.onNoInternet();
        }
    }
}
