/*
 * Attaches the twelve views of a child-account row to a ChildViewHolder and later releases them.
 * ButterKnife.bind in the holder's constructor locates this class by its name and runs the
 * constructor. unbind clears the same twelve fields and may run only once per instance.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChilderenAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ChilderenAdapter.ChildViewHolder holder;

  /**
   * Every id must exist in the inflated row with the matching type, or the lookup throws naming
   * the field. Field and id names differ: for example, user_name1 comes from child_itm_name_1 but
   * user_name2 comes from child_itm_name2.
   */
  public ChilderenAdapter$ChildViewHolder_ViewBinding(ChilderenAdapter.ChildViewHolder holder,
      View view) {
    this.holder = holder;

    holder.grade1 = Utils.findRequiredViewAsType(view, R.id.child_itm_grade1, "field 'grade1'", TextView.class);
    holder.user_name1 = Utils.findRequiredViewAsType(view, R.id.child_itm_name_1, "field 'user_name1'", TextView.class);
    holder.grade2 = Utils.findRequiredViewAsType(view, R.id.child_itm_grade2, "field 'grade2'", TextView.class);
    holder.user_name2 = Utils.findRequiredViewAsType(view, R.id.child_itm_name2, "field 'user_name2'", TextView.class);
    holder.logged_bg = Utils.findRequiredViewAsType(view, R.id.child_itm_logeed_bg, "field 'logged_bg'", ImageView.class);
    holder.student_selected_indicator = Utils.findRequiredViewAsType(view, R.id.student_selected_indicator, "field 'student_selected_indicator'", ImageView.class);
    // child_avatar is looked up as a CircleImageView, so the layout element must be that class or
    // a subclass of it.
    holder.child_avatar = Utils.findRequiredViewAsType(view, R.id.child_itm_avatar, "field 'child_avatar'", CircleImageView.class);
    holder.focused_layout = Utils.findRequiredViewAsType(view, R.id.focused_layout, "field 'focused_layout'", ConstraintLayout.class);
    holder.unfocused_layout = Utils.findRequiredViewAsType(view, R.id.unfocused_layout, "field 'unfocused_layout'", ConstraintLayout.class);
    holder.edit_account = Utils.findRequiredViewAsType(view, R.id.edit_account, "field 'edit_account'", TextView.class);
    holder.remov_account = Utils.findRequiredViewAsType(view, R.id.remov_account, "field 'remov_account'", TextView.class);
    holder.toggle_account = Utils.findRequiredViewAsType(view, R.id.toggle_account, "field 'toggle_account'", TextView.class);
  }

  @Override
  public void unbind() {
    ChilderenAdapter.ChildViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a repeated unbind hits the check above and
    // throws.
    this.holder = null;

    holder.grade1 = null;
    holder.user_name1 = null;
    holder.grade2 = null;
    holder.user_name2 = null;
    holder.logged_bg = null;
    holder.student_selected_indicator = null;
    holder.child_avatar = null;
    holder.focused_layout = null;
    holder.unfocused_layout = null;
    holder.edit_account = null;
    holder.remov_account = null;
    holder.toggle_account = null;
  }
}
