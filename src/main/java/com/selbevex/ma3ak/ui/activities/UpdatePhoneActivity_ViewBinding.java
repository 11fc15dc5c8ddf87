/*
 * Binds UpdatePhoneActivity's toolbar, phone field, country-code label and country-code picker
 * from a root view into the activity's fields, and sends clicks on the proceed button to
 * onProcessed. The constructor does every lookup, each throwing if its id is missing or has the
 * wrong type. unbind clears the same fields and the click listener, and may run only once per
 * binding.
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

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
    private UpdatePhoneActivity target;

    /**
     * Kept so unbind can detach the listener set below, since the activity has no field for this
     * button.
     */
    private View proceedButtonView;

    public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mPhoneET'", AppCompatEditText.class);
        target.country_code_lable = Utils.findRequiredViewAsType(source, R.id.country_code_lable, "field 'country_code_lable'", TextView.class);
        target.mCountryCodeET = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'mCountryCodeET'", CountryCodePicker.class);
        view = Utils.findRequiredView(source, R.id.welcom_procced_btn, "method 'onProcessed'");
        proceedButtonView = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap reaches
        // onProcessed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onProcessed(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind fails at the null check above instead of
        // clearing fields twice.
        this.target = null;

        target.toolbar = null;
        target.mPhoneET = null;
        target.country_code_lable = null;
        target.mCountryCodeET = null;

        proceedButtonView.setOnClickListener(null);
        proceedButtonView = null;
    }
}
