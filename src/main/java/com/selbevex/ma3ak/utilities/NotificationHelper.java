/*
 * Turns push payloads into system notifications. handleNotification reads NotificationType and
 * routes types 1, 2, 3, 5 and 6 to a matching builder method. Each of those deserializes the
 * Notification JSON with Gson, builds a PendingIntent for the target screen and assigns the shared
 * static notificationBuilder before calling showNotification. showNotification adds channel or
 * legacy sound, light and vibration settings and posts the notification under a random id. Any
 * other type, or a payload that fails to parse, falls back to notifyGeneric, which reads title and
 * description straight from the payload.
 */
package com.selbevex.ma3ak.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.ui.activities.MyTeachersActivity;
import com.selbevex.ma3ak.ui.activities.StudentExamsActivity;
import com.selbevex.ma3ak.ui.activities.TeacherChannelActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;

import org.json.JSONObject;

public class NotificationHelper {
    /**
     * Both fields are shared across calls: each notify method assigns notificationBuilder just
     * before showNotification reads it, so that order must be kept.
     */
    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder notificationBuilder;

    private static void showNotification(Uri uri, PendingIntent pendingIntent, String description) {
        notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8 a channel is required, and sound, lights and vibration come from the
        // channel. Once a channel with this id exists, the system keeps those settings, and later
        // calls do not change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            NotificationChannel notificationChannel = new NotificationChannel("Ma3ak", "Ma3ak",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(uri, null);
            notificationChannel.enableVibration(true);
            // The pattern alternates wait and vibrate in milliseconds, starting with a wait, so
            // these nine values give four one-second vibrations spread over nine seconds.
            notificationChannel.setVibrationPattern(new long[] {1000, 1000, 1000,
                    1000, 1000, 1000, 1000, 1000, 1000 });
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder.setChannelId("Ma3ak");
        }
        else {
            // Before Android 8 the same effects are set on each notification instead.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(uri);
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000,
                    1000, 1000, 1000, 1000, 1000, 1000});
        }

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }

        // BigTextStyle shows the whole description when expanded instead of one truncated line.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));

        Notification notification = notificationBuilder.build();

        // A random id keeps notifications from replacing one another; only a repeated id would
        // overwrite an earlier one still showing.
        notificationManager.notify(IdGenerator.generateId(), notification);
    }
    /**
     * Builds a channel-content notification that opens the given screen on tab position 2 for the
     * payload's student and teacher. The title is the broadcast or added-content message, picked
     * by isContentTypeIsBroadCastedVideo, with "*" replaced by the teacher name and the file name
     * appended. Any exception drops the notification silently.
     */
    private static void notifyTeacherChannelContent(TeacherChannelContentDTO payload, Class<?> activityClass) {
        try {
            PendingIntent pendingIntent = null;
            if (activityClass != null) {
                Intent intent = new Intent(App.appContext, activityClass);
                intent.putExtra("student_id", payload.getStudentId());
                intent.putExtra("teacher_id", payload.getTeacherId());
                intent.putExtra("selected_tab_position", 2);
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                // A new request code per notification keeps each one's own extras.
                pendingIntent = PendingIntent.getActivity(App.appContext, IdGenerator.generateId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String title = payload.getFileName();
            String teacherName = payload.getTeacherName();

            String description = payload.isContentTypeIsBroadCastedVideo() ? App.appContext.getString(R.string.you_have_been_added_to_broadcast) :  App.appContext.getString(R.string.you_have_been_added_content);

            notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                    .setSmallIcon(R.drawable.img_logo_grayed)
                    .setContentTitle(description.replace("*", teacherName) + " " + payload.getFileName())
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentText(title);

            showNotification(defaultSoundUri, pendingIntent, title);
        } catch (Exception e) { }
    }

    /**
     * Builds a chat notification whose intent carries the whole ChatDTO as JSON. open_as_student
     * is true when the teacher sent the message, so the receiver opens the chat from the student
     * side.
     */
    public static void notifyChatMessage (String title, ChatDTO payload, Class<ChatActivity> activityClass) {
        try {
            PendingIntent pendingIntent = null;
            if (activityClass != null) {
                Intent intent = new Intent(App.appContext, activityClass);
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                intent.putExtra("chat_dto", new Gson().toJson(payload));
                intent.putExtra("open_as_student", payload.isSentByTeacher());
                pendingIntent = PendingIntent.getActivity(App.appContext, IdGenerator.generateId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The body text is the message if present; otherwise, when a file URL is set, the
            // attachment label; otherwise an empty string. Example: an empty message with a file
            // URL shows the attachment string.
            String description = AppUtils.isNotEmpty(payload.getMessage()) ? payload.getMessage() : "";
            description = description.isEmpty() && AppUtils.isNotEmpty(payload.getFileUrl()) ? App.appContext.getString(R.string.attachement) : description;

            String newMessageFrom = App.appContext.getString(R.string.new_message_from);
            // Messages sent by the teacher show the teacher name; all others show the student
            // name.
            String otherUserName = payload.isSentByTeacher() ? payload.getTeacherName() : payload.getStudentName();

            notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                    .setSmallIcon(R.drawable.img_logo_grayed)
                    .setContentTitle(newMessageFrom + " " + otherUserName)
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentText(description);

            showNotification(defaultSoundUri, pendingIntent, description);
        } catch (Exception e) { }
    }

    /**
     * Builds an exam invitation from a template string: "*" becomes the teacher name and "#"
     * becomes the exam type and name joined by a space.
     */
    private static void notifyExamInvitation(String title, ExamsViewModelDTO payload, Class<?> activityClass) {
        try {

            PendingIntent pendingIntent = null;
            if (activityClass != null) {
                Intent intent = new Intent(App.appContext, activityClass);
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                // Request code 0 is shared by every exam notification, so all of them map to one
                // PendingIntent whose extras FLAG_UPDATE_CURRENT refreshes; the extras here are
                // the same each time.
                pendingIntent = PendingIntent.getActivity(App.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String description = App.appContext.getString(R.string.add_toexam_notification);
            description = description.replace("*", payload.getTeacherName());
            description = description.replace("#", payload.getExamTypeName() + " " + payload.getExamName());
            description = description.replace("- # -", "");


            notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                    .setSmallIcon(R.drawable.img_logo_grayed)
                    .setContentTitle(App.appContext.getString(R.string.new_invitation))
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentText(description);

            showNotification(defaultSoundUri, pendingIntent, description);
        } catch (Exception e) { }
    }

    /**
     * Builds a teacher invitation from a template: "*" becomes the teacher name and "#" the
     * student name. The intent passes the student id to the target screen.
     */
    private static void notifyTeacherInvitation(String title, StudentTeacherDTO payload, Class<?> activityClass) {
        try {

            PendingIntent pendingIntent = null;
            if (activityClass != null) {
                Intent intent = new Intent(App.appContext, activityClass);
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                intent.putExtra("student_id", payload.getStudentId());
                pendingIntent = PendingIntent.getActivity(App.appContext, IdGenerator.generateId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String description = App.appContext.getString(R.string.invitation_notification);
            description = description.replace("*", payload.getTeacherName());
            description = description.replace("#", payload.getStudentName());
            description = description.replace("- # -", "");


            notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                    .setSmallIcon(R.drawable.img_logo_grayed)
                    .setContentTitle(App.appContext.getString(R.string.new_invitation))
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentText(description);

            showNotification(defaultSoundUri, pendingIntent, description);
        } catch (Exception e) { }
    }

    /**
     * Builds a live-broadcast notification whose intent opens the video player. getFileUrl() is
     * treated as a video id and appended to the embed path, and it is also passed raw as videourl.
     */
    private static void notifyBroadcastStarted(String title, TeacherChannelContentDTO payload, Class<?> activityClass) {
        try {

            PendingIntent pendingIntent = null;
            if (activityClass != null) {
                Intent intent = new Intent(App.appContext, activityClass);
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                intent.putExtra("is_playing_youtube", true);
                intent.putExtra("youtub_path", "https://www.youtube.com/embed/" + payload.getFileUrl());
                intent.putExtra("videourl", payload.getFileUrl());
                pendingIntent = PendingIntent.getActivity(App.appContext, IdGenerator.generateId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The file name is appended directly to the resource text, with no separator added.
            String description = App.appContext.getString(R.string.broadcasting_event_started) + payload.getFileName();
            String teacherName = payload.getTeacherName();

            // The title reuses the new-message-from text followed by the teacher name.
            notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                    .setSmallIcon(R.drawable.img_logo_grayed)
                    .setContentTitle(App.appContext.getString(R.string.new_message_from) + " " + teacherName)
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setContentText(description);

            showNotification(defaultSoundUri, pendingIntent, description);
        } catch (Exception e) { }
    }

    /**
     * Fallback notification built straight from the payload's Title, Description, CreationDate and
     * Photo keys. Caller extras go in first, so the start flag and notification_item added after
     * them win on any clashing key. Exceptions after the payload read are not caught here and
     * propagate to the caller.
     */
    public static void notifyGeneric(String title, JSONObject payload, Class<?> activityClass, Bundle extras) {
        NotificationDTO notificationDTO = new NotificationDTO();

        try {
            // optString gives an empty string for a missing key, so the other fields are still
            // read.
            notificationDTO.setTitle(payload.optString("Title"));
            notificationDTO.setDescription(payload.optString("Description"));
            notificationDTO.setCreationDate(payload.optString("CreationDate"));
            notificationDTO.setPhoto(payload.optString("Photo"));
        } catch (Exception e) {
        }

        PendingIntent pendingIntent = null;
        if (activityClass != null) {
            Intent intent = new Intent(App.appContext, activityClass);
            if (extras != null)
                intent.putExtras(extras);
            intent.putExtra(AppConstants.startFromNotificationKey, true);
            intent.putExtra("notification_item", new Gson().toJson(notificationDTO));
            pendingIntent = PendingIntent.getActivity(App.appContext, IdGenerator.generateId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A missing key gives an empty title or text, since optString returns an empty string for
        // it.
        notificationBuilder = new NotificationCompat.Builder(App.appContext, "Ma3ak")
                .setSmallIcon(R.drawable.img_logo_grayed)
                .setContentTitle(notificationDTO.getTitle())
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentText(notificationDTO.getDescription());

        showNotification(defaultSoundUri, pendingIntent, notificationDTO.getDescription());
    }

    /**
     * Each check reads NotificationType with getLong, which throws when the key is missing or not
     * numeric. That exception, or one from Gson or getString on the Notification field, skips to
     * notifyGeneric below. Each typed branch returns, and the notify methods catch their own
     * errors, so the generic fallback runs only for unmatched types, such as 4, or for parse
     * failures.
     */
    public static void handleNotification(JSONObject payload, Class<?> activityClass) {
        try {
            if (payload.getLong("NotificationType") == 1) {
                StudentTeacherDTO studentTeacherDTO = new Gson().fromJson(payload.getString("Notification"), StudentTeacherDTO.class);
                notifyTeacherInvitation(App.appContext.getString(R.string.app_name), studentTeacherDTO, MyTeachersActivity.class);
                return;
            }

            if (payload.getLong("NotificationType") == 2) {
                ExamsViewModelDTO examsViewModelDTO = new Gson().fromJson(payload.getString("Notification"), ExamsViewModelDTO.class);
                notifyExamInvitation(App.appContext.getString(R.string.app_name), examsViewModelDTO, StudentExamsActivity.class);
                return;
            }

            if (payload.getLong("NotificationType") == 3) {
                ChatDTO chatDTO = new Gson().fromJson(payload.getString("Notification"), ChatDTO.class);
                // When the chat screen is in the foreground, the message goes out as an in-app
                // broadcast limited to this package, carrying the chat as JSON, instead of a
                // notification.
                if (ChatActivity.resumed) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_MAIN);
                    intentFilter.setPriority(100);

                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setPackage(App.appContext.getPackageName());
                    intent.putExtra("notificationChatDTO", new Gson().toJson(chatDTO));
                    App.appContext.sendBroadcast(intent);
                }
                else {
                    notifyChatMessage(App.appContext.getString(R.string.app_name), chatDTO, ChatActivity.class);
                }
                return;
            }

            if (payload.getLong("NotificationType") == 5) {
                TeacherChannelContentDTO teacherChannelContentDTO = new Gson().fromJson(payload.getString("Notification"), TeacherChannelContentDTO.class);
                notifyTeacherChannelContent(teacherChannelContentDTO, TeacherChannelActivity.class);
                return;
            }


            if (payload.getLong("NotificationType") == 6) {
                TeacherChannelContentDTO teacherChannelContentDTO = new Gson().fromJson(payload.getString("Notification"), TeacherChannelContentDTO.class);
                notifyBroadcastStarted(App.appContext.getString(R.string.app_name), teacherChannelContentDTO, WebViewActivity.class);
                return;
            }
        } catch (Exception e) {}

        // Uses the caller's activityClass, so a tap opens whatever screen the caller chose.
        notifyGeneric(App.appContext.getString(R.string.app_name), payload, activityClass, null);
    }
}
