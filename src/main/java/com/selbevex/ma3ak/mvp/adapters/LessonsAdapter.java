/*
 * Binds a mixed list of BookContentBaseDTO items to item_content rows. LessonsDTO items become
 * plain title rows on a red background, and ContentDTO items become cards with name, lock, size
 * text, icon image and a download-state icon. For content, Picasso loads the icon into a target
 * owned by the view holder, which sets the bitmap as the image view's background, and
 * DownloadStatusChecker's state chooses the state icon and progress-bar visibility. Items of any
 * other type leave the recycled row as it was.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.BookContentBaseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ContentLauncher;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LessonsAdapter extends RecyclerView.Adapter<LessonsAdapter.LessonsViewHolder> {
    private Context context;
    private List<BookContentBaseDTO> items;
    boolean purchased;

    /**
     * offlineTxt is not kept; purchased unlocks every content item when true.
     */
    public LessonsAdapter(List<BookContentBaseDTO> items, Context context, String offlineTxt, boolean purchased) {
        this.items = items;
        this.context = context;
        this.purchased = purchased;
    }

    @Override
    public void onBindViewHolder(final LessonsViewHolder holder, final int position) {
        // The item is checked by runtime type, so one list can mix lessons and content in the same
        // row layout.
        if (items.get(position) instanceof LessonsDTO) {
            LessonsDTO lessonsDTO = (LessonsDTO) items.get(position);
            if (lessonsDTO != null) {
                holder.content_name.setText(lessonsDTO.getName() == null ? "" : lessonsDTO.getName());
                holder.content_name.setTextColor(context.getResources().getColor(R.color.white));
                holder.content_bg_parent.setBackgroundColor(context.getResources().getColor(R.color.red2));
                // Lesson rows hide the card mask and state icon; the content branch turns both
                // back on for recycled views.
                holder.content_mask1.setVisibility(View.GONE);
                holder.file_state.setVisibility(View.GONE);
            }
        } else if (items.get(position) instanceof ContentDTO) {
            ContentDTO contentDTO = (ContentDTO) items.get(position);
            // The mask is made visible before the null check, which undoes the GONE a lesson row
            // may have left on this recycled view.
            holder.content_mask1.setVisibility(View.VISIBLE);
            if (contentDTO != null) {
                holder.content_imageView.setVisibility(View.VISIBLE);
                holder.content_name.setText(contentDTO.getName());
                holder.content_name.setTextColor(Color.WHITE);
                holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(this.context, R.drawable.ic_download));
                holder.file_state.setVisibility(View.VISIBLE);
                holder.load_content.setVisibility(View.GONE);
                // Equal downloaded and total sizes leave the text blank; otherwise it reads like
                // "5M/10M" from AppUtils.formatSizeMb, and a failure there also leaves it blank.
                String progressPrefix = "";
                try {
                    if (contentDTO.getFileTotalSize() != contentDTO.getFileDownloadedSize()) {
                        progressPrefix = AppUtils.formatSizeMb(contentDTO.getFileDownloadedSize()) + "M" + "/" + AppUtils.formatSizeMb(contentDTO.getFileTotalSize()) + "M";
                    }
                } catch (Exception e) {
                }
                holder.content_percent_progress.setText(progressPrefix);
                // The lock shows only for content that is neither previewable nor part of a
                // purchased unit, matching the purchase check made when content is tapped.
                if (contentDTO.getPreviewable() || purchased) {
                    holder.content_lock.setVisibility(View.GONE);
                } else {
                    holder.content_lock.setVisibility(View.VISIBLE);
                }
                // The icon path is appended to the fixed host prefix; the error drawable is handed
                // to the target's onBitmapFailed, which leaves the view unchanged.
                RequestCreator requestCreator = Picasso.get().load("https://content-host.example/" + contentDTO.getIconPath());
                requestCreator.error(R.drawable.book_mask_image);
                requestCreator.into(holder.backgroundTarget);
                // getColor() must be a colour string that Color.parseColor accepts, such as
                // "#FF0000", or binding throws, since nothing here catches it.
                holder.content_bg_parent.setBackgroundColor(Color.parseColor(contentDTO.getColor()));
                holder.content_mask1.setCardBackgroundColor(Color.parseColor(contentDTO.getColor()));
                DownloadStatusChecker.DownloadState contentDownloadState = DownloadStatusChecker.getDownloadState(contentDTO);
                // An outdated cached copy is deleted during binding, and the row then shows the
                // update icon below.
                if (contentDownloadState == DownloadStatusChecker.DownloadState.OldVersion) {
                    ContentLauncher.deleteCachedContent(contentDTO);
                }
                // Each state resets the progress bar, because a recycled row may carry a visible
                // bar; a state matching none of these keeps the download icon set above.
                if (contentDownloadState == DownloadStatusChecker.DownloadState.InProgress) {
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(this.context, R.drawable.ic_download));
                    holder.load_content.setVisibility(View.VISIBLE);
                } else if (contentDownloadState == DownloadStatusChecker.DownloadState.OldVersion) {
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(this.context, R.drawable.ic_update));
                    holder.load_content.setVisibility(View.GONE);
                } else if (contentDownloadState == DownloadStatusChecker.DownloadState.Downloaded) {
                    holder.file_state.setVisibility(View.INVISIBLE);
                    holder.load_content.setVisibility(View.GONE);
                } else if (contentDownloadState == DownloadStatusChecker.DownloadState.New) {
                    holder.load_content.setVisibility(View.GONE);
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(this.context, R.drawable.ic_new));
                }
            }
        }
    }

    @Override
    public LessonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
        return new LessonsViewHolder(contentView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LessonsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_name)
        TextView content_name;
        @BindView(R.id.file_state)
        CircleImageView file_state;
        @BindView(R.id.content_mask1)
        CardView content_mask1;
        @BindView(R.id.content_imageView)
        ImageView content_imageView;
        @BindView(R.id.content_lock)
        ImageView content_lock;
        @BindView(R.id.content_percent_progress)
        TextView content_percent_progress;
        @BindView(R.id.load_content)
        ProgressBar load_content;
        @BindView(R.id.content_bg_parent)
        LinearLayout content_bg_parent;
        /**
         * Kept in a field so the target stays reachable while Picasso loads, since Picasso holds
         * targets weakly; reusing it for each bind lets a new load replace the holder's earlier
         * one.
         */
        BackgroundTarget backgroundTarget;

        public LessonsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            backgroundTarget = new BackgroundTarget(content_imageView);
        }

        /**
         * Sets a loaded bitmap as the view's background instead of its image source; the prepare
         * and failure callbacks do nothing.
         */
        public class BackgroundTarget implements Target {
            ImageView imageView;

            public BackgroundTarget(ImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Builds the BitmapDrawable with the adapter context's resources so it is scaled
                // for the screen density.
                imageView.setBackground(new BitmapDrawable(LessonsAdapter.this.context.getResources(), bitmap));
            }
        }
    }
}
