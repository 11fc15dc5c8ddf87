/*
 * Lists students for a channel-content screen. In remove mode each row offers a remove action;
 * otherwise each row offers a checkbox whose state is kept in StudentsChannelContentFragment. Row
 * taps are passed on to the fragment's add and remove dialogs or its select and deselect methods.
 * The fragment, after confirming a removal, can call removeItem, which finds the row by student
 * id. The list is the caller's own and is changed in place by clear, removeItem and addItems.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentChannelContentDTO;
import com.selbevex.ma3ak.ui.fragment.StudentsChannelContentFragment;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StudentChannelContentAdapter extends RecyclerView.Adapter<StudentChannelContentAdapter.StudentChannelContentViewHolder> {

    private final ArrayList<StudentChannelContentDTO> items;
    private final StudentsChannelContentFragment fragment;
    /**
     * Fixed for the adapter's life; each holder constructor reads it once to choose which controls
     * are visible.
     */
    private final boolean removeMode;

    public StudentChannelContentAdapter(ArrayList<StudentChannelContentDTO> items
            , StudentsChannelContentFragment f
            , boolean removeMode) {

        this.items = items;
        this.fragment = f;
        this.removeMode = removeMode;
    }

    private void onRemoveClick(StudentChannelContentDTO item, int position, View v) {
        // The position passed on is the one captured at bind time and may be stale; removeItem
        // handles that by checking the id.
        fragment.showRemoveDialog(item, position);
    }

    private void onAddClick(StudentChannelContentDTO item, int position, View v) {
        fragment.showAddDialog(item, position);
    }

    private void onSelectionChanged(StudentChannelContentDTO item, CompoundButton compoundButton, boolean b) {
        // A checked box adds the student id to the fragment's selection; an unchecked box removes
        // it.
        if (b) {
            fragment.selectStudent(item.getStudentId());
        } else {
            fragment.deselectStudent(item.getStudentId());
        }
    }

    /**
     * clear all items
     */
    public void clear() {
        try {
            this.items.clear();
            this.notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    /**
     * Removes the item with the same student id.
     */
    public void removeItem(StudentChannelContentDTO item, int position) {
        // First tries the given position. If the student there has a different id, the list has
        // shifted since the row was bound, so the first item with a matching id is removed
        // instead. With no match nothing is removed; an out-of-range position also goes to the
        // id search.
        try {
            // first try remove at item position as expected
            if (position >= 0 && position < this.items.size()
                    && this.items.get(position).getStudentId() == item.getStudentId()) {
                this.items.remove(position);
                notifyItemRemoved(position);
            } else {
                // For example, with ids [7,8,9] and a request for id 9 at position 1, the id check
                // fails, so the search removes index 2 and notifies that row.
                for (int i = 0; i < this.items.size(); i++) {
                    if (item.getStudentId() == this.items.get(i).getStudentId()) {
                        this.items.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // If removal or notification throws, the whole list is redrawn so the view matches the
            // data.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's items.
     */
    public Collection<? extends Long> getStudentIds() {
        List<Long> ids = new ArrayList<>();
        try {
            for (StudentChannelContentDTO sc : items) {
                ids.add(sc.getStudentId());
            }
        } catch (Exception ex) {
        }
        return ids;
    }

    @Override
    public void onBindViewHolder(StudentChannelContentViewHolder holder, int position) {
        try {
            StudentChannelContentDTO viewCriteria = items.get(position);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire select or deselect for this student.
            holder.selectCK.setOnCheckedChangeListener(null);
            if (viewCriteria != null) {
                holder.studentName.setText(viewCriteria.getStudentName());
                holder.studentSchool.setText(viewCriteria.getStudentSchoolName());
                // The error drawable is set but no placeholder, so a recycled avatar shows its
                // previous image until this load finishes.
                RequestCreator load = Picasso.get().load("https://cdn.example/" + viewCriteria.getStudentPhoto());
                load.error(R.drawable.img_default_user);
                load.into(holder.avatarTarget);
                // Both listeners capture this row's item and bind-time position.
                holder.removeStudent.setOnClickListener(view -> {
                    onRemoveClick(viewCriteria, position, view);
                });
                holder.addStudent.setOnClickListener(view -> {
                    onAddClick(viewCriteria, position, view);
                });
                // Checkbox state comes from the fragment, which is the single source of selection.
                holder.selectCK.setChecked(fragment.isStudentSelected(viewCriteria.getStudentId()));
                holder.selectCK.setOnCheckedChangeListener((compoundButton, b) -> {
                    onSelectionChanged(viewCriteria, compoundButton, b);
                });
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public StudentChannelContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_channel_content, parent, false);

        return new StudentChannelContentViewHolder(itemView);

    }

    public void refresh() {
        try {
            // Rebinds every row, for example so the checkboxes pick up a selection changed
            // elsewhere in the fragment.
            notifyItemRangeChanged(0, items.size());
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {

        try {

            return items.size();

        } catch (Exception ignored) {

        }

        return 0;
    }

    /**
     * Appends the given items to the list.
     */
    public void addItems(List<StudentChannelContentDTO> list) {

        // posStart is the count of new items. For example, with 4 existing and 2 new, the insert
        // is notified at 4 for 2 items, followed by a full refresh; an empty list changes nothing.
        int posStart = list.size();
        int posEnd = items.size();
        int count = posStart;
        if (count > 0) {
            posEnd -= 1;
            try {
                items.addAll(items.size(), list);
                int final_posStart = posEnd + 1;
                notifyItemRangeInserted(final_posStart, posStart);
                this.notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }

    }

    public class StudentChannelContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.studentAvatar)
        CircleImageView studentAvatar;
        @BindView(R.id.selectCK)
        AppCompatCheckBox selectCK;
        @BindView(R.id.studentName)
        TextView studentName;
        @BindView(R.id.studentSchool)
        TextView studentSchool;
        @BindView(R.id.addStudent)
        TextView addStudent;
        @BindView(R.id.removeStudent)
        TextView removeStudent;
        ImageViewTarget avatarTarget;

        public StudentChannelContentViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

            // The add label is hidden in both modes; the modes differ only in showing the remove
            // label or the checkbox.
            if (removeMode) {
                addStudent.setVisibility(View.GONE);
                removeStudent.setVisibility(View.VISIBLE);
                selectCK.setVisibility(View.GONE);
            } else {
                addStudent.setVisibility(View.GONE);
                removeStudent.setVisibility(View.GONE);
                selectCK.setVisibility(View.VISIBLE);
            }

            // Created after binding, because studentAvatar is null until ButterKnife.bind returns.
            avatarTarget = new ImageViewTarget(studentAvatar, R.drawable.img_default_user);
        }
    }
}
