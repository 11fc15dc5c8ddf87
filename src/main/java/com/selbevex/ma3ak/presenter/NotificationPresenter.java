/*
 * Fetches the notification list for a customer and hands it to the NotificationView passed in the
 * call. Timeouts and unknown hosts go to onNetworkError, other failures go to showError with the
 * exception message, and completion goes to hideProgress. When liveApi() returns null the request
 * is skipped and the view gets onNoInternet.
 */
package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.NotificationView;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class NotificationPresenter extends ApiClient {

    public void loadNotifications(NotificationView view, long customerId) {
        Observer observer = new Observer<List<NotificationDTO>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<NotificationDTO> notifications) {
                view.showNotifications(notifications);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException)
                    view.onNetworkError();
                else if (e instanceof UnknownHostException)
                    view.onNetworkError();
                else view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        };

        if (liveApi() != null) {
            // customerId is passed unchanged to getNotifications, and the list reaches
            // showNotifications as the server returns it.
            subscribe2(
                    liveApi().getNotifications(customerId),
                    observer
            );
        } else {
            view.onNoInternet();
        }
    }
}
