/*
 * Connects a BooksViewHolder to the row views found under a given root, and later cuts those
 * links. ButterKnife.bind in the holder's constructor finds this class by its name and runs the
 * constructor; unbind may run once per instance.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class BooksAdapter$BooksViewHolder_ViewBinding implements Unbinder {
  private BooksAdapter.BooksViewHolder holder;

  /**
   * Each lookup throws, naming the quoted field in the message, if the id is absent under view or
   * the view has another type, so the row layout must hold all five.
   */
  public BooksAdapter$BooksViewHolder_ViewBinding(BooksAdapter.BooksViewHolder holder, View view) {
    this.holder = holder;

    holder.book_name = Utils.findRequiredViewAsType(view, R.id.book_name, "field 'book_name'", TextView.class);
    holder.book_price = Utils.findRequiredViewAsType(view, R.id.book_price, "field 'book_price'", TextView.class);
    holder.currency = Utils.findRequiredViewAsType(view, R.id.currency, "field 'currency'", TextView.class);
    holder.book_image_progress = Utils.findRequiredViewAsType(view, R.id.book_image_progress, "field 'book_image_progress'", ProgressBar.class);
    holder.book_bg_parent = Utils.findRequiredViewAsType(view, R.id.book_bg_parent, "field 'book_bg_parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BooksAdapter.BooksViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference before the fields makes a second unbind fail at the check
    // above.
    this.holder = null;

    holder.book_name = null;
    holder.book_price = null;
    holder.currency = null;
    holder.book_image_progress = null;
    holder.book_bg_parent = null;
  }
}
