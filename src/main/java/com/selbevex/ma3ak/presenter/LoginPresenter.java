/*
 * Runs four login-related requests, each taking the LoginView as a parameter instead of holding it
 * in a field, so one presenter can serve whichever view calls it. Every method builds an Observer
 * and passes it, with the Observable from liveApi(), to subscribe2. login and loginByCode report
 * success through onLoginSuccess, checkUser and socialLogin through onUserLoaded, and all four
 * call hideProgress from onComplete. The methods differ mainly in how they turn an HTTP error body
 * into onErrorCode or onError.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.LoginView;
import com.selbevex.ma3ak.mvp.model.LoginModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import retrofit2.HttpException;

public class LoginPresenter extends ApiClient {

    public void login(LoginView view, String username, String password, String fcmtoken) {
        Observer observer = new Observer<LoginModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LoginModel model) {
                view.onLoginSuccess(model);
            }

            @Override
            public void onError(Throwable e) {
                // The outer try turns any exception thrown while handling the error, such as a
                // failure reading the error body, into onError with an empty string.
                try {
                    if (e instanceof SocketTimeoutException)
                        view.onNetworkError();
                    else if (e instanceof UnknownHostException)
                        view.onNetworkError();
                    else if (e instanceof HttpException) {
                        // The error body is read once here and reused in the catch below if
                        // parsing or the "code" lookup fails.
                        String body = ((HttpException) e).response().errorBody().string();
                        try {
                            // For example, a body of {"code": 7} gives onErrorCode(7), while plain
                            // text or JSON without an integer code goes to the catch and
                            // onError(body).
                            JSONObject object = new JSONObject(body);
                            int code = object.getInt("code");
                            view.onErrorCode(code);
                        } catch (Exception ex) {
                            // The body text read above is reported as it is.
                            view.onError(body);
                        }
                    } else
                        view.onError(e.getMessage());
                } catch (Exception ex) {
                    view.onError("");
                }
            }

            @Override
            public void onComplete() {
                // hideProgress runs only on success, since an Observer receives onComplete or
                // onError but not both.
                view.hideProgress();
            }
        };

        // Without an API instance no request is made. Only onApiUnavailable is called, not
        // hideProgress.
        if (liveApi() != null) {
            subscribe2(
                    liveApi().verifyNewNumber(username, password, fcmtoken),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }

    public void loginByCode(LoginView view, String phone , String code) {
        Observer observer = new Observer<LoginModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LoginModel model) {
                view.onLoginSuccess(model);
            }

            @Override
            public void onError(Throwable e) {
                // err starts empty and stays empty when e is not an HttpException, because the
                // cast then throws ClassCastException, which the empty catch swallows.
                String err = "";
                try {
                    // Network failures return early, so the onError call below is skipped for
                    // them.
                    if (e instanceof SocketTimeoutException) {
                        view.onNetworkError();
                        return;
                    } else if (e instanceof UnknownHostException) {
                        view.onNetworkError();
                        return;
                    } else err = ((HttpException) e).response().errorBody().string();
                } catch (Exception ex) {
                }
                // Reached for every non-network failure; for example, an HTTP error whose body is
                // "invalid code" gives onError("invalid code"), and an IllegalStateException gives
                // onError("").
                view.onError(err);

            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if (liveApi() != null) {
            subscribe2(
                    liveApi().verifyCustomer(phone, code),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }

    public void checkUser(LoginView view, String userId) {
        Observer observer = new Observer<LoginModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LoginModel model) {
                // checkUser sends userId to registerCustomer and, unlike login, reports the result
                // through onUserLoaded.
                view.onUserLoaded(model);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if (liveApi() != null) {
            subscribe2(
                    liveApi().registerCustomer(userId),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }
    }

    public void socialLogin(LoginView view, String msisdn, String code) {
        Observer observer = new Observer<LoginModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LoginModel model) {
                view.onUserLoaded(model);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else if (e instanceof HttpException) {
                    try {
                        // Unlike login, a body that is not JSON with an integer code falls back to
                        // the exception's message rather than to the body text.
                        JSONObject object = new JSONObject(((HttpException) e).response().errorBody().string());
                        int errorCode = object.getInt("code");
                        view.onErrorCode(errorCode);
                    } catch (Exception ex) {
                        view.onError(e.getMessage());
                    }
                } else view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };
        if (liveApi() != null) {
            subscribe2(
                    liveApi().updatePhoneNumber(msisdn, code),
                    observer
            );
        } else {
            view.onApiUnavailable();
        }

    }
}
