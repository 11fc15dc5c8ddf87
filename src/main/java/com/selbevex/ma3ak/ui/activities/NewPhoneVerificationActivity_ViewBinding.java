/*
 * Connects NewPhoneVerificationActivity to its layout. It fills three fields by id and type, and
 * gives three clickable views listeners that forward to the activity's change-number, resend and
 * verify handlers. It keeps those views in fields so unbind can detach their listeners; unbind may
 * run only once.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class NewPhoneVerificationActivity_ViewBinding implements Unbinder {
    private NewPhoneVerificationActivity target;

    private View changeNumberView;
    private View resendView;
    private View verifyView;

    public NewPhoneVerificationActivity_ViewBinding(final NewPhoneVerificationActivity target, View source) {
        this.target = target;

        // view is reused for each clickable lookup. findRequiredView throws, naming the handler
        // method, when the id is missing from the layout.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.current_number = Utils.findRequiredViewAsType(source, R.id.verification_current_phone, "field 'current_number'", TextView.class);
        target.Et_Vcode = Utils.findRequiredViewAsType(source, R.id.verification_vcode, "field 'Et_Vcode'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.verification_change_phone, "method 'onChangeNumberClicked'");
        changeNumberView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a fast double tap on verify or resend starts a single request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangeNumberClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.resend_message, "method 'onResendMessageClicked'");
        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onResendMessageClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.verify_btn, "method 'onVerifyClicked'");
        verifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onVerifyClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        NewPhoneVerificationActivity target = this.target;
        // A second unbind throws here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.current_number = null;
        target.Et_Vcode = null;

        // The listeners are removed before the references are dropped, so the views no longer hold
        // handlers that call into the activity.
        changeNumberView.setOnClickListener(null);
        changeNumberView = null;
        resendView.setOnClickListener(null);
        resendView = null;
        verifyView.setOnClickListener(null);
        verifyView = null;
    }
}
