/*
 * Connects MyChannelActivity to its layout. The constructor looks up each view by id and assigns
 * it to the matching activity field. It also attaches click listeners: four views forward to
 * onViewClicked(View), and the addLiveVideo view forwards to the no-argument overload.
 * ButterKnife.bind in the activity creates this object. unbind clears the fields and detaches the
 * listeners, and it may be called only once.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyChannelActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind; a null value marks the bindings as already cleared.
     */
    private MyChannelActivity target;

    /**
     * Views that get click listeners are kept here so unbind can detach them. addLiveVideo has no
     * field on the activity and is held only in viewAddLiveVideo.
     */
    private View viewProfileEditTV;

    private View viewProfileSaveTV;

    private View viewProfilecancelTV;

    private View viewProfileSaveNameParent;

    private View viewAddLiveVideo;

    public MyChannelActivity_ViewBinding(final MyChannelActivity target, View source) {
        this.target = target;

        View view;
        // If the layout lacks the id or the view has another type, the lookup fails with an
        // exception. The quoted description is used only in that error message.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", AppCompatImageView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", AppCompatImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.courseDetailsViewpager = Utils.findRequiredViewAsType(source, R.id.course_details_viewpager, "field 'courseDetailsViewpager'", ViewPager.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.accoumtAvatar = Utils.findRequiredViewAsType(source, R.id.accoumt_avatar, "field 'accoumtAvatar'", CircleImageView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
        target.editBio = Utils.findRequiredViewAsType(source, R.id.editBio, "field 'editBio'", AppCompatEditText.class);
        // A view that both fills a field and takes a click is found once and then cast, so the
        // field and the listener refer to the same View.
        view = Utils.findRequiredView(source, R.id.profileEditTV, "field 'profileEditTV' and method 'onViewClicked'");
        target.profileEditTV = Utils.castView(view, R.id.profileEditTV, "field 'profileEditTV'", ImageView.class);
        viewProfileEditTV = view;
        // The debouncing listener ignores further clicks until the current one has been posted
        // through, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.profileSaveTV, "field 'profileSaveTV' and method 'onViewClicked'");
        target.profileSaveTV = Utils.castView(view, R.id.profileSaveTV, "field 'profileSaveTV'", ImageView.class);
        viewProfileSaveTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.profilecancelTV, "field 'profilecancelTV' and method 'onViewClicked'");
        target.profilecancelTV = Utils.castView(view, R.id.profilecancelTV, "field 'profilecancelTV'", ImageView.class);
        viewProfilecancelTV = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.profileSaveNameParent, "field 'profileSaveNameParent' and method 'onViewClicked'");
        target.profileSaveNameParent = Utils.castView(view, R.id.profileSaveNameParent, "field 'profileSaveNameParent'", LinearLayout.class);
        viewProfileSaveNameParent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.btnAddContent = Utils.findRequiredViewAsType(source, R.id.btnAddContent, "field 'btnAddContent'", AppCompatImageView.class);
        // Bound only as a click target. It calls the no-argument onViewClicked, which starts the
        // live-video token request.
        view = Utils.findRequiredView(source, R.id.addLiveVideo, "method 'onViewClicked'");
        viewAddLiveVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyChannelActivity target = this.target;
        // Clearing target before the other fields makes a second unbind hit this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnRefresh = null;
        target.mToolbar = null;
        target.courseDetailsViewpager = null;
        target.tablayout = null;
        target.accoumtAvatar = null;
        target.teacherName = null;
        target.editBio = null;
        target.profileEditTV = null;
        target.profileSaveTV = null;
        target.profilecancelTV = null;
        target.profileSaveNameParent = null;
        target.btnAddContent = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable through them.
        viewProfileEditTV.setOnClickListener(null);
        viewProfileEditTV = null;
        viewProfileSaveTV.setOnClickListener(null);
        viewProfileSaveTV = null;
        viewProfilecancelTV.setOnClickListener(null);
        viewProfilecancelTV = null;
        viewProfileSaveNameParent.setOnClickListener(null);
        viewProfileSaveNameParent = null;
        viewAddLiveVideo.setOnClickListener(null);
        viewAddLiveVideo = null;
    }
}
