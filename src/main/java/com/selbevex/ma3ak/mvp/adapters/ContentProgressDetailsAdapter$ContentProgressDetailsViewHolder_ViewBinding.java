/*
 * Connects a ContentProgressDetailsViewHolder's fields to the views of its row layout and later
 * releases them. The constructor looks up six views by id under the given source view and stores
 * each one in the matching holder field. unbind clears the same fields. unbind can run only once
 * per binding, because it nulls its own target reference before it clears the fields.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ContentProgressDetailsAdapter$ContentProgressDetailsViewHolder_ViewBinding implements Unbinder {
  private ContentProgressDetailsAdapter.ContentProgressDetailsViewHolder target;

  public ContentProgressDetailsAdapter$ContentProgressDetailsViewHolder_ViewBinding(
      ContentProgressDetailsAdapter.ContentProgressDetailsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or its view has another type, so a row layout that lacks any of these ids stops the
    // holder from being created.
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'contentImage'", AppCompatImageView.class);
    target.contentNam = Utils.findRequiredViewAsType(source, R.id.contentNam, "field 'contentNam'", TextView.class);
    target.contentPrif = Utils.findRequiredViewAsType(source, R.id.contentPrif, "field 'contentPrif'", TextView.class);
    target.contentLesson = Utils.findRequiredViewAsType(source, R.id.contentLesson, "field 'contentLesson'", TextView.class);
    target.contentUnit = Utils.findRequiredViewAsType(source, R.id.contentUnit, "field 'contentUnit'", TextView.class);
    target.contentEnd = Utils.findRequiredViewAsType(source, R.id.contentEnd, "field 'contentEnd'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentProgressDetailsAdapter.ContentProgressDetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImage = null;
    target.contentNam = null;
    target.contentPrif = null;
    target.contentLesson = null;
    target.contentUnit = null;
    target.contentEnd = null;
  }
}
