/*
 * Looks up each view ChatActivity needs inside the given source view and stores it in the
 * activity's matching field, and unbind later clears those fields. Each lookup uses
 * Utils.findRequiredViewAsType, which fails with the quoted field description if the id is absent
 * or holds another view type.
 */
package com.selbevex.ma3ak.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.customViews.AudioRecordView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Several fields are filled from ids with different names: partnerAvatar from studentAvatar,
   * mRecyclerView from myStudent, networkView from networkErroreView and messegView from
   * sendToChatParentLYT. The layout behind source must contain all nine ids.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.partnerAvatar = Utils.findRequiredViewAsType(source, R.id.studentAvatar, "field 'partnerAvatar'", CircleImageView.class);
    target.partnerName = Utils.findRequiredViewAsType(source, R.id.partnerName, "field 'partnerName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.myStudent, "field 'mRecyclerView'", RecyclerView.class);
    target.noDataMessage = Utils.findRequiredViewAsType(source, R.id.noDataMessage, "field 'noDataMessage'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.networkErroreView, "field 'networkView'", ConstraintLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", FrameLayout.class);
    target.messegView = Utils.findRequiredViewAsType(source, R.id.sendToChatParentLYT, "field 'messegView'", AudioRecordView.class);
  }

  @Override
  public void unbind() {
    // Taking target and then nulling this.target makes a second unbind throw instead of passing
    // silently. Afterwards every bound field on the activity is null and must not be touched.
    ChatActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.partnerAvatar = null;
    target.partnerName = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.noDataMessage = null;
    target.emptyView = null;
    target.networkView = null;
    target.linearLayout2 = null;
    target.messegView = null;
  }
}
