/*
 * Fills the view pager and tab layout fields of TeacherStudentActivity from a root view by id, and
 * nulls them on unbind.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.R;

public class TeacherStudentActivity_ViewBinding implements Unbinder {
  private TeacherStudentActivity target;

  /**
   * Throws if either id is missing from the layout or the view has the wrong class.
   */
  public TeacherStudentActivity_ViewBinding(TeacherStudentActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_details_container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.term_tab, "field 'tabLayout'", TabLayout.class);
  }

  /**
   * Works only once: after target is cleared, a second call throws.
   */
  @Override
  public void unbind() {
    TeacherStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
