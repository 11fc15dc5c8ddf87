/*
 * Finds the unit row holder's four views by id in the row layout, assigns them to its fields, and
 * clears them on unbind. The buy_unit field is read from the buy_unit_btn id, so the field name
 * and the id differ there. Each lookup throws if the id is missing or its view has another type.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class UnitsListAdabter$UnitsListAdabterViewHolder_ViewBinding implements Unbinder {
  private UnitsListAdabter.UnitsListAdabterViewHolder target;

  public UnitsListAdabter$UnitsListAdabterViewHolder_ViewBinding(
      UnitsListAdabter.UnitsListAdabterViewHolder target, View source) {
    this.target = target;

    target.section_name = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'section_name'", TextView.class);
    target.buy_unit = Utils.findRequiredViewAsType(source, R.id.buy_unit_btn, "field 'buy_unit'", TextView.class);
    target.section_name_parent = Utils.findRequiredViewAsType(source, R.id.section_name_parent, "field 'section_name_parent'", ConstraintLayout.class);
    target.books_recycle_view = Utils.findRequiredViewAsType(source, R.id.books_recycle_view, "field 'books_recycle_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UnitsListAdabter.UnitsListAdabterViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.section_name = null;
    target.buy_unit = null;
    target.section_name_parent = null;
    target.books_recycle_view = null;
  }
}
