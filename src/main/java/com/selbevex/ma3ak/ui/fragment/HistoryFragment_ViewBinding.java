/*
 * Connects HistoryFragment's three view fields to the inflated layout for ButterKnife and
 * disconnects them again. The constructor looks up each required view by id and type, so a layout
 * missing any of them fails at binding time. unbind nulls all three fields and the stored target,
 * and a second unbind throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.mhistoryRecyleView = Utils.findRequiredViewAsType(source, R.id.history_recycle_view, "field 'mhistoryRecyleView'", RecyclerView.class);
    target.empty_history = Utils.findRequiredViewAsType(source, R.id.empty_history, "field 'empty_history'", ConstraintLayout.class);
    target.mhistoryLyt = Utils.findRequiredViewAsType(source, R.id.view_history_activity, "field 'mhistoryLyt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mhistoryRecyleView = null;
    target.empty_history = null;
    target.mhistoryLyt = null;
  }
}
