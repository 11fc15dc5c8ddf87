/*
 * Shows a student's assigned exams as a list. Each row has the exam name, score, start and end
 * dates and last examination date, plus buttons that open the exam or fetch its solution report
 * through StudentExamsActivity. The list given to the constructor is kept and changed in place by
 * addItems and clearItems, which then refresh the RecyclerView. For each row, onBindViewHolder
 * decides from the solution result, the open flag and the end date whether the exam may be opened
 * and, if not, which state text to show.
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
import com.selbevex.ma3ak.ui.activities.StudentExamsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StudentExamsAdapter extends RecyclerView.Adapter<StudentExamsAdapter.StudentExamsViewHolder> {

    StudentExamsActivity activity;
    ArrayList<ExamsViewModelDTO> exams;

    public StudentExamsAdapter(StudentExamsActivity activity, ArrayList<ExamsViewModelDTO> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    /**
     * Only null and "" count as blank, so whitespace such as " " is not blank.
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

    public class StudentExamsViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.startDat)
        TextView startDat;
        @BindView(R.id.endDate)
        TextView endDate;
        @BindView(R.id.openExamStat)
        TextView openExamState;

        public StudentExamsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * An exam without a download URL shows a toast instead of starting a download.
     */
    private void onOpenExamClick(ExamsViewModelDTO dto, View v) {
        if (AppUtils.isNotEmpty(dto.getExamUrl())) {
            activity.downloadExam(dto);
        } else {
            AppUtils.showToast(activity.getString(R.string.no_exams_found), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Unlike the open button, this always calls the activity and has no check of its own.
     */
    private void onOpenReportClick(ExamsViewModelDTO dto, View v) {
        activity.downloadSolutionReport(dto);
    }

    /**
     * A position outside the list throws here, because nothing catches the exception.
     */
    public ExamsViewModelDTO getItem(int position) {
        return exams.get(position);
    }

    @Override
    public void onBindViewHolder(StudentExamsViewHolder holder, int position) {
        try {
            ExamsViewModelDTO dto = exams.get(position);

            //if we finished to open the exam before we wont let him open the exam again or it needs to be open again
            if (!isBlank(dto.getLastExaminationDate()) && !isBlank(dto.getSolutionResult())) {
                holder.openExam.setVisibility(View.GONE);
                holder.openExamState.setVisibility(View.VISIBLE);
                holder.openExamState.setText(activity.getString(R.string.finished_exam));
            } else {
                // This branch is reached when the date or the result is blank. Opening also needs
                // the open flag and a null or empty result, so a non-empty result with no last
                // date still hides the button.
                if (dto.isCanOpenExam() && (dto.getSolutionResult() == null || dto.getSolutionResult().isEmpty())) {
                    holder.openExam.setVisibility(View.VISIBLE);
                    holder.openExamState.setVisibility(View.GONE);
                } else {
                    holder.openExam.setVisibility(View.GONE);
                    holder.openExamState.setVisibility(View.VISIBLE);
                    // When the exam cannot be opened, a past end date is reported as expired.
                    // Every other case, including a closed exam whose end date is still ahead, is
                    // shown as not started yet.
                    if (AppUtils.isExpired(dto.getEndDate())) {
                        holder.openExamState.setText(activity.getString(R.string.end_date_is_passed));
                    } else {
                        holder.openExamState.setText(activity.getString(R.string.start_date_not_comeyet));
                    }
                }
            }

            //date text
            holder.startDat.setText(activity.getString(R.string.start_date) + " : " + AppUtils.formatDate(dto.getStartDate()));
            // date text
            holder.endDate.setText(activity.getString(R.string.end_date) + " : " + AppUtils.formatDate(dto.getEndDate()));
            holder.examName.setText(dto.getExamName());
            try {
                // A whole score drops its decimals and any other score keeps two, in English
                // format: 90.0 gives "90%" and 66.666 gives "66.67%".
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

            // Only a type id of 1 gets the exam label; any other id gets the exercise label.
            if (dto.getExamTypeId() == 1L) {
                holder.openExam.setText(activity.getString(R.string.open_exam_));
            } else {
                holder.openExam.setText(activity.getString(R.string.open_excercise));
            }

            holder.openExam.setOnClickListener((v) -> {
                onOpenExamClick(dto, v);
            });

            // Visibility depends only on null, so an empty result still shows the report button.
            if (dto.getSolutionResult() == null) {
                holder.openReport.setVisibility(View.GONE);
            } else {
                holder.openReport.setVisibility(View.VISIBLE);
            }
            holder.openReport.setOnClickListener((v) -> {
                onOpenReportClick(dto, v);
            });
        } catch (Exception e) {
        }
    }

    @Override
    public StudentExamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent without attaching it, so the RecyclerView
        // adds it itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exam, parent, false);
        StudentExamsViewHolder holder = new StudentExamsViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        try {
            return exams.size();
        } catch (Exception e) {

        }
        return 0;
    }

    public void addItems(List<ExamsViewModelDTO> items) {
        // A null argument throws at items.size(), before the try. The old size is where the new
        // range begins: with 4 rows and 2 new items, the range starts at 4 and has a count of 2.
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
     * Clears the caller's own list object, then redraws every row.
     */
    public void clearItems() {
        try {
            this.exams.clear();
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
