package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.network.BaseView;

/**
 * The sign-in screens. login and loginByCode answer onLoginSuccess, checkUser and socialLogin
 * answer onUserLoaded. An HTTP error carrying a JSON "code" goes to onErrorCode, other failures to
 * onError, timeouts and unknown hosts to onNetworkError, completion to hideProgress, and a missing
 * client to onApiUnavailable.
 */
public interface LoginView extends BaseView {
    void onLoginSuccess(LoginModel user);

    void onUserLoaded(LoginModel user);

    void onErrorCode(int errorCode);

    void onError(String error);

    void onApiUnavailable();
}
