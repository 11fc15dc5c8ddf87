/*
 * Lists the signed-in user's notifications in a two-column grid. onCreate reads the
 * startFromNotificationKey flag and sets up the grid, then loadNotifications asks
 * NotificationPresenter for the list using the id in the cached "user_data". The presenter answers
 * through showNotifications or the error callbacks, each of which hides the progress dialog. Back
 * mirrors the detail screen: when this is the only activity in its task and the screen was started
 * from a notification, it restarts at SplashActivity.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.NotificationPresenter;
import com.selbevex.ma3ak.view.NotificationView;
import com.selbevex.ma3ak.mvp.adapters.NotificationsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.List;

public class NotificationsActivity extends BaseActivity implements NotificationView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rcNotification)
    RecyclerView mRcNotification;

    @BindView(R.id.empty_history)
    ConstraintLayout empty_history;

    /**
     * Taken from the startFromNotificationKey extra, false when absent; onBackPressed checks it.
     */
    private boolean returnToSplash;
    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        returnToSplash = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
        setupRecycler();
    }

    private void setupRecycler() {
        // A span count of 2 lays the notifications out two per row.
        layoutManager = new GridLayoutManager(this, 2);
        mRcNotification.setLayoutManager(layoutManager);
        loadNotifications();
    }

    @Override
    public void showNotifications(List<NotificationDTO> notificationData) {
        AppUtils.showProgress(this, false, "");
        try {
            // An empty list shows the placeholder, hides the grid and leaves the status-bar
            // notifications in place.
            if (notificationData.size() > 0) {
                empty_history.setVisibility(View.GONE);
                mRcNotification.setVisibility(View.VISIBLE);
                NotificationsAdapter adapter = new NotificationsAdapter(notificationData, this);
                mRcNotification.setAdapter(adapter);
                // Only once a non-empty list is on screen are all notifications this app has
                // posted removed from the status bar.
                NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            } else {
                empty_history.setVisibility(View.VISIBLE);
                mRcNotification.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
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

        if (returnToSplash) {
            ActivityManager taskManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = taskManager.getRunningTasks(10);
            // Same test as the detail screen: a single activity with this class on top means the
            // task was started here from a notification, so SplashActivity is started in a cleared
            // task.
            if (tasks.get(0).numActivities == 1
                    && tasks.get(0).topActivity.getClassName().equals(getClass().getName())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.TOAST_TYPE);
    }

    public void loadNotifications() {
        try {
            LoginModel data = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            // The empty placeholder is shown while the request runs, so it sits under the progress
            // dialog until showNotifications decides which view to show.
            mRcNotification.setVisibility(View.GONE);
            empty_history.setVisibility(View.VISIBLE);
            NotificationPresenter presenter = new NotificationPresenter();
            // A missing cached user throws here, before progress is shown, and the catch reports
            // it.
            presenter.loadNotifications(this, data.getId());
            AppUtils.showProgress(this, true, getString(R.string.loading));
        } catch (Exception ex) {
            // Any failure in building or sending the request hides the dialog and shows the retry
            // toast.
            AppUtils.showProgress(this, false, "");
            AppUtils.showToast(getString(R.string.try_again), AppConstants.TOAST_TYPE);
        }
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        // Errors only hide the progress dialog, with no message, as onNoInternet does.
        AppUtils.showProgress(this, false, "");
    }
}
