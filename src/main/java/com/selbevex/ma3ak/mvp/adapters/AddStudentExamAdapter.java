/*
 * Lists searched students as rows of name, school, grade, phone, avatar and a checkbox for
 * choosing who is added to an exam. The fragment keeps the chosen students by id. Ticking or
 * unticking a box calls its addStudent or removeStudent, and each bind reads isStudentSelected
 * back, so a reused row shows the right state. Rows whose exam invitation was already sent hide
 * the checkbox. The list is the caller's own ArrayList, grown at the end by addStudents or emptied
 * by clearStudents.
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
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.ui.fragment.AddStudentsToExamFragment;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AddStudentExamAdapter extends RecyclerView.Adapter<AddStudentExamAdapter.AddStudentExamViewHolder> {
    private final ArrayList<StudentSearchDTO> students;
    private final AddStudentsToExamFragment fragment;

    public AddStudentExamAdapter(AddStudentsToExamFragment fragment, ArrayList<StudentSearchDTO> students) {
        this.fragment = fragment;
        this.students = students;
    }

    @Override
    public AddStudentExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_invite, parent, false);
        return new AddStudentExamViewHolder(row);
    }

    @Override
    public void onBindViewHolder(AddStudentExamViewHolder holder, int position) {
        try {
            // Detached first because a reused holder still carries the previous row's listener,
            // and the setChecked below would otherwise add or remove that other student.
            holder.selectCK.setOnCheckedChangeListener(null);
            final StudentSearchDTO student = students.get(position);
            if (student != null) {
                holder.studentName.setText(student.getFullName());
                holder.shcoolName.setText(student.getSchoolName());
                holder.gradeName.setText(student.getGradName());
                holder.studentPhone.setText(student.getPhoneNumber());

                // Only visibility changes here; the checked state is still set from the fragment
                // below.
                if (student.isExamInvitationSent()) {
                    holder.selectCK.setVisibility(View.GONE);
                } else {
                    holder.selectCK.setVisibility(View.VISIBLE);
                }
                holder.selectCK.setChecked(fragment.isStudentSelected(student.getId()));
                holder.selectCK.setOnCheckedChangeListener((buttonView, isChecked) -> setStudentSelected(student, buttonView, isChecked));

                Picasso.get()
                        .load("https://learning-app.example/" + student.getPhoto())
                        .placeholder(R.drawable.img_default_user)
                        .into(holder.avatarLoader);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the student's id and the new checked state decide the call: checked adds the id to the
     * fragment's selection, unchecked removes it.
     */
    private void setStudentSelected(StudentSearchDTO student, CompoundButton buttonView, boolean isChecked) {
        long studentId = student.getId();
        if (isChecked) {
            fragment.addStudent(studentId);
        } else {
            fragment.removeStudent(studentId);
        }
    }

    @Override
    public int getItemCount() {
        // If reading the size throws, for instance when a null list was passed in, zero rows are
        // reported.
        try {
            return students.size();
        } catch (Exception ignored) {
        }
        return 0;
    }

    public void addStudents(List<StudentSearchDTO> students) {
        // previousSize is read before addAll, so with 10 rows and 5 new ones the inserted range is
        // positions 10 to 14; an empty list changes nothing.
        int newItemsCount = students.size();
        int previousSize = this.students.size();
        if (newItemsCount > 0) {
            try {
                this.students.addAll(this.students.size(), students);
                notifyItemRangeInserted(previousSize, newItemsCount);
                notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    public void clearStudents() {
        try {
            // Empties the caller's list too, since the adapter holds that same instance.
            this.students.clear();
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    public class AddStudentExamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.studentAvatar)
        CircleImageView studentAvatar;
        @BindView(R.id.studentName)
        TextView studentName;
        @BindView(R.id.shcoolName)
        TextView shcoolName;
        @BindView(R.id.gradeName)
        TextView gradeName;
        @BindView(R.id.studentPhone)
        TextView studentPhone;
        @BindView(R.id.selectCK)
        AppCompatCheckBox selectCK;
        ImageViewTarget avatarLoader;

        public AddStudentExamViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Created after bind because it wraps studentAvatar, which is only set once
            // ButterKnife.bind has filled the fields.
            avatarLoader = new ImageViewTarget(studentAvatar, R.drawable.img_default_user);
        }
    }
}
