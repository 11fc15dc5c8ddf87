/*
 * Lists channel contents as rows showing a file name, a formatted size, a formatted creation date
 * and an icon. The icon depends on displayMode and, in mode 1, on what kind of file the URL points
 * to. Rows come from the list given to the constructor, and addItems and clearItems change that
 * same list in place before notifying the RecyclerView.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.fragment.TeacherMediaAndDocsFragment;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.List;

public class TeacherChannelContentAdapter extends RecyclerView.Adapter<TeacherChannelContentAdapter.TeacherChannelContentViewHolder> {

    private List<TeacherChannelContentDTO> contents;
    /**
     * Fixed at construction. Only the value 1 selects an icon per file type; any other value gives
     * the generic file icon.
     */
    private final int displayMode;

    public TeacherChannelContentAdapter(List<TeacherChannelContentDTO> contents,
                                        TeacherMediaAndDocsFragment fragment, int displayMode) {
        this.contents = contents;
        this.displayMode = displayMode;
    }

    /**
     * Unlike getItemCount, this catches nothing, so a bad position or a null list throws to the
     * caller.
     */
    public TeacherChannelContentDTO getItem(int pos) {
        return contents.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherChannelContentViewHolder holder, int position) {
        // Any exception while binding is caught and ignored, and the row's views keep their
        // previous content.
        try {
            TeacherChannelContentDTO item = this.contents.get(position);
            if (item != null) {

                holder.fileName.setText(item.getFileName());
                holder.creationDate.setText(item.getFileName());
                holder.fileSize.setText(AppUtils.formatFileSize(item.getFileSizeInBytes()) + " M");
                // display mode 1 picks the icon from the file type
                if(this.displayMode == 1) {
                    // Image is tested before audio, so a URL accepted by both helpers gets the
                    // photo icon. A URL accepted by neither gets ic_file.
                    if (AppUtils.isImageFile(item.getFileUrl())) {
                        holder.itemChatFile.setImageResource(R.drawable.ic_file_photo);
                    } else if (AppUtils.isAudioFile(item.getFileUrl())) {
                        holder.itemChatFile.setImageResource(R.drawable.ic_media_play_1);
                    } else {
                        holder.itemChatFile.setImageResource(R.drawable.ic_file);
                    }
                }else{
                    holder.itemChatFile.setImageResource(R.drawable.ic_file);
                }
                // This is the last write to creationDate in this block, so the formatted date is
                // what the row shows.
                holder.creationDate.setText(AppUtils.formatDateWithDay(item.getCreationDate()));
            }
        }catch (Exception e){
        }
    }

    @NonNull
    @Override
    public TeacherChannelContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_content, parent, false);
        return new TeacherChannelContentViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // A null list makes size() throw; the exception is caught so zero rows are reported.
        try {
            return this.contents.size();
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Appends after the current rows and notifies from the old size. For example, with 5 rows and
     * 3 new items, positions 5 through 7 are reported as inserted. An empty list is ignored, and a
     * null itemsToAdd or contents throws before the try block.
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
     * Clears the list object passed at construction, so any other holder of that reference sees it
     * empty.
     */
    public void clearItems(){
        try {
            this.contents.clear();
            notifyDataSetChanged();
        }catch (Exception e){

        }
    }



    public class TeacherChannelContentViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.itemChatFile)
        AppCompatImageView itemChatFile;
        @BindView(R.id.fileName)
        TextView fileName;
        @BindView(R.id.fileSize)
        TextView fileSize;
        @BindView(R.id.creationDate)
        TextView creationDate;
        @BindView(R.id.deleteFile)
        AppCompatImageView deleteFile;
        @BindView(R.id.editFile)
        AppCompatImageView editFile;
        @BindView(R.id.shareFile)
        AppCompatImageView shareFile;

        public TeacherChannelContentViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // fileSize stays visible in this adapter. Edit, delete and share are hidden once per
            // holder, and binding never shows them again.
            editFile.setVisibility(View.GONE);
            deleteFile.setVisibility(View.GONE);
            shareFile.setVisibility(View.GONE);
        }
    }

}
