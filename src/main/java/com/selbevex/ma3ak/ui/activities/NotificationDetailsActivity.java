/*
 * Shows one notification, passed in as JSON under the "notification_item" extra. It displays the
 * title, description and formatted creation date, and loads a photo with Picasso. If the screen
 * was opened with the startFromNotificationKey flag and is the only activity in its task, back or
 * the up arrow opens NotificationsActivity in a fresh task. Otherwise back behaves normally.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.List;

public class NotificationDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.notificationTitle)
    TextView notificationTitle;

    @BindView(R.id.notificationDesc)
    TextView notificationDesc;

    @BindView(R.id.notificationDate)
    TextView notificationDate;

    @BindView(R.id.notificationImg)
    ImageView notificationImg;

    /**
     * Read from the startFromNotificationKey extra and false when absent; only onBackPressed uses
     * it.
     */
    private boolean returnToNotifications;
    NotificationDTO notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notification_detail);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadNotificationDetails();
    }

    private void loadNotificationDetails() {
        try {
            returnToNotifications = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
            String notificationStr = getIntent().getStringExtra("notification_item");
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing extra makes the next call throw.
            // The catch then leaves every view as laid out.
            notification = gson.fromJson(notificationStr, NotificationDTO.class);
            // A null title or description is shown as empty text.
            String body = notification.getDescription() == null ? "" : notification.getDescription();
            String header = notification.getTitle() != null ? notification.getTitle() : "";
            notificationDesc.setText(body);
            notificationTitle.setText(header);
            notificationDate.setText(AppUtils.formatDateWithDay(notification.getCreationDate()));
            // The photo field is appended to a fixed base address. If the load fails, the grayed
            // logo drawable is shown instead.
            RequestCreator picasso = Picasso.get().load("https://media.example/" + notification.getPhoto());
            picasso.error(R.drawable.img_logo_grayed);
            picasso.into(notificationImg);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        if (returnToNotifications) {
            ActivityManager taskManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The first entry is this task. One activity with this class on top means nothing lies
            // beneath it. Opened from a tapped system notification, the count is 1, so it goes to
            // NotificationsActivity; opened from NotificationsActivity, the count is 2, so it does
            // a plain back.
            List<ActivityManager.RunningTaskInfo> tasks = taskManager.getRunningTasks(10);
            if (tasks.get(0).numActivities == 1
                    && tasks.get(0).topActivity.getClassName().equals(getClass().getName())) {
                Intent intent = new Intent(NotificationDetailsActivity.this, NotificationsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The flag is passed on so that NotificationsActivity, in turn, returns to
                // SplashActivity from its own back.
                intent.putExtra(AppConstants.startFromNotificationKey, true);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
