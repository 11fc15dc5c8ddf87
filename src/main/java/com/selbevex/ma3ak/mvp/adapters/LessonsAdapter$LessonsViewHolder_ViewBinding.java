/*
 * Connects the eight views of a content row, namely name, state icon, card mask, image, lock,
 * percent text, progress bar and background layout, to the fields of
 * LessonsAdapter.LessonsViewHolder. The constructor looks up each view by id in the row's root
 * view and fails at once if one is missing or of the wrong type. unbind clears all eight fields
 * and marks the binding as used, so a second call throws.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbevex.ma3ak.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LessonsAdapter$LessonsViewHolder_ViewBinding implements Unbinder {
    private LessonsAdapter.LessonsViewHolder target;

    public LessonsAdapter$LessonsViewHolder_ViewBinding(LessonsAdapter.LessonsViewHolder target, View source) {
        this.target = target;

        target.content_name = Utils.findRequiredViewAsType(source, R.id.content_name, "field 'content_name'", TextView.class);
        target.file_state = Utils.findRequiredViewAsType(source, R.id.file_state, "field 'file_state'", CircleImageView.class);
        target.content_mask1 = Utils.findRequiredViewAsType(source, R.id.content_mask1, "field 'content_mask1'", CardView.class);
        target.content_imageView = Utils.findRequiredViewAsType(source, R.id.content_imageView, "field 'content_imageView'", ImageView.class);
        target.content_lock = Utils.findRequiredViewAsType(source, R.id.content_lock, "field 'content_lock'", ImageView.class);
        target.content_percent_progress = Utils.findRequiredViewAsType(source, R.id.content_percent_progress, "field 'content_percent_progress'", TextView.class);
        target.load_content = Utils.findRequiredViewAsType(source, R.id.load_content, "field 'load_content'", ProgressBar.class);
        target.content_bg_parent = Utils.findRequiredViewAsType(source, R.id.content_bg_parent, "field 'content_bg_parent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LessonsAdapter.LessonsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so this object no longer refers to the
        // holder, and any later unbind call hits the check above.
        this.target = null;

        target.content_name = null;
        target.file_state = null;
        target.content_mask1 = null;
        target.content_imageView = null;
        target.content_lock = null;
        target.content_percent_progress = null;
        target.load_content = null;
        target.content_bg_parent = null;
    }
}
