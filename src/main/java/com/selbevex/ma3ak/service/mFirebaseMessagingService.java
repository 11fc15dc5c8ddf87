/*
 * Receives Firebase Cloud Messaging messages, copies each message's data map into a JSONObject and
 * hands it to NotificationHelper with NotificationDetailsActivity as the screen to open.
 */
package com.selbevex.ma3ak.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selbevex.ma3ak.ui.activities.NotificationDetailsActivity;
import com.selbevex.ma3ak.utilities.NotificationHelper;

import org.json.JSONObject;

public class mFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        JSONObject data = new JSONObject(message.getData());
        NotificationHelper.handleNotification(data, NotificationDetailsActivity.class);
    }

    /**
     * Only defers to the base class, so a refreshed token is not sent anywhere from here;
     * AccountVerificationActivity fetches and posts the token itself after login.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
