/*
 * Binds the views of a chat summary row to the holder's fields by id and sets them all back to
 * null on unbind. The views are the sender avatar, name, date, message text, a layout and three
 * file-type icons. One binding instance serves a single holder and can be unbound once.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherAllChatAdapter$TeacherAllChatViewHolder_ViewBinding implements Unbinder {
    private TeacherAllChatAdapter.TeacherAllChatViewHolder target;

    /**
     * Each lookup requires the view to exist with the given class. The avatar must be a
     * CircleImageView, the three icons AppCompatImageViews and linearLayout4 a LinearLayout, or
     * construction throws.
     */
    public TeacherAllChatAdapter$TeacherAllChatViewHolder_ViewBinding(TeacherAllChatAdapter.TeacherAllChatViewHolder target, View source) {
        this.target = target;

        target.itemAllChatSender = Utils.findRequiredViewAsType(source, R.id.itemAllChatSender, "field 'itemAllChatSender'", CircleImageView.class);
        target.itemAllChatNameTv = Utils.findRequiredViewAsType(source, R.id.itemAllChatNameTv, "field 'itemAllChatNameTv'", TextView.class);
        target.itemAllChatDateTV = Utils.findRequiredViewAsType(source, R.id.itemAllChatDateTV, "field 'itemAllChatDateTV'", TextView.class);
        target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
        target.voiceImage = Utils.findRequiredViewAsType(source, R.id.voiceImage, "field 'voiceImage'", AppCompatImageView.class);
        target.photoImage = Utils.findRequiredViewAsType(source, R.id.photoImage, "field 'photoImage'", AppCompatImageView.class);
        target.photoFile = Utils.findRequiredViewAsType(source, R.id.photoFile, "field 'photoFile'", AppCompatImageView.class);
        target.itemAllChatMSGTV = Utils.findRequiredViewAsType(source, R.id.itemAllChatMSGTV, "field 'itemAllChatMSGTV'", TextView.class);
    }

    @Override
    public void unbind() {
        TeacherAllChatAdapter.TeacherAllChatViewHolder target = this.target;
        // Because target is nulled before the fields, any second unbind fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemAllChatSender = null;
        target.itemAllChatNameTv = null;
        target.itemAllChatDateTV = null;
        target.linearLayout4 = null;
        target.voiceImage = null;
        target.photoImage = null;
        target.photoFile = null;
        target.itemAllChatMSGTV = null;

    }
}
