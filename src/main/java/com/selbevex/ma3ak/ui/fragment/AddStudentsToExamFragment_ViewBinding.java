/*
 * Connects AddStudentsToExamFragment's four view fields and its addAll click to the views of an
 * inflated layout, and undoes this in unbind. The constructor looks each view up by id and throws
 * if one is missing; unbind drops the target, nulls the fields and removes the click listener.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AddStudentsToExamFragment_ViewBinding implements Unbinder {
  private AddStudentsToExamFragment target;

  /**
   * Kept so unbind can remove the click listener set on the addAll view.
   */
  private View view7f0900ed;

  public AddStudentsToExamFragment_ViewBinding(final AddStudentsToExamFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a mismatched layout fails at bind time.
    target.myStudent = Utils.findRequiredViewAsType(source, R.id.studetsInvitRc, "field 'myStudent'", RecyclerView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.addAll, "method 'onViewClicked'");
    view7f0900ed = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddStudentsToExamFragment target = this.target;
    // unbind() works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStudent = null;
    target.parent = null;
    target.nameEt = null;
    target.swipeRefreshLayout = null;

    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
  }
}
