/*
 * Runs student searches and two map-based student requests for one StudentSearchResultView given
 * at construction. Unlike the presenters that take a view per call, this one keeps the view in a
 * field, so all three methods report to the same view. Each method builds an RxJava Observer that
 * shows the reply, sends timeouts and unknown hosts to onNetworkError and other failures to
 * showError, and hides progress on completion. Each then subscribes through subscribe2 when
 * liveApi() is non-null, or calls onNoInternet otherwise.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.StudentSearchResultView;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends ApiClient {

    /**
     * Set by the constructor and read by every Observer. It is neither final nor private, so code
     * in the same package could replace it between calls.
     */
    StudentSearchResultView view;

    public SearchPresenter(StudentSearchResultView view) {
        this.view = view;
    }

    /**
     * All five arguments go to searchStudents in the order received. groupId is a boxed Long and
     * may be null, while teacherId and page are primitives and always carry a value.
     */
    public void searchStudents(String query, long teacherId, String sort, Long groupId, int page){
        Observer<List<StudentSearchDTO>> searchStudentsResponse = new Observer<List<StudentSearchDTO>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(List<StudentSearchDTO> studentSearchResults) {
                view.showSearchResults(studentSearchResults);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().searchStudents(query, teacherId, sort, groupId, page), searchStudentsResponse);
        else
            view.onNoInternet();
    }

    /**
     * The map goes to deleteInvitationByStudentId, and the GeneralResponceDTO reply goes to
     * showResponseMessage.
     */
    public void postStudentRequest(Map<String, Object> map){
        Observer<GeneralResponceDTO> postStudentResponse = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(GeneralResponceDTO generalResponceDTO) {
                view.showResponseMessage(generalResponceDTO);
            }

            @Override
            public void onError(Throwable e) {
                // showError receives getMessage(), which is null for an exception built without a
                // message.
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().deleteInvitationByStudentId(map), postStudentResponse);
        else
            view.onNoInternet();
    }

    /**
     * The map goes to inviteStudent. The reply uses showResponse rather than showResponseMessage,
     * so the two map requests reach different callbacks.
     */
    public void postStudentUpdate(Map<String, Object> map){
        Observer<GeneralResponceDTO> postStudentResponse = new Observer<GeneralResponceDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(GeneralResponceDTO generalResponceDTO) {
                view.showResponse(generalResponceDTO);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    view.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    view.onNetworkError();
                }else{
                    view.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().inviteStudent(map), postStudentResponse);
        else
            view.onNoInternet();
    }
}
