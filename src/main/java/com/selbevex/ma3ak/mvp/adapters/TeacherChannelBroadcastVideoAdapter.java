/*
 * Shows broadcast channel contents as rows, each with a play icon, a name and a formatted creation
 * date. A tap on a row passes that row's item to TeacherBroadCastedVideosFragment.openVideo. The
 * adapter reads from the list given to its constructor, and addItems and clearItems change that
 * same list in place.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.fragment.TeacherBroadCastedVideosFragment;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.List;

public class TeacherChannelBroadcastVideoAdapter extends RecyclerView.Adapter<TeacherChannelBroadcastVideoAdapter.TeacherChannelBroadcastVideoViewHolder> {

    /**
     * Stored as passed, not copied, so changes made through the caller's reference or through
     * addItems and clearItems are what the adapter shows.
     */
    private List<TeacherChannelContentDTO> contents;
    private TeacherBroadCastedVideosFragment fragment;

    public TeacherChannelBroadcastVideoAdapter(List<TeacherChannelContentDTO> contents, TeacherBroadCastedVideosFragment fragment) {
        this.contents = contents;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherChannelBroadcastVideoViewHolder holder, int position) {
        // Any exception while binding, such as a position past the list's end, is caught and
        // ignored, and the row keeps whatever it showed before.
        try {
            TeacherChannelContentDTO item = this.contents.get(position);
            if (item != null) {

                // The listener is set again on every bind, so a recycled row opens the item now at
                // its position rather than the one it showed earlier.
                holder.fileParent.setOnClickListener(v -> onFileClick(item, v));
                holder.fileName.setText(item.getFileName());
                // The text is AppUtils.formatFileSize's result followed by " M"; the holder's
                // constructor has already hidden this view.
                holder.fileSize.setText(AppUtils.formatFileSize(item.getFileSizeInBytes()) + " M");
                holder.itemChatFile.setImageResource(R.drawable.ic_media_play_1);
                holder.creationDate.setText(AppUtils.formatDateWithDay(item.getCreationDate()));
            }
        }catch (Exception e){
        }
    }


    private void onFileClick(TeacherChannelContentDTO item, View v) {
        fragment.openVideo(item);
    }

    @NonNull
    @Override
    public TeacherChannelBroadcastVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_content, parent, false);
        return new TeacherChannelBroadcastVideoViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw, which is caught here so the adapter reports zero rows.
        try {
            return this.contents.size();
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Appends itemsToAdd after the current rows and notifies that range. For example, with 3 rows
     * and 2 new items, the range reported as inserted starts at 3 and has length 2. An empty
     * itemsToAdd changes nothing, while a null itemsToAdd throws before the try block.
     */
    public void addItems(List<TeacherChannelContentDTO> itemsToAdd){
        int itemsCount = itemsToAdd.size();
        int previousItemsCount = this.contents.size();
        if (itemsCount > 0 ){
            try {
                this.contents.addAll(this.contents.size(), itemsToAdd);
                notifyItemRangeInserted(previousItemsCount, itemsCount);
                notifyDataSetChanged();
            }catch (Exception e){
            }
        }
    }



    /**
     * Empties the list object passed at construction, so the caller's reference sees it empty too.
     */
    public void clearItems(){
        try {
            this.contents.clear();
            notifyDataSetChanged();
        }catch (Exception e){

        }
    }



    public class TeacherChannelBroadcastVideoViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.itemChatFile)
        AppCompatImageView itemChatFile;
        @BindView(R.id.fileName)
        TextView fileName;
        @BindView(R.id.creationDate)
        TextView creationDate;
        @BindView(R.id.fileSize)
        TextView fileSize;
        @BindView(R.id.deleteFile)
        AppCompatImageView deleteFile;
        @BindView(R.id.editFile)
        AppCompatImageView editFile;
        @BindView(R.id.shareFile)
        AppCompatImageView shareFile;
        @BindView(R.id.fileParent)
        ConstraintLayout fileParent;

        public TeacherChannelBroadcastVideoViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // These four views are hidden once per holder, and binding never shows them again.
            fileSize.setVisibility(View.GONE);
            editFile.setVisibility(View.GONE);
            deleteFile.setVisibility(View.GONE);
            shareFile.setVisibility(View.GONE);
        }
    }

}
