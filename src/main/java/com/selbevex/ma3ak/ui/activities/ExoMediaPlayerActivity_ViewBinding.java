/*
 * Binds ExoMediaPlayerActivity's toolbar field from the given root view and clears it on unbind.
 * Because target is nulled on the first unbind, a second unbind throws IllegalStateException.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class ExoMediaPlayerActivity_ViewBinding implements Unbinder {
  private ExoMediaPlayerActivity target;

  public ExoMediaPlayerActivity_ViewBinding(ExoMediaPlayerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ExoMediaPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
