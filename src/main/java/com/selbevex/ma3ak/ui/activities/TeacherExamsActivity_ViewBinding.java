/*
 * Fills the bound view fields of TeacherExamsActivity from a root view by id and type, and sets
 * them back to null on unbind.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class TeacherExamsActivity_ViewBinding implements Unbinder {
  private TeacherExamsActivity target;

  /**
   * Each lookup throws if the id is missing from the layout or the view is not of the expected
   * class; the quoted field name is used in that message.
   */
  public TeacherExamsActivity_ViewBinding(TeacherExamsActivity target, View source) {
    this.target = target;

    target.examType = Utils.findRequiredViewAsType(source, R.id.examType, "field 'examType'", TextView.class);
    target.teacherExamRC = Utils.findRequiredViewAsType(source, R.id.teacherExamRC, "field 'teacherExamRC'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", AppCompatEditText.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
  }

  /**
   * Works only once: the first call clears target, and a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TeacherExamsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call fails at the null check above.
    this.target = null;

    target.examType = null;
    target.teacherExamRC = null;
    target.swipeRefreshLayout = null;
    target.examName = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.networkErroreView = null;
  }
}
