/*
 * Connects the fragment's annotated view fields to the inflated layout and later clears them. The
 * constructor looks up each view by id under source, checks its type and assigns it straight into
 * the fragment's fields; these direct assignments need the fields to be non-private. unbind sets
 * every field and the stored target to null, and a second call throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class MyChanelMediaAndDocsFragment_ViewBinding implements Unbinder {
  private MyChanelMediaAndDocsFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or its view has a different
   * class, and its message names the field.
   */
  public MyChanelMediaAndDocsFragment_ViewBinding(MyChanelMediaAndDocsFragment target, View source) {
    this.target = target;

    target.contentTypeSPR = Utils.findRequiredViewAsType(source, R.id.contentTypeSPR, "field 'contentTypeSPR'", AppCompatSpinner.class);
    target.contentRc = Utils.findRequiredViewAsType(source, R.id.contentRc, "field 'contentRc'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.appCompatImageView = Utils.findRequiredViewAsType(source, R.id.appCompatImageView, "field 'appCompatImageView'", AppCompatImageView.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MyChanelMediaAndDocsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.contentTypeSPR = null;
    target.contentRc = null;
    target.swipeRefreshLayout = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.appCompatImageView = null;
    target.networkErroreView = null;
  }
}
