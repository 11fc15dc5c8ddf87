package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.mvp.model.dto.ContactUsDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ContactUsView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Sends a contact-us message ({CustomerId, Title, Details}) to customers/contactus. The reply goes
 * to showContactUs, which checks its code.
 */
public class ContactUsApi extends ApiClient {

    public void submitContactUs(ContactUsView view, HashMap<String, Object> params) {
        Observer<ContactUsDTO> observer = new Observer<ContactUsDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ContactUsDTO result) {
                view.showContactUs(result);
            }

            @Override
            public void onError(Throwable e) {
                // Timeouts and unknown hosts are network errors; other failures pass their message.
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
            subscribe(liveApi().contactUs(params), observer);
        } else {
            view.onNoInternet();
        }
    }
}
