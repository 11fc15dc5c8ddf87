/*
 * Wraps a payload of any type T together with a numeric notification type, both set through the
 * only constructor.
 */
package com.selbevex.ma3ak.mvp.model.dto;

public class PushNotificatioDTO<T> {

    private long NotificationType ;

    private T Notification ;

    public PushNotificatioDTO(long notificationType, T notification) {
        NotificationType = notificationType;
        Notification = notification;
    }

    public T getNotification() {
        return Notification;
    }

    public long getNotificationType() {
        return NotificationType;
    }

    public void setNotification(T notification) {
        Notification = notification;
    }

    public void setNotificationType(long notificationType) {
        NotificationType = notificationType;
    }
}
