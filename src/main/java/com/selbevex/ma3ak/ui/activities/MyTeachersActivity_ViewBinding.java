/*
 * Binds the seven view fields of a MyTeachersActivity to views found in a source view hierarchy,
 * and clears them again on unbind. The constructor looks up each field by its layout id and
 * expected type, and unbind nulls that same set of fields, so unbind can only follow construction
 * and may run once.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyTeachersActivity_ViewBinding implements Unbinder {
    private MyTeachersActivity target;

    public MyTeachersActivity_ViewBinding(MyTeachersActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type, so a layout without any one of these ids stops construction.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
        target.studentsSPR = Utils.findRequiredViewAsType(source, R.id.studentsSPR, "field 'studentsSPR'", AppCompatSpinner.class);
        // The mainContainer2 field is filled from the main_container3 id, so the field name and
        // the id do not match.
        target.mainContainer2 = Utils.findRequiredViewAsType(source, R.id.main_container3, "field 'mainContainer2'", FrameLayout.class);
        target.invitationRB = Utils.findRequiredViewAsType(source, R.id.invitationRB, "field 'invitationRB'", AppCompatRadioButton.class);
        target.myteatchersRB = Utils.findRequiredViewAsType(source, R.id.myteatchersRB, "field 'myteatchersRB'", AppCompatRadioButton.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the member first makes a second unbind throw
        // IllegalStateException instead of nulling the fields again.
        MyTeachersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.studentAvatar = null;
        target.studentsSPR = null;
        target.mainContainer2 = null;
        target.invitationRB = null;
        target.myteatchersRB = null;
        target.swipeRefreshLayout = null;
    }
}
