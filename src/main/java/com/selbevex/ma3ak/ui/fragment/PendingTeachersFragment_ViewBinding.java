/*
 * Binds the fragment's single list field to its required view by id and clears it on unbind; a
 * second unbind throws.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class PendingTeachersFragment_ViewBinding implements Unbinder {
  private PendingTeachersFragment target;

  public PendingTeachersFragment_ViewBinding(PendingTeachersFragment target, View source) {
    this.target = target;

    target.teachersRC = Utils.findRequiredViewAsType(source, R.id.teachersRC, "field 'teachersRC'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PendingTeachersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teachersRC = null;
  }
}
