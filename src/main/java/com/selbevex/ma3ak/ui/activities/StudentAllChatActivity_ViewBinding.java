/*
 * Fills each view field of StudentAllChatActivity by looking up its id in the given root view, and
 * clears those fields again in unbind.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentAllChatActivity_ViewBinding implements Unbinder {
  private StudentAllChatActivity target;

  /**
   * Each lookup must succeed and match the field's type. The field name string is used in the
   * error message when a view is missing.
   */
  public StudentAllChatActivity_ViewBinding(StudentAllChatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.studentAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'studentAvatar'", CircleImageView.class);
    target.studentsSPR = Utils.findRequiredViewAsType(source, R.id.studentsSPR, "field 'studentsSPR'", AppCompatSpinner.class);
    target.allChat = Utils.findRequiredViewAsType(source, R.id.allChat, "field 'allChat'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkErroreView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkErroreView'", ConstraintLayout.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentAllChatActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.studentAvatar = null;
    target.studentsSPR = null;
    target.allChat = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.networkErroreView = null;
    target.noDataMessage = null;
  }
}
