/*
 * Shows student search results with name, school, grade and photo, plus either an invite or a
 * cancel-invite button picked from the row's status. Taps go to InviteStudentFragment with the
 * student and bind-time position; once the fragment acts, updateStatus writes the new status into
 * that row and redraws it alone. The adapter keeps the caller's list rather than a copy, and
 * addStudents and clearStudents change it in place.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.ui.fragment.InviteStudentFragment;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.SearchStudentViewHolder> {

    ArrayList<StudentSearchDTO> students;

    InviteStudentFragment fragment;

    public SearchStudentAdapter(InviteStudentFragment fragment, ArrayList<StudentSearchDTO> students) {
        this.fragment = fragment;
        this.students = students;
    }

    @Override
    public SearchStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_student, parent, false);
        return new SearchStudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchStudentViewHolder holder, int position) {
        // Reset first, so a recycled row shows nothing and acts on nothing from its previous
        // student if the entry is null or binding below fails.
        holder.studentName.setText("");
        holder.studentSchool.setText("");
        holder.studentGrade.setText("");
        holder.inviteStudent.setOnClickListener(null);
        holder.cancelInviteStudent.setOnClickListener(null);
        try {
            final StudentSearchDTO student = students.get(position);
            if (student != null) {
                holder.studentName.setText(student.getFullName());
                holder.studentSchool.setText(student.getSchoolName());
                // All of binding sits in one try, so a failure here leaves the rest of the row as
                // reset above.
                holder.studentGrade.setText(AppUtils.getGradeName(Long.valueOf(student.getGradeId())));

                holder.inviteStudent.setOnClickListener(view -> onInviteClick(student, position, view));
                holder.cancelInviteStudent.setOnClickListener(view -> onCancelInviteClick(student, position, view));
                // Any non-null status, true or false, counts as invited and shows cancel; only
                // null shows invite.
                if (student.isStatus() != null) {
                    holder.inviteStudent.setVisibility(View.GONE);
                    holder.cancelInviteStudent.setVisibility(View.VISIBLE);
                } else {
                    holder.inviteStudent.setVisibility(View.VISIBLE);
                    holder.cancelInviteStudent.setVisibility(View.GONE);
                }

                // Fixed prefix plus the photo value; a failed load shows the default user
                // drawable.
                Picasso.get().load("https://images.example/" + student.getPhoto())
                        .error(R.drawable.img_default_user)
                        .into(holder.imageTarget);

            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        try {
            return students.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets the invitation status by id. It tries the given position first, then the first row with
     * the same id. Any exception falls back to a full refresh.
     */
    public void updateStatus(StudentSearchDTO student, int position, Boolean status) {
        try {
            // Example: ids [10, 11, 12], called for id 12 with position 1: index 1 holds 11, so
            // the loop finds index 2 and redraws only that row.
            if (position >= 0 && position < students.size()
                    && students.get(position).getId() == student.getId()) {
                students.get(position).setStatus(status);
                // Rebinds just this row, so its button switches between invite and cancel.
                notifyItemChanged(position);
            } else {
                for (int i = 0; i < students.size(); i++) {
                    if (student.getId() == students.get(i).getId()) {
                        // The same status as the direct path: null after a cancel shows
                        // invite again, false after an invite shows cancel.
                        students.get(i).setStatus(status);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    private void onInviteClick(StudentSearchDTO student, int position, View view) {
        fragment.confirmInvitation(student, position);
    }

    private void onCancelInviteClick(StudentSearchDTO student, int position, View view) {
        fragment.confirmCancelInvitation(student, position);
    }

    public void addStudents(List<StudentSearchDTO> students) {
        // The parameter shadows the field, so this.students is the adapter's list; both must be
        // non-null, as the sizes are read outside the try.
        int listSize = students.size(), previousListSize = this.students.size();
        if (listSize > 0) {
            try {
                this.students.addAll(this.students.size(), students);
                notifyItemRangeInserted(previousListSize, listSize);
                notifyDataSetChanged();
            } catch (Exception exception) {

            }
        }
    }

    public void clearStudents() {
        try {
            // Empties the caller's list itself, not a copy.
            this.students.clear();
            notifyDataSetChanged();
        } catch (Exception exception) {

        }
    }


    public class SearchStudentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.studentAvatar)
        de.hdodenhof.circleimageview.CircleImageView studentAvatar;
        @BindView(R.id.studentName)
        TextView studentName;
        @BindView(R.id.studentSchool)
        TextView studentSchool;
        @BindView(R.id.studentGrade)
        TextView studentGrade;
        @BindView(R.id.inviteStudent)
        TextView inviteStudent;
        @BindView(R.id.cancelInviteStudent)
        TextView cancelInviteStudent;

        ImageViewTarget imageTarget;

        public SearchStudentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The avatar's target starts with the default user drawable.
            imageTarget = new ImageViewTarget(studentAvatar, R.drawable.img_default_user);
        }
    }
}
