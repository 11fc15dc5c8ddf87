/*
 * Connects a user_welcom_popup to its inflated layout: the constructor looks up four views by id
 * and stores them in the fragment's fields, and unbind clears those fields again. A lookup fails
 * if the id is missing or the view has a different type.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class user_welcom_popup_ViewBinding implements Unbinder {
  private user_welcom_popup target;

  public user_welcom_popup_ViewBinding(user_welcom_popup target, View source) {
    this.target = target;

    target.popup_body = Utils.findRequiredViewAsType(source, R.id.popup_body, "field 'popup_body'", LinearLayout.class);
    target.user_av = Utils.findRequiredViewAsType(source, R.id.user_av, "field 'user_av'", CircleImageView.class);
    target.mTV_UserName = Utils.findRequiredViewAsType(source, R.id.popup_username, "field 'mTV_UserName'", TextView.class);
    target.mTV_popup_grade = Utils.findRequiredViewAsType(source, R.id.popup_grade, "field 'mTV_popup_grade'", TextView.class);
  }

  @Override
  public void unbind() {
    user_welcom_popup target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popup_body = null;
    target.user_av = null;
    target.mTV_UserName = null;
    target.mTV_popup_grade = null;
  }
}
