package com.selbevex.ma3ak.view;

import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.network.BaseView;

import java.util.List;

/**
 * Receives the signed-in customer's notifications (NotificationPresenter, NotificationsActivity).
 */
public interface NotificationView extends BaseView {
    void showNotifications(List<NotificationDTO> notifications);
}
