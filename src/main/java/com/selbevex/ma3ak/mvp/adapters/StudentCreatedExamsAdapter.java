/*
 * Fills a scrolling list of a student's exams, one row per entry of the list handed to the
 * constructor, and passes row clicks back to the owning activity. onCreateViewHolder inflates a
 * row and binds its views. onBindViewHolder then sets every view and listener from the entry at
 * that position. The adapter keeps the caller's list object itself, so addItems and clearItems
 * change that same list and then tell the RecyclerView to redraw.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.ui.activities.StudentCreatedExamsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StudentCreatedExamsAdapter extends RecyclerView.Adapter<StudentCreatedExamsAdapter.StudentCreatedExamsViewHolder> {

    /**
     * Receives the open and report clicks and supplies the localized strings for each row.
     */
    StudentCreatedExamsActivity activity;
    /**
     * This is the same list object the caller passed in, and addItems and clearItems change it in
     * place.
     */
    ArrayList<ExamsViewModelDTO> exams;

    public StudentCreatedExamsAdapter(StudentCreatedExamsActivity activity, ArrayList<ExamsViewModelDTO> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    /**
     * Only null and "" count as blank, so a string of spaces such as "  " is not blank.
     */
    private boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.isEmpty()) {
            return true;
        }
        return false;
    }

    public class StudentCreatedExamsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.examName)
        TextView examName;
        @BindView(R.id.openExam)
        TextView openExam;
        @BindView(R.id.report)
        TextView openReport;
        @BindView(R.id.lastScore)
        TextView lastScore;
        @BindView(R.id.lastOpenDate)
        TextView lastOpenDate;
        @BindView(R.id.openExamStat)
        TextView openExamState;

        public StudentCreatedExamsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * An exam with no download URL gets a toast instead of a download.
     */
    private void onOpenExamClick(ExamsViewModelDTO dto, View v) {
        if (AppUtils.isNotEmpty(dto.getExamUrl())) {
            activity.downloadExam(dto);
        } else {
            AppUtils.showToast(activity.getString(R.string.no_exams_found), AppConstants.noSelectionIndex);
        }
    }

    private void onOpenReportClick(ExamsViewModelDTO dto, View v) {
        activity.openSolutionReport(dto);

    }

    /**
     * A position outside the list throws here, because nothing catches the exception.
     */
    public ExamsViewModelDTO getItem(int position) {
        return exams.get(position);
    }

    @Override
    public void onBindViewHolder(StudentCreatedExamsViewHolder holder, int position) {
        // Visibility, text and listeners are set on every bind because holders are reused for
        // other rows, and any view left unset would keep the previous row's state.
        try {
            ExamsViewModelDTO dto = exams.get(position);
            //if we finished to open the exam before we wont let him open the exam again
            if (!isBlank(dto.getLastExaminationDate()) && !isBlank(dto.getSolutionResult())) {
                holder.openExam.setVisibility(View.GONE);
                holder.openExamState.setVisibility(View.VISIBLE);
                holder.openExamState.setText(activity.getString(R.string.finished_exam));
            } else {
                holder.openExam.setVisibility(View.VISIBLE);
                holder.openExamState.setVisibility(View.GONE);
            }

            holder.examName.setText(dto.getExamName());

            try {
                // A whole score prints without decimals and any other score with two. English
                // formatting keeps the separator a dot, so 80.0 gives "80%" and 72.5 gives
                // "72.50%".
                if (dto.getScore() % 1 == 0) {
                    holder.lastScore.setText(activity.getString(R.string.exam_score) + " " + (int) (dto.getScore()) + "%");
                } else {
                    holder.lastScore.setText(activity.getString(R.string.exam_score) + " " + String.format(Locale.ENGLISH, "%.2f", (dto.getScore())) + "%");
                }
            } catch (Exception e) {
                holder.lastScore.setText(activity.getString(R.string.exam_score) + " " + (int) (dto.getScore()) + "%");
            }
            if (AppUtils.isNotEmpty(dto.getLastExaminationDate())) {
                holder.lastOpenDate.setText(AppUtils.formatDateWithDay(dto.getLastExaminationDate()));
            } else {
                holder.lastOpenDate.setText(activity.getString(R.string.exam_not_finished_orenterd));
            }
            // A type id of 1 is labelled as an exam, and any other id as an exercise.
            if (dto.getExamTypeId() == 1L) {
                holder.openExam.setText(activity.getString(R.string.open_exam_));
            } else {
                holder.openExam.setText(activity.getString(R.string.open_excercise));
            }
            holder.openExam.setOnClickListener((v) -> {
                onOpenExamClick(dto, v);
            });
            // The report button checks only for null, so an empty result still shows it even
            // though the row is not marked finished.
            if (dto.getSolutionResult() == null) {
                holder.openReport.setVisibility(View.GONE);
            } else {
                holder.openReport.setVisibility(View.VISIBLE);
            }
            holder.openReport.setOnClickListener((v) -> {
                onOpenReportClick(dto, v);
            });
        } catch (Exception e) {
            // On any failure the row is blanked and both listeners are removed, so a reused holder
            // cannot open the exam of the row it showed before.
            holder.examName.setText("");
            holder.lastScore.setText("");
            holder.lastOpenDate.setText("");
            holder.openExam.setVisibility(View.GONE);
            holder.openExamState.setVisibility(View.GONE);
            holder.openReport.setVisibility(View.GONE);
            holder.openExam.setOnClickListener(null);
            holder.openReport.setOnClickListener(null);
        }
    }

    @Override
    public StudentCreatedExamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_created_exam, parent, false);
        StudentCreatedExamsViewHolder holder = new StudentCreatedExamsViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows.
        try {
            return exams.size();
        } catch (Exception e) {

        }
        return 0;
    }

    public void addItems(List<ExamsViewModelDTO> items) {
        // items.size() is read outside the try, so a null argument throws here. The old size marks
        // the start of the inserted range: with 5 rows and 3 new items, the range starts at 5 and
        // has a count of 3.
        int itemsSize = items.size();
        int size = this.exams.size();
        if (itemsSize > 0) {
            try {
                this.exams.addAll(this.exams.size(), items);
                notifyItemRangeInserted(size, itemsSize);
                notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }

    /**
     * Empties the shared list itself, so the caller's list becomes empty too.
     */
    public void clearItems() {
        try {
            this.exams.clear();
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
