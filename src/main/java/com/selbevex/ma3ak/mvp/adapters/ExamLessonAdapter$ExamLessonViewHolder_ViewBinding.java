/*
 * Binds the single CheckBox field of an ExamLessonViewHolder to the view with the matching id
 * under source and clears it in unbind. unbind throws if called a second time, because it drops
 * its target first.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ExamLessonAdapter$ExamLessonViewHolder_ViewBinding implements Unbinder {
  private ExamLessonAdapter.ExamLessonViewHolder target;

  public ExamLessonAdapter$ExamLessonViewHolder_ViewBinding(
      ExamLessonAdapter.ExamLessonViewHolder target, View source) {
    this.target = target;

    target.lessonName = Utils.findRequiredViewAsType(source, R.id.lessonName, "field 'lessonName'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ExamLessonAdapter.ExamLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonName = null;
  }
}
