/*
 * Drives a StudentContentView through five API calls on the inherited ApiClient: two Boolean
 * requests built from a parameter map, two paged student-content list requests, and one bulk add
 * that returns an Integer. Every method has the same shape: it builds an RxJava observer and hands
 * it, with the request, to subscribe2 when liveApi() is non-null, and otherwise calls
 * onNoInternet. Results go to one view method per call type. Timeouts and unknown hosts become
 * onNetworkError, other failures become showError with the exception message, and completion calls
 * hideProgress.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentContentView;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentsToContentViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentChannelContentDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class StudentContentPresenter extends ApiClient {
    /**
     * Each anonymous observer reads this field when its callback runs, not at construction, so it
     * reports to whatever view the field holds at that moment.
     */
    StudentContentView view;

    public StudentContentPresenter(StudentContentView view) {
        this.view = view;
    }

    /**
     * Sends requestParams to the addStudentToContent endpoint and passes the emitted Boolean to
     * showStatusResult.
     */
    public void loadStudentContentStatus(Map<String, Object> requestParams) {
        Observer<Boolean> observer = new Observer<Boolean>() {
            // The Disposable is not stored, so this presenter keeps no handle for cancelling a
            // request once it has started.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.showStatusResult(aBoolean);
            }

            // SocketTimeoutException and UnknownHostException both map to onNetworkError. Any
            // other Throwable goes to showError with getMessage(), which can be null for an
            // exception built without a message.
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

            // Under the RxJava Observer contract, onComplete runs only after a stream ends without
            // error, so a failed request reaches onError but not this hideProgress call.
            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        // liveApi() is checked for null before the request is built; a null result skips the call
        // and reports onNoInternet instead.
        if (liveApi() != null) {
            subscribe2(liveApi().addStudentToContent(requestParams), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Requests one page from getStudentsNotAddedToContent for the given student and channel; zero,
     * currentPage and PERPAGE pass through unchanged, and the list goes to showStudentContent.
     */
    public void loadStudentChannelContent(long studentId, long channelId, String zero, int currentPage, Long PERPAGE) {
        Observer<List<StudentChannelContentDTO>> observer = new Observer<List<StudentChannelContentDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentChannelContentDTO> studentChannelContentDTOS) {
                view.showStudentContent(studentChannelContentDTOS);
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
            subscribe2(liveApi().getStudentsNotAddedToContent(studentId, channelId, zero, currentPage, PERPAGE), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Same flow as loadStudentChannelContent but against getStudentsAddedToContent. Both deliver
     * to showStudentContent, so the view cannot tell from the callback alone which of the two
     * lists arrived.
     */
    public void loadStudentChannelContentPage(long studentId, long channelId, String zero, int currentPage, Long PERPAGE) {
        Observer<List<StudentChannelContentDTO>> observer = new Observer<List<StudentChannelContentDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<StudentChannelContentDTO> studentChannelContentDTOS) {
                view.showStudentContent(studentChannelContentDTOS);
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
            subscribe2(liveApi().getStudentsAddedToContent(studentId, channelId, zero, currentPage, PERPAGE), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Posts the DTO to addBulkStudentsToContent and hands the Integer the stream emits to
     * showStudentCount.
     */
    public void addStudentsToContent(AddStudentsToContentViewModelDTO addStudentsToContentViewModelDTO) {
        Observer<Integer> observer = new Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                view.showStudentCount(integer);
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
            subscribe2(liveApi().addBulkStudentsToContent(addStudentsToContentViewModelDTO), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Sends requestParams to removeStudentFromContent and reports the Boolean through
     * showSubmitResult rather than showStatusResult.
     */
    public void submitStudentContent(Map<String, Object> requestParams) {
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.showSubmitResult(aBoolean);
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
            subscribe2(liveApi().removeStudentFromContent(requestParams), observer);
        } else {
            view.onNoInternet();
        }
    }
}
