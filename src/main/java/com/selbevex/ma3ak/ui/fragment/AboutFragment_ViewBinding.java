/*
 * Binds the mission and vision text views of AboutFragment by id in the constructor and sets them
 * to null in unbind. A missing or wrongly typed view makes the constructor fail.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.our_mission_body = Utils.findRequiredViewAsType(source, R.id.our_mission_body, "field 'our_mission_body'", TextView.class);
    target.our_vision_body = Utils.findRequiredViewAsType(source, R.id.our_vision_body, "field 'our_vision_body'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.our_mission_body = null;
    target.our_vision_body = null;
  }
}
