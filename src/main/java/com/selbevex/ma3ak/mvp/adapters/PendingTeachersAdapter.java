/*
 * Shows pending teachers in a RecyclerView, each row with name, school, photo and accept/reject
 * actions, and sends taps back to the owning PendingTeachersFragment. The adapter keeps the
 * caller's list rather than a copy, and addTeachers, clearTeachers and removeTeacher change that
 * list in place before asking the RecyclerView to redraw. Accept and reject hand the row's
 * bind-time position to the fragment, which can later pass it back to removeTeacher; since
 * positions shift after removals, removeTeacher confirms the id and searches when it no longer
 * matches.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentTeacherDTO;
import com.selbevex.ma3ak.ui.fragment.PendingTeachersFragment;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import java.util.List;

public class PendingTeachersAdapter extends RecyclerView.Adapter<PendingTeachersAdapter.PendingTeachersViewHolder> {

    /**
     * Shared with the caller, not copied; getItemCount reports 0 when it is null.
     */
    List<StudentTeacherDTO> teachers;

    PendingTeachersFragment fragment;
    public PendingTeachersAdapter(PendingTeachersFragment fragment, List<StudentTeacherDTO> userTeachers) {
        this.fragment = fragment;
        this.teachers = userTeachers;
    }

    @Override
    public PendingTeachersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false);
        return new PendingTeachersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PendingTeachersViewHolder holder, int position) {
        final StudentTeacherDTO teacher = teachers.get(position);
        // Null entries are skipped, so no text, listeners or image are set for them.
        if (teacher != null) {
            holder.teacherName.setText(teacher.getTeacherName());
            holder.teacherSchool.setText(teacher.getTeacherSchoolName());

            holder.openChannel.setOnClickListener(view -> onOpenChannelClick(teacher, view));
            // The channel button gets a listener but is hidden; INVISIBLE rather than GONE keeps
            // its space in the row.
            holder.openChannel.setVisibility(View.INVISIBLE);

            // The captured position is the one at bind time and may be stale by the time the
            // fragment's dialog finishes, which is why removeTeacher checks the id too.
            holder.accept.setOnClickListener(view -> onAcceptClick(teacher, position, view));
            holder.reject.setOnClickListener(view -> onRejectClick(teacher, position, view));
            // The URL is a fixed prefix plus the teacher's photo value; on a failed load Picasso
            // shows the default user drawable through the holder's own ImageViewTarget.
            Picasso.get().load("https://images.example/" + teacher.getTeacherPhoto())
                    .error(R.drawable.img_default_user)
                    .into(holder.imageTarget);

        }
    }

    @Override
    public int getItemCount() {
        // Any exception, such as a null list, is reported as an empty list.
        try {
            return teachers.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes by id. It tries the given position first, then the first row with the same id. If
     * the list is null, the exception only triggers a full refresh.
     */
    public void removeTeacher(StudentTeacherDTO templateToSend, int position) {
        try {

            // Example: rows with ids [4, 7, 9], called with id 7 and position 2: index 2 holds 9,
            // so the loop finds 7 at index 1 and removes that row.
            if (position >= 0 && position < teachers.size()
                    && teachers.get(position).getId() == templateToSend.getId()) {
                teachers.remove(position);
                // A full refresh rebinds every row, so each click listener captures its new
                // position after the shift.
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < teachers.size(); i++) {
                    if (templateToSend.getId() == teachers.get(i).getId()) {
                        teachers.remove(i);
                        notifyDataSetChanged();
                        // Stops at the first match, so with duplicate ids only one row is removed.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    private void onOpenChannelClick(StudentTeacherDTO teacher, View view) {
        fragment.openTeacherChannel(teacher);
    }

    private void onAcceptClick(StudentTeacherDTO teacher, int position, View view) {
        fragment.showAcceptDialog(teacher, position);
    }

    private void onRejectClick(StudentTeacherDTO teacher, int position, View view) {
        fragment.showRejectDialog(teacher, position);
    }

    public void addTeachers(List<StudentTeacherDTO> teacherList) {
        // Both lists must be non-null, since the sizes are read outside the try; the old size is
        // the start of the inserted range, so 3 rows plus 2 new gives notifyItemRangeInserted(3,
        // 2).
        int listSize = teacherList.size(), previousListSize = teachers.size();
        if (listSize > 0) {
            try {
                teachers.addAll(teachers.size(), teacherList);
                notifyItemRangeInserted(previousListSize, listSize);
                notifyDataSetChanged();
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Empties the caller's list itself, so every holder of that reference sees it empty.
     */
    public void clearTeachers() {
        try {
            teachers.clear();
            notifyDataSetChanged();
        } catch (Exception exception) {

        }
    }

    /**
     * Holds one item_teacher row; the constructor fixes the pending-teacher look, with the
     * accept/reject bar shown and remove, chat and its spacer gone.
     */
    public class PendingTeachersViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.teacherName)
        TextView teacherName;
        @BindView(R.id.teacherImage)
        AppCompatImageView teacherImage;
        @BindView(R.id.teacherSchool)
        TextView teacherSchool;
        @BindView(R.id.accept)
        TextView accept;
        @BindView(R.id.reject)
        TextView reject;
        @BindView(R.id.pendingTeacherActons)
        LinearLayout pendingTeacherActons;
        @BindView(R.id.remove)
        TextView remove;
        @BindView(R.id.openChat)
        TextView openChat;
        @BindView(R.id.spaceChat)
        Space spaceChat;
        @BindView(R.id.openChannel)
        TextView openChannel;

        ImageViewTarget imageTarget;

        public PendingTeachersViewHolder(View itemView) {
            super(itemView);
            // Must run before the lines below, which use the bound fields.
            ButterKnife.bind(this, itemView);

            // One target per holder, wrapping its image view with a placeholder drawable.
            imageTarget = new ImageViewTarget(teacherImage, R.drawable.gainsboro_bg);
            pendingTeacherActons.setVisibility(View.VISIBLE);
            remove.setVisibility(View.GONE);
            spaceChat.setVisibility(View.GONE);
            openChat.setVisibility(View.GONE);
        }

    }
}
