/*
 * Finds each view of ExamDetailsActivity in the source view, stores it in the activity's matching
 * field, and wires the delete and view-exam taps to onViewClicked and onViewExam. The two tapped
 * views are also kept here, so unbind can detach their listeners after clearing the activity's
 * fields. Each lookup fails, naming the quoted description, if a required id is missing or holds
 * another type.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ExamDetailsActivity_ViewBinding implements Unbinder {
  private ExamDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View deleteExameView;

  private View viewExameView;

  /**
   * The two clickable views are found as plain views, then cast to TextView; their descriptions
   * name both the field and the method, so a missing id reports both.
   */
  public ExamDetailsActivity_ViewBinding(final ExamDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.examsRC = Utils.findRequiredViewAsType(source, R.id.examsRC, "field 'examsRC'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.deleteExame, "field 'deleteExame' and method 'onViewClicked'");
    target.deleteExame = Utils.castView(view, R.id.deleteExame, "field 'deleteExame'", TextView.class);
    deleteExameView = view;
    // A debouncing listener drops rapid repeated taps, so one quick double tap opens one delete
    // dialog and starts one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", TextView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.mterialId = Utils.findRequiredViewAsType(source, R.id.mterialId, "field 'mterialId'", TextView.class);
    target.termName = Utils.findRequiredViewAsType(source, R.id.termName, "field 'termName'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", TextView.class);
    target.durationInMin = Utils.findRequiredViewAsType(source, R.id.durationInMin, "field 'durationInMin'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.viewExame, "field 'viewExame' and method 'onViewExam'");
    target.viewExame = Utils.castView(view, R.id.viewExame, "field 'viewExame'", TextView.class);
    viewExameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewExam(p0);
      }
    });
    target.durationParent = Utils.findRequiredViewAsType(source, R.id.durationParent, "field 'durationParent'", LinearLayout.class);
  }

  /**
   * A second call throws. The twelve view fields are nulled first, then both click listeners are
   * removed from the held views so they no longer call into the activity.
   */
  @Override
  public void unbind() {
    ExamDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.examsRC = null;
    target.deleteExame = null;
    target.examName = null;
    target.gradeName = null;
    target.mterialId = null;
    target.termName = null;
    target.startDate = null;
    target.endDate = null;
    target.durationInMin = null;
    target.swipeRefreshLayout = null;
    target.viewExame = null;
    target.durationParent = null;

    deleteExameView.setOnClickListener(null);
    deleteExameView = null;
    viewExameView.setOnClickListener(null);
    viewExameView = null;
  }
}
