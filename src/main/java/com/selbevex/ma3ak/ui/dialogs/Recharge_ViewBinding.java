/*
 * Fills Recharge's three view fields by id from the inflated layout and clears them again on
 * unbind.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class Recharge_ViewBinding implements Unbinder {
    private Recharge target;

    public Recharge_ViewBinding(Recharge target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, so
        // the layout must contain all three views.
        target.dismis_recharge = Utils.findRequiredViewAsType(source, R.id.dismis_recharge, "field 'dismis_recharge'", AppCompatImageView.class);
        target.recharge_amount = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'recharge_amount'", EditText.class);
        target.send_recharge_request = Utils.findRequiredViewAsType(source, R.id.send_recharge_request, "field 'send_recharge_request'", Button.class);
    }

    @Override
    public void unbind() {
        Recharge target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dismis_recharge = null;
        target.recharge_amount = null;
        target.send_recharge_request = null;
    }
}
