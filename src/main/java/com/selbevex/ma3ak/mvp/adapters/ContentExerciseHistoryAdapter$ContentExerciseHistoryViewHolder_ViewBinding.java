/*
 * Binds the six views of an exercise-history row to a ContentExerciseHistoryViewHolder and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor finds this class by its name.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ContentExerciseHistoryAdapter$ContentExerciseHistoryViewHolder_ViewBinding implements Unbinder {
  private ContentExerciseHistoryAdapter.ContentExerciseHistoryViewHolder holder;

  /**
   * An id absent from the row or a wrong view type makes the lookup throw, naming the field.
   * contentLesson and contentUnit are required here even though the holder hides them.
   */
  public ContentExerciseHistoryAdapter$ContentExerciseHistoryViewHolder_ViewBinding(
      ContentExerciseHistoryAdapter.ContentExerciseHistoryViewHolder holder, View view) {
    this.holder = holder;

    // The row layout must declare contentImage as an AppCompatImageView or a subclass of it.
    holder.contentImage = Utils.findRequiredViewAsType(view, R.id.contentImage, "field 'contentImage'", AppCompatImageView.class);
    holder.contentNam = Utils.findRequiredViewAsType(view, R.id.contentNam, "field 'contentNam'", TextView.class);
    holder.contentPrif = Utils.findRequiredViewAsType(view, R.id.contentPrif, "field 'contentPrif'", TextView.class);
    holder.contentEnd = Utils.findRequiredViewAsType(view, R.id.contentEnd, "field 'contentEnd'", TextView.class);
    holder.contentLesson = Utils.findRequiredViewAsType(view, R.id.contentLesson, "field 'contentLesson'", TextView.class);
    holder.contentUnit = Utils.findRequiredViewAsType(view, R.id.contentUnit, "field 'contentUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentExerciseHistoryAdapter.ContentExerciseHistoryViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first makes any second unbind throw above.
    this.holder = null;

    holder.contentImage = null;
    holder.contentNam = null;
    holder.contentPrif = null;
    holder.contentEnd = null;
    holder.contentLesson = null;
    holder.contentUnit = null;
  }
}
