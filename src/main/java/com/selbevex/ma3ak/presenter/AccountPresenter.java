/*
 * Sends account, profile and book-purchase requests through the API returned by the inherited
 * liveApi() and passes each reply to a view callback. Every public method follows one pattern. It
 * builds an RxJava Observer bound to the view it was given. If liveApi() is non-null, it hands the
 * request's Observable and that Observer to the inherited subscribe2; otherwise it calls
 * onNoInternet. The class has no fields, so calls share no state and each view is held only by its
 * own Observer.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BookPurchaseView;
import com.selbevex.ma3ak.view.UserProfileView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.ParentModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.TeacherModel;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyStudentBookDTO;
import com.selbevex.ma3ak.mvp.model.dto.AddAndBuyTeacherBookDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class AccountPresenter extends ApiClient {

    /**
     * The ids reach addBookToTeacher as (studentId, teacherId). loadStudentModel takes and forwards
     * them the other way round, so callers must match each method's own order.
     */
    public void loadTeacherModel(UserProfileView userView, long studentId, long teacherId){
        // onNext passes the TeacherModel to showTeacherData on the view captured from the
        // parameter, so the reply goes back to whichever view started this call.
        Observer<TeacherModel> teacherResponse = new Observer<TeacherModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(TeacherModel teacherModel) {
                userView.showTeacherData(teacherModel);
            }

            @Override
            public void onError(Throwable e) {
                // A SocketTimeoutException and an UnknownHostException both end in onNetworkError.
                // Any other throwable, such as an IOException of another kind, goes to showError
                // with getMessage(), which is null when the exception was built without a message.
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                // Under the RxJava Observer contract, onComplete and onError exclude each other,
                // so hideProgress is reached only when the request ends without an error.
                userView.hideProgress();
            }
        };

        // When liveApi() returns null, no request is built and the view only gets onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().addBookToTeacher(studentId, teacherId), teacherResponse);
        else
            userView.onNoInternet();
    }

    /**
     * The map is handed straight to addTeacherBookByCode. Success goes to showTeacherBookPurchase
     * on the purchase view passed in, not on a profile view.
     */
    public void purchaseTeacherBook(BookPurchaseView bookPurchaseView, Map<String, Object> map){
        // Every callback of this Observer targets bookPurchaseView, so a profile view is never
        // touched by a purchase.
        Observer<AddAndBuyTeacherBookDTO> addAndBuyTeacherBookResponse = new Observer<AddAndBuyTeacherBookDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(AddAndBuyTeacherBookDTO addAndBuyTeacherBookDTO) {
                // The AddAndBuyTeacherBookDTO reply is forwarded unchanged; nothing here inspects
                // it before the view sees it.
                bookPurchaseView.showTeacherBookPurchase(addAndBuyTeacherBookDTO);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    bookPurchaseView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    bookPurchaseView.onNetworkError();
                }else{
                    bookPurchaseView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                bookPurchaseView.hideProgress();
            }
        };

        // Without a live API the map is never sent, and the purchase view gets onNoInternet
        // instead of a purchase result.
        if(liveApi() != null)
            subscribe2(liveApi().addTeacherBookByCode(map), addAndBuyTeacherBookResponse);
        else
            bookPurchaseView.onNoInternet();
    }

    /**
     * The ids go to addBookToStudent as (teacherId, studentId), the reverse of loadTeacherModel.
     */
    public void loadStudentModel(UserProfileView userView, long teacherId, long studentId){
        // The StudentModel from this request goes to showStudentAccount, not to showStudentDetails
        // or showStudentData, which the other student requests use.
        Observer<StudentModel> studentResponse = new Observer<StudentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(StudentModel studentModel) {
                // The reply is passed on as received, with no null check, so the view must cope
                // with whatever the API emits.
                userView.showStudentAccount(studentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // The argument order here is (teacherId, studentId), so swapping the two longs compiles
        // but sends the ids in the wrong roles.
        if(liveApi() != null)
            subscribe2(liveApi().addBookToStudent(teacherId, studentId), studentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * This is the student counterpart of purchaseTeacherBook. The map goes to
     * addBookToStudentByCode, and an AddAndBuyStudentBookDTO reply goes to showStudentBookPurchase
     * on the given BookPurchaseView.
     */
    public void purchaseStudentBook(BookPurchaseView view, Map<String, Object> map){
        Observer<AddAndBuyStudentBookDTO> addAndBuyStudentBookResponse = new Observer<AddAndBuyStudentBookDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(AddAndBuyStudentBookDTO addAndBuyStudentBookDTO) {
                // A timeout or unknown host yields onNetworkError on the purchase view; any other
                // failure shows its message there.
                view.showStudentBookPurchase(addAndBuyStudentBookDTO);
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

        // A null liveApi() skips the purchase request and reports onNoInternet on the same view.
        if(liveApi() != null)
            subscribe2(liveApi().addBookToStudentByCode(map), addAndBuyStudentBookResponse);
        else
            view.onNoInternet();
    }

    /**
     * Sends the map to addParent and shows the ParentModel reply with showParentData. The
     * parameter is typed HashMap, so a caller holding only a Map must copy or cast it first.
     */
    public void loadParentProfile(UserProfileView userView, HashMap<String, Object> map){
        Observer<ParentModel> parentResponse = new Observer<ParentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ParentModel parentModel) {
                // ParentModel replies reach five different view methods across this class:
                // showParentData here, showParentSummary, showParentDetails, showParentAccount and
                // showParentInfo. Each request's reply therefore lands in its own callback.
                userView.showParentData(parentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // The map is passed through unchanged; no keys are added or checked here.
        if(liveApi() != null)
            subscribe2(liveApi().addParent(map), parentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Sends the map to addStudent and shows the StudentModel reply with showStudentDetails.
     */
    public void loadStudentProfile(UserProfileView userView, HashMap<String, Object> map){
        Observer<StudentModel> studentResponse = new Observer<StudentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(StudentModel studentModel) {
                // This callback is specific to loadStudentProfile; loadStudentModel and
                // loadStudentData deliver the same model type to other view methods.
                userView.showStudentDetails(studentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // With no live API the student map is not sent and the view gets onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().addStudent(map), studentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Sends the map to addTeacher and shows the TeacherModel reply with showTeacherAccount.
     */
    public void loadTeacherProfile(UserProfileView userView, HashMap<String, Object> map){
        Observer<TeacherModel> teacherResponse = new Observer<TeacherModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(TeacherModel teacherModel) {
                // TeacherModel replies reach four view methods in this class: showTeacherData,
                // showTeacherAccount here, showTeacherInfo and showTeacherDetails.
                userView.showTeacherAccount(teacherModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // A null liveApi() means the teacher map is never sent.
        if(liveApi() != null)
            subscribe2(liveApi().addTeacher(map), teacherResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Sends the map to addCustomerToken and forwards the reply, untyped, to showRawData.
     */
    public void fetchRawResponse(UserProfileView userView, Map<String, Object> map){
        Observer<Object> rawStudentResponse = new Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(Object response) {
                userView.showRawData(response);
            }

            // Both network and other failures end in showRawData, so this request never calls
            // onNetworkError or showError. Because onComplete does not follow onError,
            // hideProgress is not called on failure either.
            @Override
            public void onError(Throwable e) {
                // Any failure is passed on as an empty response
                userView.showRawData(new Object());
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // Even on this path the missing-API case still calls onNoInternet rather than showRawData.
        if(liveApi() != null)
            subscribe2(liveApi().addCustomerToken(map), rawStudentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * The phone string is passed to getCustomerProfile as given; nothing here checks it for null or empty.
     */
    public void loginUser(UserProfileView userView, String phone){
        // Sends the phone string to getCustomerProfile and shows the LoginModel reply with
        // showLogin.
        Observer<LoginModel> loginResponse = new Observer<LoginModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(LoginModel loginModel) {
                // The LoginModel is handed over as received; nothing here reads or stores any of
                // its fields.
                userView.showLogin(loginModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    // For example, a login attempt with no reachable host raises
                    // UnknownHostException and calls onNetworkError; a failure of any other kind
                    // shows its message instead.
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // When liveApi() is null, the phone is never sent and the view gets onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().getCustomerProfile(phone), loginResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Fetches one parent through getParentProfile and shows it with showParentSummary. The id is a
     * primitive long, so it can't be null.
     */
    public void loadParentById(UserProfileView userView, long id){
        Observer<ParentModel> parentResponse = new Observer<ParentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ParentModel parentModel) {
                // The summary callback is used only by this by-id lookup.
                userView.showParentSummary(parentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // A null liveApi() sends nothing and reports onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().getParentProfile(id), parentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * The ids go to deleteStudent as (teacherId, parentId), and the result goes to
     * showParentDetails.
     */
    public void loadParentStats(UserProfileView view, long teacherId, long parentId){
        // The reply type is ParentModel, even though the request goes through deleteStudent.
        Observer<ParentModel> parentResponse = new Observer<ParentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ParentModel parentModel) {
                view.showParentDetails(parentModel);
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

        // Both ids are primitive longs, so each is always present; any range or existence check is
        // left to the API.
        if(liveApi() != null)
            subscribe2(liveApi().deleteStudent(teacherId, parentId), parentResponse);
        else
            view.onNoInternet();
    }

    /**
     * The ids go to selectStudent as (studentId, parentId), and the result goes to
     * showParentAccount.
     */
    public void loadParentRecord(UserProfileView view, long studentId, long parentId){
        // The reply type is ParentModel, even though the request goes through selectStudent.
        Observer<ParentModel> parentResponse = new Observer<ParentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ParentModel parentModel) {
                // showParentAccount is reached only from this method.
                view.showParentAccount(parentModel);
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

        // With no live API, selectStudent is not called and the view gets onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().selectStudent(studentId, parentId), parentResponse);
        else
            view.onNoInternet();
    }

    /**
     * deleteTeacherBook takes (studentId, teacherId), the same order as loadTeacherModel, but
     * reports through showTeacherInfo.
     */
    public void loadTeacherRecord(UserProfileView view, long studentId, long teacherId){
        // The TeacherModel reply from deleteTeacherBook is what reaches the view.
        Observer<TeacherModel> teacherResponse = new Observer<TeacherModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(TeacherModel teacherModel) {
                // showTeacherInfo is used only here, which keeps this reply apart from those of
                // loadTeacherModel, loadTeacherProfile and loadTeacherData.
                view.showTeacherInfo(teacherModel);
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

        // A null liveApi() means no request and an onNoInternet call.
        if(liveApi() != null)
            subscribe2(liveApi().deleteTeacherBook(studentId, teacherId), teacherResponse);
        else
            view.onNoInternet();
    }

    /**
     * Sends the map to editParent and shows the ParentModel reply with showParentInfo.
     */
    public void loadParentData(UserProfileView userView, HashMap<String, Object> map){
        Observer<ParentModel> parentResponse = new Observer<ParentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(ParentModel parentModel) {
                // The reply is forwarded as received, with no merge into earlier parent data.
                userView.showParentInfo(parentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().editParent(map), parentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Sends the map to editStudent and shows the StudentModel reply with showStudentData.
     */
    public void loadStudentData(UserProfileView userView, HashMap<String, Object> map){
        Observer<StudentModel> studentResponse = new Observer<StudentModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(StudentModel studentModel) {
                // This is the third distinct student callback in the class, after
                // showStudentAccount and showStudentDetails.
                userView.showStudentData(studentModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        if(liveApi() != null)
            subscribe2(liveApi().editStudent(map), studentResponse);
        else
            userView.onNoInternet();
    }

    /**
     * Sends the map to editTeacher and shows the TeacherModel reply with showTeacherDetails.
     */
    public void loadTeacherData(UserProfileView userView, HashMap<String, Object> map){
        Observer<TeacherModel> teacherResponse = new Observer<TeacherModel>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(TeacherModel teacherModel) {
                // showTeacherDetails is reached only from this edit request.
                userView.showTeacherDetails(teacherModel);
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof SocketTimeoutException) {
                    userView.onNetworkError();
                }else if(e instanceof UnknownHostException){
                    userView.onNetworkError();
                }else{
                    userView.showError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                userView.hideProgress();
            }
        };

        // With no live API the edit map is not sent and the view gets onNoInternet.
        if(liveApi() != null)
            subscribe2(liveApi().editTeacher(map), teacherResponse);
        else
            userView.onNoInternet();
    }
}
