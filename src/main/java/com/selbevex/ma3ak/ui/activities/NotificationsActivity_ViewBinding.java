/*
 * Binds the toolbar, grid and empty placeholder of NotificationsActivity by id and type, and nulls
 * the same three fields on unbind. A missing id or wrong view type throws during construction; a
 * second unbind throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
    private NotificationsActivity target;

    public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRcNotification = Utils.findRequiredViewAsType(source, R.id.rcNotification, "field 'mRcNotification'", RecyclerView.class);
        target.empty_history = Utils.findRequiredViewAsType(source, R.id.empty_history, "field 'empty_history'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        NotificationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mRcNotification = null;
        target.empty_history = null;
    }
}
