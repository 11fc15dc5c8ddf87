/*
 * Wires WelcomActivity's fields and click handlers to the inflated views without reflection. The
 * constructor looks up the phone field, toolbar, country label and picker, then attaches click
 * listeners for the proceed and guest buttons; unbind reverses all of it.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.selbevex.ma3ak.R;

public class WelcomActivity_ViewBinding implements Unbinder {
    private WelcomActivity target;
    private View proceedButton;
    private View guestButton;

    public WelcomActivity_ViewBinding(WelcomActivity activity, View view) {
        this.target = activity;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        activity.mPhoneET = Utils.findRequiredViewAsType(view, R.id.user_phone, "field 'mPhoneET'", AppCompatEditText.class);
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.country_code_lable = Utils.findRequiredViewAsType(view, R.id.country_code_lable, "field 'country_code_lable'", TextView.class);
        activity.mCountryCodeET = Utils.findRequiredViewAsType(view, R.id.country_code, "field 'mCountryCodeET'", CountryCodePicker.class);
        proceedButton = Utils.findRequiredView(view, R.id.welcom_procced_btn, "method 'onProcessed'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled on
        // the main thread, so a double tap cannot start two logins.
        proceedButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onProcessed(view);
            }
        });
        guestButton = Utils.findRequiredView(view, R.id.guest_btn, "method 'onGuestAccess'");
        guestButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onGuestAccess(view);
            }
        });
    }


    @Override
    public void unbind() {
        WelcomActivity activity = target;
        // A second unbind throws instead of quietly doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.mPhoneET = null;
        activity.toolbar = null;
        activity.country_code_lable = null;
        activity.mCountryCodeET = null;
        // The listeners hold the activity, so removing them keeps the views from keeping the
        // destroyed screen reachable.
        proceedButton.setOnClickListener(null);
        proceedButton = null;
        guestButton.setOnClickListener(null);
        guestButton = null;
    
    }
}
