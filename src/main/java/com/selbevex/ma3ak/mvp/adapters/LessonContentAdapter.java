/*
 * Displays the contents of a lesson as cards. Each card has a name, an icon loaded by Picasso, a
 * background color from the content record, a lock mark, a download-size text and a download-state
 * badge. The fullAccess flag is fixed at construction and decides whether non-previewable items
 * show the lock. Download state is read from DownloadStatusChecker on every bind. When the cached
 * copy is an old version, binding also deletes it through ContentLauncher.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ContentLauncher;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LessonContentAdapter extends RecyclerView.Adapter<LessonContentAdapter.LessonContentViewHolder> {

    /**
     * Application context, used to turn drawable resources into bitmaps for the state badge.
     */
    private Context context = App.appContext;
    private List<ContentDTO> contents;
    private boolean fullAccess;

    public LessonContentAdapter(List<ContentDTO> contents, boolean fullAccess) {
        this.contents = contents;
        this.fullAccess = fullAccess;
    }

    /**
     * Sets the per-row views again on each bind, including visibilities, because the holder may be
     * recycled from another item.
     */
    private void bindContent(LessonContentViewHolder holder, int position) {
        // Stays empty unless a partial download is found, so a finished or untouched item shows no
        // size text and a recycled row's old text is cleared.
        String size = "";
        ContentDTO item = contents.get(position);

        // The lock shows only when both conditions hold: the item is not previewable and the
        // adapter lacks full access.
        if (!item.getPreviewable() && !fullAccess)
            holder.content_lock.setVisibility(View.VISIBLE);
        else
            holder.content_lock.setVisibility(View.GONE);

        if (item != null) {
            holder.content_imageView.setVisibility(View.VISIBLE);
            holder.content_name.setText(item.getName());
            holder.content_name.setTextColor(Color.WHITE);

            RequestCreator r = Picasso.get().load("https://content.example/" + item.getIconPath());

            // fit() waits for the ImageView's measured size and scales to it; centerCrop() then
            // fills that size and crops the overflow.
            r.fit();
            r.centerCrop();
            r.into(holder.content_imageView);

            try {
                // Text appears only while downloaded and total sizes differ, as downloaded M /
                // total M, with both values formatted by formatSizeMb. A formatting failure leaves
                // the text empty.
                if (item.getFileTotalSize() != item.getFileDownloadedSize())
                    size = AppUtils.formatSizeMb(item.getFileDownloadedSize()) + "M" + "/" + AppUtils.formatSizeMb(item.getFileTotalSize()) + "M";
            } catch (Exception e) {
            }
            holder.content_percent.setText(size);

            // The color string must be in a form Color.parseColor accepts, such as #RRGGBB, or it
            // throws. The same color fills the row background and the first mask card.
            holder.content_bg_parent.setBackgroundColor(Color.parseColor(item.getColor()));
            holder.content_mask1.setCardBackgroundColor(Color.parseColor(item.getColor()));

            // Reset to visible first because the Downloaded branch hides it, and a recycled holder
            // may come from such a row.
            holder.file_state.setVisibility(View.VISIBLE);
            try {
                DownloadStatusChecker.DownloadState contentState = DownloadStatusChecker.getDownloadState(item);

                // Deletion happens during binding, before the badge is set, so just displaying an
                // outdated item removes its cached copy.
                if (contentState == DownloadStatusChecker.DownloadState.OldVersion)
                    ContentLauncher.deleteCachedContent(item);

                if (contentState == DownloadStatusChecker.DownloadState.InProgress) {
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(context, R.drawable.ic_download));
                    holder.load_content.setVisibility(View.VISIBLE);

                } else if (contentState == DownloadStatusChecker.DownloadState.OldVersion) {
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(context, R.drawable.ic_update));
                    holder.load_content.setVisibility(View.GONE);

                } else if (contentState == DownloadStatusChecker.DownloadState.Downloaded) {
                    holder.file_state.setVisibility(View.INVISIBLE);
                    holder.load_content.setVisibility(View.GONE);

                } else if (contentState == DownloadStatusChecker.DownloadState.New) {
                    holder.load_content.setVisibility(View.GONE);
                    holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(context, R.drawable.ic_new));
                }

            } catch (Exception e) {
                // Any failure while reading or acting on the state falls back to the New look: no
                // progress bar and the new badge.
                holder.load_content.setVisibility(View.GONE);
                holder.file_state.setImageBitmap(AppUtils.drawableToBitmap(context, R.drawable.ic_new));
            }
        }
    }

    @Override
    public LessonContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
        return new LessonContentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(LessonContentViewHolder holder, int position) {
        bindContent(holder, position);
    }

    class LessonContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content_name)
        TextView content_name;
        @BindView(R.id.file_state)
        CircleImageView file_state;
        @BindView(R.id.content_imageView)
        ImageView content_imageView;
        @BindView(R.id.content_lock)
        ImageView content_lock;
        @BindView(R.id.content_percent_progress)
        TextView content_percent;
        @BindView(R.id.load_content)
        ProgressBar load_content;
        @BindView(R.id.content_bg_parent)
        LinearLayout content_bg_parent;
        @BindView(R.id.content_mask2)
        CardView content_mask2;
        @BindView(R.id.content_mask1)
        CardView content_mask1;

        public LessonContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
