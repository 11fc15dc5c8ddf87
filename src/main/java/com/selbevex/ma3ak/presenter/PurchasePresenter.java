/*
 * Issues purchase requests and reports their BuyResponseDTO results to a BuyView passed in with
 * each call rather than stored on the presenter. buyCourse sends buyNewBook and buyCoursePromo
 * sends buyBookUsingBarCode, and both deliver the reply to showBuyResponse. loadPurchaseStatus
 * sends buyNewUnit and delivers its reply to showBuyResult. All three map errors the same way,
 * hide progress on completion, and fall back to onNoInternet when liveApi() is null.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.BuyView;
import com.selbevex.ma3ak.mvp.model.dto.BuyResponseDTO;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class PurchasePresenter extends ApiClient {
    /**
     * channelId, userId and fromWallet go straight to buyNewBook. No balance or payment check
     * happens here, so the server reply alone decides the outcome shown.
     */
    public void buyCourse(BuyView view, long channelId, long userId, boolean fromWallet) {
        Observer<BuyResponseDTO> observer = new Observer<BuyResponseDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(BuyResponseDTO result) {
                view.showBuyResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                // A timeout and an unknown host share onNetworkError. Only other exceptions pass
                // their message, possibly null, to showError.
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
            subscribe(liveApi().buyNewBook(channelId, userId, fromWallet), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Adds promoId and token to the buyCourse arguments and sends all five to buyBookUsingBarCode.
     * Neither value is checked here, so a null token is forwarded unchanged.
     */
    public void buyCoursePromo(BuyView view, long channelId, long userId, long promoId, boolean fromWallet, String token) {
        Observer<BuyResponseDTO> observer = new Observer<BuyResponseDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(BuyResponseDTO result) {
                view.showBuyResponse(result);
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
            subscribe(liveApi().buyBookUsingBarCode(channelId, userId, promoId, fromWallet, token), observer);
        } else {
            view.onNoInternet();
        }
    }

    /**
     * Sends channelId and userId to liveApi().buyNewUnit. The reply goes to showBuyResult rather
     * than showBuyResponse, which keeps this response apart from the two purchase calls in the
     * view.
     */
    public void loadPurchaseStatus(BuyView view, long channelId, long userId) {
        Observer<BuyResponseDTO> observer = new Observer<BuyResponseDTO>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(BuyResponseDTO result) {
                view.showBuyResult(result);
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
                // hideProgress runs only on completion. Under the Observer contract, a stream that
                // ends in onError never reaches it.
                view.hideProgress();
            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().buyNewUnit(channelId, userId), observer);
        } else {
            view.onNoInternet();
        }
    }
}
