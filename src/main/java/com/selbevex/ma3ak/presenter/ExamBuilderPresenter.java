/*
 * Drives the exam-building screen of an ExamView through two backends. liveApi() carries exam
 * verification and the saving of teacher and student exams, while adminApi() carries metadata,
 * question types and exam building. Each network method builds an Observer, checks the chosen API
 * for null, then either passes the call to subscribe2 or reports onNoInternet. Metadata can also
 * be kept locally under the key ma3ak_metadata: saveMetaData writes it and loadMetaDataCache reads
 * it back. Timeouts and unknown hosts map to onNetworkError; other errors go to showError or, for
 * admin calls, to showRequestError with a per-request code.
 */
package com.selbevex.ma3ak.presenter;

import com.google.gson.Gson;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ExamView;
import com.selbevex.ma3ak.mvp.model.StudentCreatedExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddExamResponseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.BuildExamOrExcerciseRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Ma3akMetaDataDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.MetaDataRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeResultDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypsRequestBody;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.utilities.PrefsCache;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class ExamBuilderPresenter extends ApiClient {



    /**
     * Final and set once, so every callback of every request reports to the same view.
     */
    private final ExamView view;

    public ExamBuilderPresenter(ExamView view) {
        this.view = view;
    }

    /**
     * Sends the map to the live API and relays the server's Boolean answer unchanged to
     * showBooleanStatus; the map's keys are not checked here.
     */
    public void verifyExam(Map<String, Object> body) {
        Observer observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isAdded) {
                view.showBooleanStatus(isAdded);
            }

            @Override
            public void onError(Throwable e) {
                // Both exception types are treated alike, so the view cannot tell a timeout from a
                // failed host lookup.
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showError(e.getMessage());
                }
            }

            // This is left empty, so a successful verification never triggers hideProgress.
            // showBooleanStatus or an error is the only signal.
            @Override
            public void onComplete() {

            }
        };

        // A null liveApi() skips the request entirely, so no observer callback runs and
        // onNoInternet is the only response.
        if (liveApi() != null) {
            subscribe2(liveApi().isTeacherAllowedToAddExam(body), observer);
        }else {
            view.onNoInternet();
        }
    }

    /**
     * Reads metadata from local preferences with no network call and passes the result to
     * showMetaData, not to the showMetaDataList used for fresh data. Nothing is stored under this
     * key until saveMetaData has run.
     */
    public void loadMetaDataCache() {
        Ma3akMetaDataDTO cached = PrefsCache.getInstance().getObject("ma3ak_metadata", Ma3akMetaDataDTO.class);
        view.showMetaData(cached);
    }

    /**
     * Fetches metadata from the admin API but does not cache it. For loadMetaDataCache to see it,
     * a caller must pass the result to saveMetaData.
     */
    public void fetchMetaData(MetaDataRequestBody body) {
        Observer observer = new Observer<Ma3akMetaDataDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Ma3akMetaDataDTO metaData) {
                view.showMetaDataList(metaData);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    // The trailing code sets this failure apart from the others sent to
                    // showRequestError: fetchMetaData uses 3, loadQuestionTypes 1 and buildExam 2.
                    view.showRequestError(e.getMessage(), 3);
                }
            }

            @Override
            public void onComplete() {
               view.hideProgress();
            }
        };
        if (adminApi() != null) {
            subscribe2(adminApi().getMa3akMetaData(body), observer);
        }else {
            view.onNoInternet();
        }
    }

    /**
     * Stores the metadata as a Gson JSON string under the same key that loadMetaDataCache reads,
     * so renaming the key in only one of the two methods breaks the cache.
     */
    public void saveMetaData(Ma3akMetaDataDTO metaData) {
        PrefsCache.getInstance().putString("ma3ak_metadata",new Gson().toJson(metaData));
    }

    /**
     * Student-made exams and addExam both report through showAddExamResponse, so the view cannot tell
     * which call answered.
     */
    public void addStudentExam(StudentCreatedExamDTO exam) {
        Observer observer = new Observer<AddExamResponseDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AddExamResponseDTO result) {
                view.showAddExamResponse(result);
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
            subscribe2(liveApi().addStudentCreatedExams(exam), observer);
        }else {
            view.onNoInternet();
        }
    }

    /**
     * Teacher-built exams go to liveApi().addExam. Success, error and completion are handled the
     * same way as in addStudentExam, including the shared showAddExamResponse.
     */
    public void addExam(ExamDTO exam) {
        Observer observer = new Observer<AddExamResponseDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AddExamResponseDTO result) {
                view.showAddExamResponse(result);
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
            subscribe2(liveApi().addExam(exam), observer);
        }else {
            view.onNoInternet();
        }
    }

    /**
     * Asks the admin API for question types and delivers them to showQuestionResult, with
     * hideProgress on completion.
     */
    public void loadQuestionTypes(QuestionTypsRequestBody body) {
        Observer observer = new Observer<QuestionTypeResultDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QuestionTypeResultDTO result) {
                view.showQuestionResult(result);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                } else if (e instanceof UnknownHostException) {
                    view.onNetworkError();
                } else {
                    view.showRequestError(e.getMessage(), 1);
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (adminApi() != null) {
            subscribe2(adminApi().getQuestionTypes(body), observer);
        }else {
            view.onNoInternet();
        }

    }

    /**
     * Sends the build request to adminApi().buildExamOrExercise and relays the SaveExamResultDTO
     * to showSaveExamResult; non-network failures use request code 2.
     */
    public void buildExam(BuildExamOrExcerciseRequestBody body) {
        Observer observer = new Observer<SaveExamResultDTO>() {
            @Override
            public void onSubscribe(Disposable d) {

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
                    view.showRequestError(e.getMessage(), 2);
                }
            }

            // This is empty, so, like verifyExam, buildExam ends with showSaveExamResult or an error and
            // never calls hideProgress.
            @Override
            public void onComplete() {

            }
        };
        if (adminApi() != null) {
            subscribe2(adminApi().buildExamOrExercise(body), observer);
        }else {
            view.onNoInternet();
        }
    }


}
