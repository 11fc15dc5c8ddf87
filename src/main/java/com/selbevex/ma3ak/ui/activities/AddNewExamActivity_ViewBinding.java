/*
 * Connects an AddNewExamActivity to its inflated layout. The constructor looks up each required
 * view by resource id and stores it in the activity's fields. It also attaches debounced click
 * listeners that forward taps to the activity's handler methods. The five clickable views are also
 * kept in this object's own fields so that unbind() can detach their listeners. unbind() nulls the
 * activity's view fields, removes those listeners and works once only: a second call finds target
 * null and throws.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AddNewExamActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. unbind() sets it to null, which is how a repeated unbind is
   * detected.
   */
  private AddNewExamActivity target;

  /**
   * Kept only so unbind() can remove the listener set on this view. The other four View fields
   * below serve the same purpose.
   */
  private View examTypeView;

  private View randomDisplayView;

  private View durationInMinView;

  private View buildExamView;

  private View getQuestionTypesView;

  /**
   * source is the root searched for every id. Each findRequired call throws if the id is absent or
   * the view has a different type. The quoted description names the field and, for clickable
   * views, the handler method, and it appears in that failure message.
   */
  public AddNewExamActivity_ViewBinding(final AddNewExamActivity target, View source) {
    this.target = target;

    target.unitRC = Utils.findRequiredViewAsType(source, R.id.unitRC, "field 'unitRC'", RecyclerView.class);
    target.itemSubjectSelected = Utils.findRequiredViewAsType(source, R.id.itemSubjectSelected, "field 'itemSubjectSelected'", AppCompatCheckBox.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.gradET = Utils.findRequiredViewAsType(source, R.id.gradET, "field 'gradET'", EditText.class);
    target.subjectET = Utils.findRequiredViewAsType(source, R.id.subjectET, "field 'subjectET'", EditText.class);
    target.termET = Utils.findRequiredViewAsType(source, R.id.termET, "field 'termET'", EditText.class);
    target.questionTypsRC = Utils.findRequiredViewAsType(source, R.id.questionTypsRC, "field 'questionTypsRC'", RecyclerView.class);
    // view is reused for each clickable lookup: it is found once, cast into the activity field,
    // saved for unbind(), and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.examTypeET, "field 'examTypeET' and method 'onViewClickedexamTypeET'");
    target.examTypeET = Utils.castView(view, R.id.examTypeET, "field 'examTypeET'", EditText.class);
    examTypeView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a burst of clicks reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClickedexamTypeET(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.randomDisplay, "field 'randomDisplay' and method 'onViewClickedrandomDisplay'");
    target.randomDisplay = Utils.castView(view, R.id.randomDisplay, "field 'randomDisplay'", EditText.class);
    randomDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClickedrandomDisplay(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.durationInMin, "field 'durationInMin' and method 'onViewClickedDurationET'");
    target.durationInMin = Utils.castView(view, R.id.durationInMin, "field 'durationInMin'", EditText.class);
    durationInMinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClickedDurationET(source);
      }
    });
    target.durationInMinParent = Utils.findRequiredViewAsType(source, R.id.durationInMinParent, "field 'durationInMinParent'", LinearLayout.class);
    target.examName = Utils.findRequiredViewAsType(source, R.id.examName, "field 'examName'", EditText.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", EditText.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'endDate'", EditText.class);
    // BuildExam's handler, onViewClicked, takes no argument, so it is the only clickable view
    // whose source is not passed on.
    view = Utils.findRequiredView(source, R.id.BuildExam, "field 'BuildExam' and method 'onViewClicked'");
    target.BuildExam = Utils.castView(view, R.id.BuildExam, "field 'BuildExam'", TextView.class);
    buildExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked();
      }
    });
    target.spaceNoDur1 = Utils.findRequiredViewAsType(source, R.id.spaceNoDur1, "field 'spaceNoDur1'", Space.class);
    target.spaceNoDur2 = Utils.findRequiredViewAsType(source, R.id.spaceNoDur2, "field 'spaceNoDur2'", Space.class);
    target.spaceDur2 = Utils.findRequiredViewAsType(source, R.id.spaceDur2, "field 'spaceDur2'", Space.class);
    target.spaceDur1 = Utils.findRequiredViewAsType(source, R.id.spaceDur1, "field 'spaceDur1'", Space.class);
    target.spaceNoDur3 = Utils.findRequiredViewAsType(source, R.id.spaceNoDur3, "field 'spaceNoDur3'", Space.class);
    // getQuestionTypes has no activity field. Only its listener is bound, and getQuestionTypesView
    // is the sole reference to it.
    view = Utils.findRequiredView(source, R.id.getQuestionTypes, "method 'onGetTypsClicked'");
    getQuestionTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onGetTypsClicked(source);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewExamActivity target = this.target;
    // Guards against a double unbind, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here means any later unbind() stops at the guard above.
    this.target = null;

    target.unitRC = null;
    target.itemSubjectSelected = null;
    target.swipeRefreshLayout = null;
    target.gradET = null;
    target.subjectET = null;
    target.termET = null;
    target.questionTypsRC = null;
    target.examTypeET = null;
    target.randomDisplay = null;
    target.durationInMin = null;
    target.durationInMinParent = null;
    target.examName = null;
    target.startDate = null;
    target.endDate = null;
    target.BuildExam = null;
    target.spaceNoDur1 = null;
    target.spaceNoDur2 = null;
    target.spaceDur2 = null;
    target.spaceDur1 = null;
    target.spaceNoDur3 = null;

    // The anonymous listeners capture target. Removing them stops views that outlive this binding
    // from holding the activity.
    examTypeView.setOnClickListener(null);
    examTypeView = null;
    randomDisplayView.setOnClickListener(null);
    randomDisplayView = null;
    durationInMinView.setOnClickListener(null);
    durationInMinView = null;
    buildExamView.setOnClickListener(null);
    buildExamView = null;
    getQuestionTypesView.setOnClickListener(null);
    getQuestionTypesView = null;
  }
}
