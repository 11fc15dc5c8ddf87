/*
 * Looks up the toolbar, view pager and tab layout of ProgressDetailsActivity in a root view and
 * stores them in the activity's fields, then clears those fields again in unbind. The constructor
 * has to run before unbind, and unbind may run only once for each binding.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;

public class ProgressDetailsActivity_ViewBinding implements Unbinder {
  private ProgressDetailsActivity target;

  public ProgressDetailsActivity_ViewBinding(ProgressDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_details_container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.term_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ProgressDetailsActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.tabLayout = null;
  }
}
