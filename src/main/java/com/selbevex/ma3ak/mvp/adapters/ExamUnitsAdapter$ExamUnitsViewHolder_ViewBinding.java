/*
 * Connects the five view fields of an exam-unit row holder to the views in its row, finding each
 * by id, and clears them again. The constructor does all lookups once, when ButterKnife.bind runs
 * in the holder's constructor. unbind releases the references and may run only once.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExamUnitsAdapter$ExamUnitsViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be nulled there; set to null at that point to mark the
   * bindings as cleared.
   */
  private ExamUnitsAdapter.ExamUnitsViewHolder target;

  public ExamUnitsAdapter$ExamUnitsViewHolder_ViewBinding(
      ExamUnitsAdapter.ExamUnitsViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view with the given id inside source and casts it to the given class.
    // ButterKnife throws if the id is absent or the type differs, and puts the quoted field text
    // in its message.
    target.itemCategorySelected = Utils.findRequiredViewAsType(source, R.id.itemCategorySelected, "field 'itemCategorySelected'", AppCompatCheckBox.class);
    target.itemCategoryName = Utils.findRequiredViewAsType(source, R.id.itemCategoryName, "field 'itemCategoryName'", TextView.class);
    target.itemIndicator = Utils.findRequiredViewAsType(source, R.id.itemIndicator, "field 'itemIndicator'", AppCompatCheckBox.class);
    target.itemLessonRc = Utils.findRequiredViewAsType(source, R.id.itemLessonRc, "field 'itemLessonRc'", RecyclerView.class);
    target.itemCategoryExpandableLayout = Utils.findRequiredViewAsType(source, R.id.itemCategoryExpandableLayout, "field 'itemCategoryExpandableLayout'", ExpandableLayout.class);
  }

  @Override
  public void unbind() {
    ExamUnitsAdapter.ExamUnitsViewHolder target = this.target;
    // A second call to unbind ends here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCategorySelected = null;
    target.itemCategoryName = null;
    target.itemIndicator = null;
    target.itemLessonRc = null;
    target.itemCategoryExpandableLayout = null;
  }
}
