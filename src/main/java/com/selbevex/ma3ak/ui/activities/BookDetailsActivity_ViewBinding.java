/*
 * Connects a BookDetailsActivity to its layout. The constructor fills the eight bound fields by
 * resource id and throws if any view is missing or has a different type. unbind() nulls the same
 * eight fields. No click listeners are set, so unbinding only drops references; the target is
 * cleared first, so a second unbind() throws.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;

public class BookDetailsActivity_ViewBinding implements Unbinder {
  private BookDetailsActivity target;

  /**
   * The quoted field name appears in any failure message. The ids book_details_toolbar,
   * book_details_container, term_tab and book_small_image differ from the field names they fill.
   */
  public BookDetailsActivity_ViewBinding(BookDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.book_details_toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_details_container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.term_tab, "field 'tabLayout'", TabLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.book_small_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookDetailsActivity target = this.target;
    // target is null only after an earlier unbind(), so this guard rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.networkErroreView = null;
    target.mViewPager = null;
    target.tabLayout = null;
    target.mImageView = null;
  }
}
