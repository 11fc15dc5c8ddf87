/*
 * Connects the six view fields of an EditableBookViewHolder to its row layout and clears them
 * again. The constructor finds each view by id under source and casts it to the field's type.
 * unbind nulls the same fields and can run only once, because it drops its target first and throws
 * on a second call.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class EditableBookAdapter$EditableBookViewHolder_ViewBinding implements Unbinder {
  private EditableBookAdapter.EditableBookViewHolder target;

  public EditableBookAdapter$EditableBookViewHolder_ViewBinding(
      EditableBookAdapter.EditableBookViewHolder target, View source) {
    this.target = target;

    // If an id is absent or its view has another type, findRequiredViewAsType fails with a message
    // naming the field, and the holder is not created.
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.book_price = Utils.findRequiredViewAsType(source, R.id.book_price, "field 'book_price'", TextView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
    target.book_image_progress = Utils.findRequiredViewAsType(source, R.id.book_image_progress, "field 'book_image_progress'", ProgressBar.class);
    target.book_delete_btn = Utils.findRequiredViewAsType(source, R.id.book_delete_btn, "field 'book_delete_btn'", AppCompatImageButton.class);
    target.book_bg_parent = Utils.findRequiredViewAsType(source, R.id.book_bg_parent, "field 'book_bg_parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    EditableBookAdapter.EditableBookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.book_name = null;
    target.book_price = null;
    target.currency = null;
    target.book_image_progress = null;
    target.book_delete_btn = null;
    target.book_bg_parent = null;
  }
}
