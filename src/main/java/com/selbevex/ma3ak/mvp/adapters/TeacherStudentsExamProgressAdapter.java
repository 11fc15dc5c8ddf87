/*
 * Shows a teacher's student exam results in a RecyclerView, one row per ExamsViewModelDTO, with
 * the student's photo, school, phone, score and last exam date. The adapter keeps the list
 * reference it is given, so removeExam, addExams and clearExams change the caller's list too. Each
 * row's remove button passes that row's exam and bound position to fragment.confirmRemoveStudent.
 * Most methods catch exceptions and fall back to an empty value or a full refresh.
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
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.ui.fragment.TeacherStudentExamsFragment;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeacherStudentsExamProgressAdapter extends RecyclerView.Adapter<TeacherStudentsExamProgressAdapter.TeacherStudentExamViewHolder> {

    private final ArrayList<ExamsViewModelDTO> examList;
    private final TeacherStudentExamsFragment fragment;

    public TeacherStudentsExamProgressAdapter(TeacherStudentExamsFragment fragment, ArrayList<ExamsViewModelDTO> examList) {

        this.fragment = fragment;
        this.examList = examList;
    }

    /**
     * Matches rows by student id, not by object. It first checks the given position; if that row
     * belongs to another student, because the list shifted after the click was bound, it removes
     * the first row with that id. For example, after an earlier removal a stale position 3 may now
     * hold another student, and the scan finds the match at 2. An out-of-range position throws and
     * falls through to a full refresh without removing anything.
     */
    public void removeExam(ExamsViewModelDTO exam, int position) {

        try {
            if (exam.getStudentId() == examList.get(position).getStudentId()) {
                examList.remove(position);
                notifyItemRemoved(position);
            } else {
                for (int i = 0; i < examList.size(); i++) {
                    if (exam.getStudentId() == examList.get(i).getStudentId()) {
                        examList.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range position returns a new empty DTO instead of throwing, so callers get a
     * non-null value.
     */
    public ExamsViewModelDTO getExam(int position) {
        try {
            return examList.get(position);
        } catch (Exception e) {
            return new ExamsViewModelDTO();
        }
    }

    @Override
    public TeacherStudentExamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This a new view we inflate the new layout
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_student_score, viewGroup, false);
        return new TeacherStudentExamViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TeacherStudentExamViewHolder holder, int position) {
        try {
            ExamsViewModelDTO exam = examList.get(position);

            if (exam != null) {

                // The old listener is cleared first, so a recycled holder never removes the exam
                // it showed before, even if binding stops part way.
                holder.removeBTN.setOnClickListener(null);

                holder.studentName.setText(exam.getStudentFullName());
                holder.examName.setText(exam.getExamName());
                holder.studentSchool.setText(exam.getSchoolName());
                holder.studentPhone.setText(fragment.getString(R.string.phone) + " : " + exam.getStudentPhone());

                // A row with no examination date shows a not-finished text instead of a formatted
                // date.
                if (AppUtils.isNotEmpty(exam.getLastExaminationDate()))
                    holder.lastOpenDate.setText(fragment.getString(R.string.last_open) + " : " + AppUtils.formatDateWithDay(exam.getLastExaminationDate()));
                else
                    holder.lastOpenDate.setText(fragment.getString(R.string.last_open) + " : " + fragment.getString(R.string.exam_not_finished_orenterd));

                try {
                    // Whole scores print without decimals, and other scores print with two
                    // decimals and English digits: 85.0 shows as 85%, and 85.456 as 85.46%.
                    if (exam.getScore() % 1.0 == 0)
                        holder.score.setText(fragment.getString(R.string.exam_score) + " " + (int) (exam.getScore()) + "%");
                    else
                        holder.score.setText(fragment.getString(R.string.exam_score) + " " + String.format(Locale.ENGLISH, "%.2f", exam.getScore()) + "%");
                } catch (Exception e) {
                    holder.score.setText(fragment.getString(R.string.exam_score) + " " + (int) (exam.getScore()) + "%");
                }

                // The photo loads into the holder's imageTarget, which wraps the circle view; the
                // default user image shows until the load completes.
                Picasso.get().load("https://media-host.example/" + exam.getPhoto())
                        .placeholder(R.drawable.img_default_user)
                        .into(holder.imageTarget);

                // The listener keeps the position from bind time, which is why removeExam checks
                // the student id before trusting that position.
                holder.removeBTN.setOnClickListener(v -> onRemoveClicked(exam, position, v));
            }
        } catch (Exception e) {
        }

    }

    private void onRemoveClicked(ExamsViewModelDTO exam, int position, View v) {
        fragment.confirmRemoveStudent(exam, position);
    }

    /**
     * A null list throws here, and the catch reports it as zero rows.
     */
    @Override
    public int getItemCount() {
        try {
            return examList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void addExams(List<ExamsViewModelDTO> l) {

        // When the new list is empty, nothing is appended or notified.
        int newExamsCount = l.size();

        int examsCount = examList.size();

        try {
            if (newExamsCount > 0) {
                // The insert notice starts at the old size: with 5 rows and 3 new ones, positions
                // 5 to 7 are announced, and a full refresh follows.
                examList.addAll(examList.size(), l);
                notifyItemRangeInserted(examsCount, newExamsCount);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public class TeacherStudentExamViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.studentPhoto)
        CircleImageView studentPhoto;
        @BindView(R.id.studentName)
        TextView studentName;
        @BindView(R.id.studentSchool)
        TextView studentSchool;
        @BindView(R.id.studentPhone)
        TextView studentPhone;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.examName)
        TextView examName;
        @BindView(R.id.removeBTN)
        TextView removeBTN;
        @BindView(R.id.lastOpenDate)
        TextView lastOpenDate;
        ImageViewTarget imageTarget;

        public TeacherStudentExamViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // imageTarget wraps studentPhoto, so it has to be created after ButterKnife.bind has
            // filled that field.
            imageTarget = new ImageViewTarget(studentPhoto, R.drawable.img_default_user);
        }
    }

    /**
     * Empties the shared list itself, so the caller's list also ends up empty.
     */
    public void clearExams() {
        try {
            examList.clear();
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }
}
