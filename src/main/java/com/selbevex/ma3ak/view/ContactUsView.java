/*
 * Callback that receives one ContactUsDTO result, plus the BaseView callbacks.
 */
package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.ContactUsDTO;
import com.selbevex.ma3ak.network.BaseView;

public interface ContactUsView extends BaseView {
    void showContactUs(ContactUsDTO result);
}
