/*
 * Sends exam requests for an ExamSubmitStatusView: posting an ExamDTO, posting a form map, posting
 * a JSON exam result, and loading a page of exam view models. Each method builds its own RxJava
 * Observer. The observer forwards one payload type to a view method, maps timeouts and unknown
 * hosts to onNetworkError and other failures to showError, and calls hideProgress on completion.
 * Three methods go through liveApi() and saveExamResult goes through adminApi(). A null accessor
 * reports onNoInternet instead of sending anything.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.JsonObject;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamSubmitStatusView;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class ExamManagerPresenter extends ApiClient {
    /**
     * Set once in the constructor and shared by every observer this class creates. Overlapping
     * requests therefore all report back to this one view.
     */
    private final ExamSubmitStatusView view;

    public ExamManagerPresenter(ExamSubmitStatusView viewModel) {
        this.view = viewModel;
    }

    /**
     * The ExamDTO is sent as is to liveApi().deleteExam. The GeneralResponceDTO reply goes to
     * showResponseStatus, while submitExamForm shows the same DTO type through showResponse, so
     * the view can tell the two replies apart.
     */
    public void submitExam(ExamDTO exam){
        Observer<GeneralResponceDTO> observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO response) {
                view.showResponseStatus(response);
            }

            @Override
            public void onError(Throwable e) {
                // The two network exception types share one view callback. Only other failures
                // carry a message, possibly null, to showError.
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
                // onComplete and onError never both fire for one stream, so a failed request
                // reaches the view through onNetworkError or showError with no hideProgress call
                // from this observer.
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe(liveApi().deleteExam(exam), observer);
        } else {
            view.onNoInternet();
        }
    }
    /**
     * The form map goes straight to liveApi().removeStudentFromExam without any key or value
     * checks here. Its contents must already match what that endpoint reads.
     */
    public void submitExamForm(Map<String, Object> form){
        Observer<GeneralResponceDTO> observer = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(GeneralResponceDTO response) {
                view.showResponse(response);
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
            subscribe(liveApi().removeStudentFromExam(form), observer);
        } else {
            view.onNoInternet();
        }
    }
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
        // Availability is judged by adminApi() rather than liveApi(). This call can report
        // onNoInternet while the liveApi() methods of this class still send, and the reverse.
        if (adminApi() != null) {
            subscribe(adminApi().submitExamResult(examResult), observer);

        } else {
            view.onNoInternet();
        }
    }

    /**
     * channelId, TeacherId and page go to getStudentsScoresByExam in that order. Each emitted list
     * is passed whole to showExams, and nothing is kept between pages.
     */
    public void loadManagedExams(long channelId, long TeacherId, int page) {
        Observer<List<ExamsViewModelDTO>> observer = new Observer<List<ExamsViewModelDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<ExamsViewModelDTO> exams) {
                view.showExams(exams);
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
            subscribe(liveApi().getStudentsScoresByExam(channelId, TeacherId, page), observer);
        } else {
            view.onNoInternet();
        }
    }
}
