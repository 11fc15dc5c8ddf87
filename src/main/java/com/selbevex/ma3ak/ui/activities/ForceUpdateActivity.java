/*
 * On every resume, reads the cached meta data settings and decides whether to keep the user on
 * this update screen or send them to SplashActivity. isUpdateRequired scans the settings for a
 * version value and an enable flag. Any failure while reading them leads to the splash screen. The
 * button opens this package's store page, trying the market scheme first and the web URL when no
 * app handles it.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.mvp.model.dto.SettingsDTO;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.List;

public class ForceUpdateActivity extends BaseActivity {

    @BindView(R.id.btnUpdate)
    AppCompatButton btnUpdate;

    private void checkForceUpdate() {
        try {
            if (isUpdateRequired())
                onUpdateRequired();
            else
                goToSplash();
        } catch (Exception e) {
            goToSplash();
        }
    }

    private void onUpdateRequired() {
        // The screen stays open so the user can go to the store.
    }

    private void goToSplash() {
        Intent intent = new Intent(ForceUpdateActivity.this, SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing SplashActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private boolean isUpdateRequired() {
        boolean forceUpdate = false;
        try {
            // A missing cache entry or a null settings list throws here and lands in the outer
            // catch, so the result is false.
            List<SettingsDTO> list = ((MetaDataModel) PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class)).getSettingsDTOS();
            int readVersion = 0;
            boolean enabled = false;

            for (SettingsDTO dto : list) {
                // The per-entry try makes a non-numeric value skip only that entry; when a key
                // appears twice, the last parsable value wins.
                try {
                    if (dto.getKey().contentEquals("AndroidAppVersionKey"))
                        readVersion = Integer.parseInt(dto.getValue().trim());

                    if (dto.getKey().contentEquals("AndroidAppEnableUpdate")) {
                        enabled = (Integer.parseInt(dto.getValue().trim()) != 0);
                    }
                } catch (Exception ignored) {
                }
            }


            // Example: version "19" with enable "1" gives true; version "18", or enable "0", gives
            // false.
            if (readVersion > 18 && enabled)
                forceUpdate = true;
        } catch (Exception ignored) {
        }
        return forceUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on resume, so returning from the store re-evaluates the cached settings.
        checkForceUpdate();
    }


    @OnClick(R.id.btnUpdate)
    public void onViewClicked() {
        try {
            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Exception ignored) {
        }
    }
}
