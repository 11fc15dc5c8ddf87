/*
 * Shows ContentProgressDTO entries as RecyclerView rows, each with an icon, name, unit, optional
 * lesson and brief, and a formatted opening date. onCreateViewHolder inflates a row and its holder
 * binds the views. onBindViewHolder copies one item's fields into them and starts the icon
 * download through Picasso. The adapter works on the caller's list itself, so addItems and clear
 * change that list and then tell the RecyclerView to redraw.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ContentProgressDTO;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class ContentProgressDetailsAdapter extends RecyclerView.Adapter<ContentProgressDetailsAdapter.ContentProgressDetailsViewHolder> {

    /**
     * This is the list object the caller passed in, not a copy. The constructor's context argument
     * is not kept.
     */
    private final ArrayList<ContentProgressDTO> items;

    public ContentProgressDetailsAdapter(Context context, ArrayList <ContentProgressDTO> subjectBySchoolsDTOS) {
        this.items = subjectBySchoolsDTOS;
    }

    @Override
    public ContentProgressDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_detail, parent, false);
        return new ContentProgressDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentProgressDetailsViewHolder holder, int position) {
        try {
            ContentProgressDTO contentDTO = items.get(position);
            if (contentDTO != null) {
                holder.contentNam.setText(contentDTO.getContentName());
                holder.contentUnit.setText(contentDTO.getUnitName());
                // Each optional view is set to VISIBLE or GONE in both branches because holders
                // are recycled and would otherwise keep the state of an earlier item.
                if (contentDTO.isLesson()){
                    holder.contentLesson.setVisibility(View.VISIBLE);
                    holder.contentLesson.setText(contentDTO.getLessonName());
                }else {
                    holder.contentLesson.setVisibility(View.GONE);
                }
                if (AppUtils.isNotEmpty(contentDTO.getContentBrief()))
                {
                    holder.contentPrif.setText(contentDTO.getContentBrief());
                    holder.contentPrif.setVisibility(View.VISIBLE);
                }
                else {
                    holder.contentPrif.setVisibility(View.GONE);
                }

                // The icon path is appended to a fixed host prefix, and the placeholder shows
                // until the download finishes.
                Picasso.get().load("https://content-host.example/" + contentDTO.getContentIconPath())
                        .placeholder(R.drawable.img_logo_grayed)
                        .into(holder.target);
                // Color.parseColor throws on a null or malformed color string. The catch below
                // then ends the bind, so the date line is not set for that pass.
                holder.contentImage.setBackgroundColor(Color.parseColor(contentDTO.getContentColor()));

                holder.contentEnd.setText(AppUtils.formatDateWithDay(contentDTO.getOpeningDateTime()));
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        try {
            // A null list throws here and is reported as zero rows.
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    // Appends the given items to the end of the list
    public void addItems(List<ContentProgressDTO> subjectList) {
        int curSize = subjectList.size();
        int oldSize = this.items.size() ;
        // Example: with 5 rows and 3 new items, the inserted range starts at 5 and covers 3 rows,
        // 5 to 7. An empty list adds nothing and sends no notification.
        if (curSize > 0) {
            try {
                this.items.addAll(items.size(), subjectList);
                notifyItemRangeInserted(oldSize, curSize);
                notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    public void clear() {
        try {
            items.clear();
            notifyDataSetChanged();
        } catch (Exception e){

        }
    }

    public class ContentProgressDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contentImage)
        AppCompatImageView contentImage;
        @BindView(R.id.contentNam)
        TextView contentNam;
        @BindView(R.id.contentPrif)
        TextView contentPrif;
        @BindView(R.id.contentLesson)
        TextView contentLesson;
        @BindView(R.id.contentUnit)
        TextView contentUnit;
        @BindView(R.id.contentEnd)
        TextView contentEnd;


        /**
         * Kept in a field because Picasso holds Target objects only weakly. Without this reference
         * a pending load could be dropped before it reaches the image view.
         */
        ImageViewTarget target;

        public ContentProgressDetailsViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            // Must come after ButterKnife.bind, since contentImage is null until binding runs.
            target = new ImageViewTarget(contentImage, R.drawable.img_logo_grayed);
        }
    }
}
