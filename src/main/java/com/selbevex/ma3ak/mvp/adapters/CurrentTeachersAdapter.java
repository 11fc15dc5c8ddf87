/*
 * Lists a student's teachers as RecyclerView rows with name, school, photo and three actions:
 * remove, open channel and open chat. Each action click goes to the owning CurrentTeachersFragment
 * together with the row's teacher, and the fragment decides what happens next. Data lives in the
 * caller's list, which addTeachers, clear and removeTeacher change in place before notifying the
 * RecyclerView. Teacher photos load through Picasso into a target held by each holder.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.ui.fragment.CurrentTeachersFragment;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import java.util.List;

public class CurrentTeachersAdapter extends RecyclerView.Adapter<CurrentTeachersAdapter.CurrentTeachersViewHolder>
{
    CurrentTeachersFragment fragment;
    /**
     * This is the list object the caller passed in, not a copy, so changes made here are visible
     * to the caller.
     */
    List<StudentTeacherDTO> teachers;

    public CurrentTeachersAdapter(CurrentTeachersFragment currentTeacherFragment, List<StudentTeacherDTO> itemList) {
        this.fragment = currentTeacherFragment;
        this.teachers = itemList;
    }

    @Override
    public CurrentTeachersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_teacher, parent, false);

        return new CurrentTeachersViewHolder(view);
    }

    /**
     * The position given to the fragment is the one captured when the row was bound. removeTeacher
     * checks such a position against the teacher id before trusting it.
     */
    private void onRemoveClick(StudentTeacherDTO teacher, int position, View v) {
        this.fragment.showRemoveDialog(teacher, position);
    }
    private void onOpenChannelClick(StudentTeacherDTO teacher, View v) {
        this.fragment.openTeacherChannel(teacher);
    }
    private void onOpenChatClick(StudentTeacherDTO teacher, View v) {
        this.fragment.openChat(teacher);
    }

    @Override
    public void onBindViewHolder(CurrentTeachersViewHolder holder, int position) {
        StudentTeacherDTO sTeacher = teachers.get(position);
        if (sTeacher != null) {
            holder.teacherName.setText(sTeacher.getTeacherName());
            holder.teacherSchool.setText(sTeacher.getTeacherSchoolName());
            // Listeners are set again on each bind so that a recycled holder acts on its current
            // teacher, not the one it showed before.
            holder.remove.setOnClickListener(v -> onRemoveClick(sTeacher, position, v));
            holder.openChannel.setVisibility(View.VISIBLE);
            holder.openChannel.setOnClickListener(v -> onOpenChannelClick(sTeacher, v));
            holder.openChat.setOnClickListener(v -> onOpenChatClick(sTeacher, v));

            // The photo path is appended to a fixed host prefix. If the load fails, the default
            // user image is shown.
            Picasso.get().load("https://content-host.example/" + sTeacher.getTeacherPhoto())
                    .error(R.drawable.img_default_user)
                    .into(holder.imageLoader);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list throws here and is reported as zero rows.
            return teachers.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void addTeachers(List<StudentTeacherDTO> sTeacherList)
    {
        int curSize = sTeacherList.size();
        int oldSize = this.teachers.size() ;
        // Example: 4 existing rows plus 2 teachers gives an inserted range that starts at 4 and
        // covers 2 rows. An empty list changes nothing.
        if (curSize > 0) {
            try {
                this.teachers.addAll(teachers.size(), sTeacherList);
                notifyItemRangeInserted(oldSize, curSize);
                notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    public void clear() {
        try {
            teachers.clear();
            notifyDataSetChanged();
        } catch (Exception e){

        }
    }

    /**
     * Tries the given position first, then scans by id. If position is out of range, the scan by
     * id is used.
     */
    public void removeTeacher(StudentTeacherDTO sTeacher, int position) {
        try {
            // Example: with ids [4, 7, 9] and teacher id 9 at position 1, the row at 1 has id 7,
            // so the scan runs, removes index 2 and leaves [4, 7]. With no match, the list and the
            // display stay as they are.
            if (position >= 0 && position < teachers.size()
                    && teachers.get(position).getId() == sTeacher.getId()) {
                teachers.remove(position);
                notifyDataSetChanged();
            }else{
                for(int i=0; i < teachers.size(); i++) {
                    if (sTeacher.getId() == teachers.get(i).getId()) {
                        teachers.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // Any exception ends in a full redraw, so the display follows whatever the list now
            // holds.
            notifyDataSetChanged();
        }
    }
    public class CurrentTeachersViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.teacherName)
        TextView teacherName;
        @BindView(R.id.teacherImage)
        AppCompatImageView teacherImage;
        @BindView(R.id.teacherSchool)
        TextView teacherSchool;
        @BindView(R.id.openChat)
        TextView openChat;
        @BindView(R.id.openChannel)
        TextView openChannel;
        @BindView(R.id.spaceChat)
        Space spaceChat;

        @BindView(R.id.parentChat)
        CardView parentChat;
        @BindView(R.id.pendingTeacherActons)
        LinearLayout pendingTeacherActons;
        @BindView(R.id.remove)
        TextView remove;

        /**
         * Kept in a field because Picasso holds Target objects only weakly. It is built after
         * binding because teacherImage is null until then.
         */
        ImageViewTarget imageLoader;

        public CurrentTeachersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            imageLoader = new ImageViewTarget(teacherImage, R.drawable.gainsboro_bg);
            // Set once per holder and never changed in onBindViewHolder, so every row of this
            // adapter hides the pending actions and shows the remove action.
            pendingTeacherActons.setVisibility(View.GONE);
            remove.setVisibility(View.VISIBLE);
        }
    }
}
