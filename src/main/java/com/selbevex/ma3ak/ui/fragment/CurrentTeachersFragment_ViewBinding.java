/*
 * Binds and releases CurrentTeachersFragment's RecyclerView field for ButterKnife. The constructor
 * looks up the required view by id in the inflated layout, and unbind clears it, throwing if
 * called a second time.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class CurrentTeachersFragment_ViewBinding implements Unbinder {
  private CurrentTeachersFragment target;

  public CurrentTeachersFragment_ViewBinding(CurrentTeachersFragment target, View source) {
    this.target = target;

    target.teachersRC = Utils.findRequiredViewAsType(source, R.id.teachersRC, "field 'teachersRC'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CurrentTeachersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.teachersRC = null;
  }
}
