/*
 * Connects the five view fields of a transaction-history row holder to the views in its row,
 * finding each by id, and nulls them on unbind. ButterKnife.bind in the holder's constructor
 * creates it. unbind may run only once, because the first call clears the target reference.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout with the stated view type. Otherwise the lookup throws,
    // names the field in the quoted text, and the row cannot be created.
    target.transacton_type = Utils.findRequiredViewAsType(source, R.id.transacton_type, "field 'transacton_type'", TextView.class);
    target.transacton_content_name = Utils.findRequiredViewAsType(source, R.id.transacton_content_name, "field 'transacton_content_name'", TextView.class);
    target.transacton_value = Utils.findRequiredViewAsType(source, R.id.transacton_value, "field 'transacton_value'", TextView.class);
    target.transacton_date = Utils.findRequiredViewAsType(source, R.id.transacton_date, "field 'transacton_date'", TextView.class);
    target.transacton_type_indicator = Utils.findRequiredViewAsType(source, R.id.transacton_type_indicator, "field 'transacton_type_indicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HistoryViewHolder target = this.target;
    // Reached on a second unbind, which therefore throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transacton_type = null;
    target.transacton_content_name = null;
    target.transacton_value = null;
    target.transacton_date = null;
    target.transacton_type_indicator = null;
  }
}
