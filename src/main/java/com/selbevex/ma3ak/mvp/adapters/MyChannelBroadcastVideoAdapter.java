/*
 * Shows a teacher channel's broadcast videos as a RecyclerView list and forwards row taps to the
 * owning fragment. The adapter keeps the list passed in, not a copy, and edits it in place through
 * clearItems, removeItem, updateItem, addItemToTop and appendItems, each followed by a change
 * notice. onCreateViewHolder inflates a row and its holder binds the views. onBindViewHolder then
 * decides for each item between a delete button and a stream button, based on whether the item has
 * a stream key and an end date that is still ahead.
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
import com.selbevex.ma3ak.ui.fragment.MyChannelBroadCastedVideosFragment;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyChannelBroadcastVideoAdapter extends RecyclerView.Adapter<MyChannelBroadcastVideoAdapter.MyChannelBroadcastVideoViewHolder> {

    /**
     * This is the caller's own list object, so every edit here also changes the caller's list; a
     * null list makes getItemCount report 0.
     */
    private List<TeacherChannelContentDTO> items;
    private MyChannelBroadCastedVideosFragment fragment;

    public MyChannelBroadcastVideoAdapter(List<TeacherChannelContentDTO> items, MyChannelBroadCastedVideosFragment fragment) {
        this.items = items;
        this.fragment = fragment;
    }

    public class MyChannelBroadcastVideoViewHolder extends RecyclerView.ViewHolder {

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

        @BindView(R.id.start_streaming)
        TextView startStreaming;

        public MyChannelBroadcastVideoViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Must run after ButterKnife.bind because the field is null until then; the size text
            // is still filled in onBindViewHolder but stays hidden on every row.
            fileSize.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler below passes the bound item to the fragment, plus the bind-time position for
     * edit and delete; the clicked view argument is unused.
     */
    private void onFileClicked(TeacherChannelContentDTO itemDTO, View view) {
        fragment.openContent(itemDTO);
    }

    private void onShareClicked(TeacherChannelContentDTO itemDTO, View view) {
        fragment.openManageStudents(itemDTO);
    }

    private void onEditClicked(TeacherChannelContentDTO itemDTO, int index, View view) {
        fragment.openChannelActivity(itemDTO, index);
    }

    private void onStartStreamingClicked(TeacherChannelContentDTO itemDTO, View view) {
        fragment.startBroadcast(itemDTO);
    }

    private void onDeleteClicked(TeacherChannelContentDTO itemDTO, int index, View view) {
        fragment.showRemoveDialog(itemDTO, index);
    }

    private void onEditFileClicked(TeacherChannelContentDTO itemDTO, int index, View view) {
        fragment.openChannelActivity(itemDTO, index);
    }

    /**
     * Exceptions, such as from a null list, are swallowed, and then no change notice is sent.
     */
    public void clearItems() {
        try {
            this.items.clear();
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the first item whose id matches itemDTO. The given index is tried first; if it now
     * holds a different id or is out of range because the list shifted since binding, a scan by
     * id is used instead.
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
            // The list may be half changed when this runs, so every row is redrawn anyway.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the element whose id matches itemDTO and keeps its slot. The index is used if it
     * still holds that id; otherwise the first id match from a scan is used, and with no match the
     * list is unchanged. For example, if index 3 now holds another id after an earlier removal,
     * the scan finds the item at 2 and puts itemDTO there.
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
    public void onBindViewHolder(MyChannelBroadcastVideoViewHolder holder, final int position) {
        try {
            final TeacherChannelContentDTO itemDTO = items.get(position);
            if (itemDTO != null) {
                holder.fileParent.setOnClickListener(v -> onFileClicked(itemDTO, v));
                holder.shareFile.setOnClickListener(v -> onShareClicked(itemDTO, v));
                // Visibility is set in both branches because holders are recycled and would
                // otherwise keep the previous row's state.
                if (itemDTO.isPrivate())
                    holder.shareFile.setVisibility(View.VISIBLE);
                else
                    holder.shareFile.setVisibility(View.GONE);
                // Items with a stream key can't be deleted; streaming is offered until their end date
                if (AppUtils.isNotEmpty(itemDTO.getVideoRtmpKey())) {
                    holder.deleteFile.setVisibility(View.GONE);
                    holder.editFile.setVisibility(View.VISIBLE);
                    holder.editFile.setOnClickListener(v -> onEditClicked(itemDTO, position, v));
                    // A missing or unreadable end date comes back null: streaming is not offered
                    // and binding continues.
                    Date endStreamDate = AppUtils.parseIsoDate(itemDTO.getEndDate());
                    Date today = Calendar.getInstance().getTime();
                    // The button is offered only strictly before the end instant: with an end of
                    // 18:00, binding at 17:59 shows it and binding at 18:00 or later hides it. The
                    // check runs only at bind time, so the button stays until the row is rebound.
                    if (endStreamDate != null && today.getTime() < endStreamDate.getTime()) {
                        holder.startStreaming.setVisibility(View.VISIBLE);
                        holder.startStreaming.setOnClickListener(v -> onStartStreamingClicked(itemDTO, v));
                    } else {
                        holder.startStreaming.setVisibility(View.GONE);
                    }
                } else {
                    holder.deleteFile.setVisibility(View.VISIBLE);
                    holder.editFile.setVisibility(View.VISIBLE);
                    holder.startStreaming.setVisibility(View.GONE);
                    holder.deleteFile.setOnClickListener(v -> onDeleteClicked(itemDTO, position, v));
                    holder.editFile.setOnClickListener(v -> onEditFileClicked(itemDTO, position, v));
                }
                holder.fileName.setText(itemDTO.getFileName());
                holder.fileSize.setText(AppUtils.formatFileSize(itemDTO.getFileSizeInBytes()) + " M");
                // Every row gets the same play icon, whatever the file type.
                holder.itemChatFile.setImageResource(R.drawable.ic_media_play_1);
                holder.creationDate.setText(AppUtils.formatDateWithDay(itemDTO.getCreationDate()));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public MyChannelBroadcastVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_content, parent, false);
        return new MyChannelBroadcastVideoViewHolder(itemView);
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
     * Inserting at index 0 shifts every captured position by one; the full redraw rebinds the rows
     * with fresh positions.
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
     * Adds a batch after the current tail; an empty batch does nothing. oldCount is read before
     * addAll, so oldCount is the first index of the appended batch. For example, 10
     * items plus 5 gives l(10, 5), and an empty list gives l(0, n).
     */
    public void appendItems(List<TeacherChannelContentDTO> more) {
        // more.size() is read outside the try, so a null batch throws to the caller.
        int moreCount = more.size(), oldCount = this.items.size();
        if (moreCount > 0) {
            try {

                this.items.addAll(this.items.size(), more);
                this.notifyItemRangeInserted(oldCount, moreCount);
            } catch (Exception ex) {
            }
        }
    }

}
