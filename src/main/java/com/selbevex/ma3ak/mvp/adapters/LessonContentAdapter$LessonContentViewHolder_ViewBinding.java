/*
 * Connects the nine view fields of a lesson-content row holder to the views in its row, finding
 * each by id, and nulls them on unbind. ButterKnife.bind in the holder's constructor creates it.
 * unbind may run only once, because the first call clears the target reference.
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

public class LessonContentAdapter$LessonContentViewHolder_ViewBinding implements Unbinder {
  private LessonContentAdapter.LessonContentViewHolder target;

  public LessonContentAdapter$LessonContentViewHolder_ViewBinding(
      LessonContentAdapter.LessonContentViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row layout with the stated view type, or ButterKnife throws and
    // names the field in the quoted text.
    target.content_name = Utils.findRequiredViewAsType(source, R.id.content_name, "field 'content_name'", TextView.class);
    target.file_state = Utils.findRequiredViewAsType(source, R.id.file_state, "field 'file_state'", CircleImageView.class);
    target.content_imageView = Utils.findRequiredViewAsType(source, R.id.content_imageView, "field 'content_imageView'", ImageView.class);
    target.content_lock = Utils.findRequiredViewAsType(source, R.id.content_lock, "field 'content_lock'", ImageView.class);
    // The field content_percent takes the view whose id is content_percent_progress. Because the
    // names differ, a rename must change the id here and in the holder's annotation together.
    target.content_percent = Utils.findRequiredViewAsType(source, R.id.content_percent_progress, "field 'content_percent'", TextView.class);
    target.load_content = Utils.findRequiredViewAsType(source, R.id.load_content, "field 'load_content'", ProgressBar.class);
    target.content_bg_parent = Utils.findRequiredViewAsType(source, R.id.content_bg_parent, "field 'content_bg_parent'", LinearLayout.class);
    target.content_mask2 = Utils.findRequiredViewAsType(source, R.id.content_mask2, "field 'content_mask2'", CardView.class);
    target.content_mask1 = Utils.findRequiredViewAsType(source, R.id.content_mask1, "field 'content_mask1'", CardView.class);
  }

  @Override
  public void unbind() {
    LessonContentAdapter.LessonContentViewHolder target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_name = null;
    target.file_state = null;
    target.content_imageView = null;
    target.content_lock = null;
    target.content_percent = null;
    target.load_content = null;
    target.content_bg_parent = null;
    target.content_mask2 = null;
    target.content_mask1 = null;
  }
}
