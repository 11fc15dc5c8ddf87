/*
 * Copies the four views of a notification row into the holder's fields and clears them again in
 * unbind. Each lookup throws an exception naming the field if the id is missing or the type
 * differs.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

public class NotificationsAdapter$BooksViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.BooksViewHolder target;

  public NotificationsAdapter$BooksViewHolder_ViewBinding(NotificationsAdapter.BooksViewHolder target,
      View source) {
    this.target = target;

    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notificationTitle, "field 'notificationTitle'", TextView.class);
    target.notificationDesc = Utils.findRequiredViewAsType(source, R.id.notificationDesc, "field 'notificationDesc'", TextView.class);
    target.notificationDate = Utils.findRequiredViewAsType(source, R.id.notificationDate, "field 'notificationDate'", TextView.class);
    // notificationImg must be set before the holder constructor builds its image target from it.
    target.notificationImg = Utils.findRequiredViewAsType(source, R.id.notificationImg, "field 'notificationImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.BooksViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationTitle = null;
    target.notificationDesc = null;
    target.notificationDate = null;
    target.notificationImg = null;
  }
}
