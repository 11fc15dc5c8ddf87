/*
 * Fills the five view fields of NotificationDetailsActivity from the layout by id and expected
 * type, and nulls them on unbind. A missing id or a view of another type throws during
 * construction, naming the field.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class NotificationDetailsActivity_ViewBinding implements Unbinder {
    private NotificationDetailsActivity target;

    public NotificationDetailsActivity_ViewBinding(NotificationDetailsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notificationTitle, "field 'notificationTitle'", TextView.class);
        target.notificationDesc = Utils.findRequiredViewAsType(source, R.id.notificationDesc, "field 'notificationDesc'", TextView.class);
        target.notificationDate = Utils.findRequiredViewAsType(source, R.id.notificationDate, "field 'notificationDate'", TextView.class);
        target.notificationImg = Utils.findRequiredViewAsType(source, R.id.notificationImg, "field 'notificationImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Nulling target before the fields makes any later unbind throw IllegalStateException.
        NotificationDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.notificationTitle = null;
        target.notificationDesc = null;
        target.notificationDate = null;
        target.notificationImg = null;
    }
}
