/*
 * Fills the view pager and tab layout fields of TeacherStudentProgressActivity from a root view by
 * id and type, and clears them on unbind.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;

public class TeacherStudentProgressActivity_ViewBinding implements Unbinder {
  private TeacherStudentProgressActivity target;

  /**
   * Each lookup throws if its id is absent from the layout or the found view is not the expected
   * class.
   */
  public TeacherStudentProgressActivity_ViewBinding(TeacherStudentProgressActivity target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_details_container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.term_tab, "field 'tabLayout'", TabLayout.class);
  }

  /**
   * Works only once: the first call clears target, and a repeat call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TeacherStudentProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
