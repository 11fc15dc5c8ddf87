/*
 * Shows each student's result in an exam as a RecyclerView row for an ExamDetailsActivity, with
 * name, school, phone, exam, score, last open date and photo. For each row, binding offers a
 * report action when a last examination date exists and a remove action otherwise. Taps are handed
 * back to the activity together with the row's DTO. The exams list is kept by reference, so
 * addExams, clearExams and removeExam change the caller's list as well and then notify the
 * RecyclerView.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.ui.activities.ExamDetailsActivity;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeacherStudentExamAdapter extends
        RecyclerView.Adapter<
                TeacherStudentExamAdapter.TeacherStudentExamViewHolder> {

    /**
     * Supplies localized strings while binding and receives the remove and report callbacks.
     */
    private final ExamDetailsActivity activity;
    private final ArrayList<ExamsViewModelDTO> exams;

    public TeacherStudentExamAdapter(ExamDetailsActivity activity,
                                     ArrayList<ExamsViewModelDTO> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    /**
     * The position is the one captured when the row was last bound. removeExam handles the case
     * where it is out of date.
     */
    private void onRemoveClicked(ExamsViewModelDTO exam, int position, View view) {
        activity.confirmRemoveStudent(exam, position);
    }

    private void onViewReportClicked(ExamsViewModelDTO exam, View view) {
        activity.buildReport(exam);
    }

    /**
     * Matches rows by student id. If the row at position holds a different student, for instance
     * because earlier removals shifted rows, the first row with the same student id is removed
     * instead. If nothing matches, the list stays unchanged. An exception, such as an out-of-range
     * position passed to get, ends in a full refresh with no removal.
     */
    public void removeExam(ExamsViewModelDTO exam, int position) {
        try {
            if (exams.get(position).getStudentId() == exam.getStudentId()) {
                exams.remove(position);
                notifyItemRemoved(position);
            } else {
                for (int p = 0; p < exams.size(); p++) {
                    if (exam.getStudentId() == exams.get(p).getStudentId()) {
                        exams.remove(p);
                        notifyItemRemoved(p);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    @Override
    public TeacherStudentExamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_score, parent, false);
        return new TeacherStudentExamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherStudentExamViewHolder holder, int position) {
        try {
            ExamsViewModelDTO exam = exams.get(position);
            if (exam != null) {
                // Both actions and their listeners are reset first because a recycled holder still
                // carries the previous row's state. Only one of the two actions is made visible
                // below.
                holder.removeBTN.setVisibility(View.GONE);
                holder.viewReport.setVisibility(View.GONE);
                holder.removeBTN.setOnClickListener(null);
                holder.viewReport.setOnClickListener(null);
                holder.studentName.setText(exam.getStudentFullName());
                holder.examName.setText(exam.getExamName());
                holder.studentSchool.setText(exam.getSchoolName());
                holder.studentPhone.setText(activity.getString(R.string.phone) + " : " + exam.getStudentPhone());
                // A finished exam offers its report; an unfinished one can be removed
                if (AppUtils.isNotEmpty(exam.getLastExaminationDate())) {
                    holder.lastOpenDate.setText(activity.getString(R.string.last_open) + " : " + AppUtils.formatDate(exam.getLastExaminationDate()));
                    holder.viewReport.setVisibility(View.VISIBLE);
                } else {
                    holder.lastOpenDate.setText(activity.getString(R.string.last_open) + " : " + activity.getString(R.string.exam_not_finished_orenterd));
                    holder.removeBTN.setVisibility(View.VISIBLE);
                }

                // The photo path is appended to the server base address, and the default avatar
                // shows until the image arrives.
                RequestCreator request = Picasso.get().load("https://app-server.example/" + exam.getPhoto());
                request.placeholder(R.drawable.img_default_user);
                request.into(holder.photoLoader);

                // The lambdas capture this bind's position and DTO, and keep them until the row is
                // bound again.
                holder.removeBTN.setOnClickListener((view) -> onRemoveClicked(exam, position, view));
                holder.viewReport.setOnClickListener((view) -> onViewReportClicked(exam, view));

                try {
                    // Whole scores are shown without decimals
                    if (exam.getScore() % 1 == 0) {
                        // For example, a score of 85.0 prints as "85%".
                        holder.score.setText(activity.getString(R.string.exam_score) + " " + (int)exam.getScore() + "%");
                    } else {
                        // A score of 72.5 prints as "72.50%". The English locale keeps the dot as
                        // separator whatever the device language.
                        holder.score.setText(activity.getString(R.string.exam_score) + " "
                                + String.format(Locale.ENGLISH, "%.2f", exam.getScore()) + "%");
                    }
                }catch (Exception ex){
                    // Falls back to the score truncated to a whole number.
                    holder.score.setText(activity.getString(R.string.exam_score) + " " + (int)exam.getScore() + "%");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        try {
            return exams.size();
        } catch (Exception e) {
            return 0;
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

        @BindView(R.id.viewReport)
        TextView viewReport;

        @BindView(R.id.parent)
        LinearLayout parent;

        @BindView(R.id.lastOpenDate)
        TextView lastOpenDate;
        ImageViewTarget photoLoader;

        public TeacherStudentExamViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the next step, since studentPhoto is still null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            photoLoader = new ImageViewTarget(studentPhoto, R.drawable.img_default_user);
        }

    }

    /**
     * Appends to the end of the list. With 10 rows and 5 new items, rows 10 to 14 are reported as
     * inserted, and then the whole list is refreshed. An empty batch does nothing. A null batch
     * throws from size() before the try.
     */
    public void addExams(List<ExamsViewModelDTO> item) {
        int itemSize = item.size();
        int position = exams.size();
        if (itemSize > 0) {
            try {
                exams.addAll(exams.size(), item);
                notifyItemRangeInserted(position, itemSize);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empties the shared list and redraws all rows. Any exception is ignored.
     */
    public void clearExams() {
        try {
            exams.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

}
