/*
 * Binds RechargingResult's four views by id and attaches click listeners to the done and close
 * views, which both call onDismis. The two clickable views are kept in fields so that unbind can
 * remove their listeners as well as setting the fragment's fields to null. Unbind works once; a
 * second call throws.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class RechargingResult_ViewBinding implements Unbinder {
    private RechargingResult target;

    /**
     * Held so unbind can detach the click listener; dismisView below has the same role.
     */
    private View doneView;

    private View dismisView;

    /**
     * target is final so the anonymous listeners can capture it and call onDismis directly.
     */
    public RechargingResult_ViewBinding(final RechargingResult target, View source) {
        this.target = target;

        View view;
        target.mTVrecharge_result_body = Utils.findRequiredViewAsType(source, R.id.recharge_result_body, "field 'mTVrecharge_result_body'", TextView.class);
        target.mTVrecharge_result_header = Utils.findRequiredViewAsType(source, R.id.recharge_result_header, "field 'mTVrecharge_result_header'", TextView.class);
        target.mTV_recharge_result_amount = Utils.findRequiredViewAsType(source, R.id.recharge_result_amount, "field 'mTV_recharge_result_amount'", TextView.class);
        target.recharge_result_lyt = Utils.findRequiredViewAsType(source, R.id.recharge_result_lyt, "field 'recharge_result_lyt'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.recharge_result_done, "method 'onDismis'");
        doneView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
        // thread runs, so a fast double tap reaches onDismis once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismis(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.recharge_result_dismis, "method 'onDismis'");
        dismisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismis(v);
            }
        });
    }

    @Override
    public void unbind() {
        RechargingResult target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVrecharge_result_body = null;
        target.mTVrecharge_result_header = null;
        target.mTV_recharge_result_amount = null;
        target.recharge_result_lyt = null;

        // Removing the listeners stops a late click from reaching a fragment whose views have been
        // cleared.
        doneView.setOnClickListener(null);
        doneView = null;
        dismisView.setOnClickListener(null);
        dismisView = null;
    }
}
