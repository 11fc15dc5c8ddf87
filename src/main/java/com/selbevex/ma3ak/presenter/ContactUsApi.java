package com.selbevex.ma3ak.presenter;

import com.selbevex.ma3ak.mvp.model.dto.ContactUsDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.view.ContactUsView;

import io.reactivex.Observer;

import java.util.HashMap;

/**
 * Sends a contact-us message ({CustomerId, Title, Details}) to customers/contactus. The reply goes
 * to showContactUs, which checks its code.
 */
public class ContactUsApi extends ApiClient {

    public void submitContactUs(ContactUsView view, HashMap<String, Object> params) {
        Observer<ContactUsDTO> observer = new ViewObserver<ContactUsDTO>(view) {
            @Override
            public void onNext(ContactUsDTO result) {
                view.showContactUs(result);
            }
        };

        if (liveApi() != null) {
            subscribe(liveApi().contactUs(params), observer);
        } else {
            view.onNoInternet();
        }
    }
}
