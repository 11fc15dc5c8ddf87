/*
 * Fills the view fields of a QuestionTypsViewHolder from the row view by resource id and nulls
 * them all on unbind, which may run only once per binding.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class QuestionTypsAdapter$QuestionTypsViewHolder_ViewBinding implements Unbinder {
  private QuestionTypsAdapter.QuestionTypsViewHolder target;

  public QuestionTypsAdapter$QuestionTypsViewHolder_ViewBinding(
      QuestionTypsAdapter.QuestionTypsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another class.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.typeName, "field 'typeName'", TextView.class);
    target.easy = Utils.findRequiredViewAsType(source, R.id.easy, "field 'easy'", AppCompatCheckBox.class);
    target.medium = Utils.findRequiredViewAsType(source, R.id.medium, "field 'medium'", AppCompatCheckBox.class);
    target.hard = Utils.findRequiredViewAsType(source, R.id.hard, "field 'hard'", AppCompatCheckBox.class);
    // Here the id names (select_minus) differ from the field names (selectMinus), so a rename must
    // change both.
    target.selectMinus = Utils.findRequiredViewAsType(source, R.id.select_minus, "field 'selectMinus'", ImageView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    target.selectPlus = Utils.findRequiredViewAsType(source, R.id.select_plus, "field 'selectPlus'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuestionTypsAdapter.QuestionTypsViewHolder target = this.target;
    // A repeated unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.easy = null;
    target.medium = null;
    target.hard = null;
    target.selectMinus = null;
    target.selectTv = null;
    target.selectPlus = null;
  }
}
