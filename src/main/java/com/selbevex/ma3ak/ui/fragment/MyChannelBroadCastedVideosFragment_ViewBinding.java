/*
 * Binds the fragment's view fields to views found by id in the inflated layout. Each lookup is
 * required, so a missing id or a wrong view type fails at bind time, and unbind clears all six
 * fields and fails if it is called twice.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

/**
 * Holds the fragment only between construction and unbind. A null target is the sign that unbind
 * has already run.
 */
public class MyChannelBroadCastedVideosFragment_ViewBinding implements Unbinder {
  private MyChannelBroadCastedVideosFragment target;

  public MyChannelBroadCastedVideosFragment_ViewBinding(
      MyChannelBroadCastedVideosFragment target, View source) {
    this.target = target;

    target.contentRc = Utils.findRequiredViewAsType(source, R.id.contentRc, "field 'contentRc'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.appCompatImageView = Utils.findRequiredViewAsType(source, R.id.appCompatImageView, "field 'appCompatImageView'", AppCompatImageView.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MyChannelBroadCastedVideosFragment target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRc = null;
    target.swipeRefreshLayout = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.appCompatImageView = null;
    target.networkErroreView = null;
  }
}
