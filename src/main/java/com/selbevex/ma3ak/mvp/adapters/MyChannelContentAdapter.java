/*
 * Lists a teacher channel's media and document files and forwards row taps to the owning fragment.
 * The adapter keeps the caller's list itself and edits it in place through clearItems, removeItem,
 * updateItem, addItemToTop and appendItems, each followed by a change notice. Each row shows a
 * name, a size and a date, a share button only for private items, and an icon chosen by viewMode:
 * by file type in mode 1, otherwise a plain file icon.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.fragment.MyChanelMediaAndDocsFragment;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.List;

public class MyChannelContentAdapter extends RecyclerView.Adapter<MyChannelContentAdapter.MyChannelContentViewHolder> {

    /**
     * Only the value 1 has a meaning in onBindViewHolder; any other value gives every row the
     * plain file icon.
     */
    private int viewMode;
    private List<TeacherChannelContentDTO> items;
    private MyChanelMediaAndDocsFragment fragment;

    public MyChannelContentAdapter(List<TeacherChannelContentDTO> items, MyChanelMediaAndDocsFragment fragment, int viewMode) {
        this.items = items;
        this.fragment = fragment;
        this.viewMode = viewMode;
    }

    public class MyChannelContentViewHolder extends RecyclerView.ViewHolder {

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

        /**
         * Unlike the broadcast-video holder, this holder leaves the size text visible.
         */
        public MyChannelContentViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The handlers pass the item to the fragment, plus the bind-time position for delete and edit;
     * the view argument is unused.
     */
    private void onFileClicked(TeacherChannelContentDTO itemDTO, View view) {
        fragment.downloadAndOpen(itemDTO);
    }

    private void onShareClicked(TeacherChannelContentDTO itemDTO, View view) {
        fragment.openManageActivity(itemDTO);
    }

    private void onDeleteClicked(TeacherChannelContentDTO itemDTO, int index, View view) {
        fragment.showRemoveDialog(itemDTO, index);
    }

    private void onEditClicked(TeacherChannelContentDTO itemDTO, int index, View view) {
        fragment.notifyChannelActivity(itemDTO, index);
    }

    /**
     * A failure, such as from a null list, is swallowed and no change notice is sent.
     */
    public void clearItems() {
        try {
            this.items.clear();
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * Tries the given index first, then scans by id and removes only the first match. An
     * out-of-range index falls back to the scan.
     */
    public void removeItem(TeacherChannelContentDTO itemDTO, int index) {
        try {
            if (index >= 0 && index < items.size() && items.get(index).getId() == itemDTO.getId()) {
                items.remove(index);
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (itemDTO.getId() == items.get(i).getId()) {
                        items.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // The list may be partly changed when this runs, so every row is redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * Puts itemDTO in the slot that holds its id, trying index first and then the first id match
     * from a scan. With no match the list is unchanged and no notice is sent; an exception leads
     * to a full redraw.
     */
    public void updateItem(TeacherChannelContentDTO itemDTO, int index) {
        try {
            if (index >= 0 && index < items.size() && items.get(index).getId() == itemDTO.getId()) {
                items.remove(index);
                items.add(index, itemDTO);
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (itemDTO.getId() == items.get(i).getId()) {
                        items.remove(i);
                        items.add(i, itemDTO);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(MyChannelContentViewHolder holder, final int position) {
        try {
            final TeacherChannelContentDTO itemDTO = items.get(position);
            if (itemDTO != null) {
                holder.fileParent.setOnClickListener(v -> onFileClicked(itemDTO, v));
                holder.shareFile.setOnClickListener(v -> onShareClicked(itemDTO, v));
                if (itemDTO.isPrivate())
                    holder.shareFile.setVisibility(View.VISIBLE);
                else
                    holder.shareFile.setVisibility(View.GONE);
                holder.deleteFile.setOnClickListener(v -> onDeleteClicked(itemDTO, position, v));
                holder.editFile.setOnClickListener(v -> onEditClicked(itemDTO, position, v));
                holder.fileName.setText(itemDTO.getFileName());
                holder.fileSize.setText(AppUtils.formatFileSize(itemDTO.getFileSizeInBytes()) + " M");
                // Traced: an image URL sets the photo icon, fails both audio checks and the final
                // else-if, and so keeps the photo icon. An audio URL ends on the play icon, and
                // anything else gets the plain file icon. A URL that matches both checks ends on
                // the play icon.
                if (viewMode == 1) {
                    if (AppUtils.isImageFile(itemDTO.getFileUrl()))
                        holder.itemChatFile.setImageResource(R.drawable.ic_file_photo);
                    if (AppUtils.isAudioFile(itemDTO.getFileUrl())) {
                        holder.itemChatFile.setImageResource(R.drawable.ic_media_play_1);
                    }
                    if (AppUtils.isAudioFile(itemDTO.getFileUrl())) {
                        holder.itemChatFile.setImageResource(R.drawable.ic_media_play_1);
                    } else if (!AppUtils.isImageFile(itemDTO.getFileUrl()))
                        holder.itemChatFile.setImageResource(R.drawable.ic_file);
                } else {
                    holder.itemChatFile.setImageResource(R.drawable.ic_file);
                }
                holder.creationDate.setText(AppUtils.formatDateWithDay(itemDTO.getCreationDate()));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public MyChannelContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_content, parent, false);
        return new MyChannelContentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        try {
            return this.items.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Inserting at 0 shifts every captured position by one; the full redraw rebinds the rows with
     * fresh positions.
     */
    public void addItemToTop(TeacherChannelContentDTO itemDTO) {
        try {
            this.items.add(0, itemDTO);
            this.notifyDataSetChanged();
        } catch (Exception ex) {

            notifyDataSetChanged();
        }
    }

    /**
     * oldCount is read before addAll. For example, 4 items plus 3 gives l(4, 3). An empty batch is
     * ignored.
     */
    public void appendItems(List<TeacherChannelContentDTO> more) {
        // more.size() is read outside the try, so a null batch throws to the caller.
        int moreCount = more.size(), oldCount = this.items.size();
        if (moreCount > 0) {
            try {

                this.items.addAll(this.items.size(), more);
                this.notifyItemRangeInserted(oldCount, moreCount);
                // The range notice is followed by a full redraw, so every row rebinds.
                this.notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
    }
}
