/*
 * Lists a student's progress per book in a RecyclerView, each row with the book name, its last
 * opening date and a percentage on a FitChart. The percentage is progress divided by total, scaled
 * to 0–100. A zero total or any other failure shows 0. The list is kept by reference, and
 * addProgresses and clearProgresses change it and notify the RecyclerView.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.txusballesteros.widgets.FitChart;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherStudentProgressAdapter extends
        RecyclerView.Adapter<
                TeacherStudentProgressAdapter.TeacherStudentProgressViewHolder> {

    private final ArrayList<StudentProgressDTO> progresses;
    /**
     * Used here only to look up the not-opened string.
     */
    private final Context context;

    public TeacherStudentProgressAdapter(Context context,
                                         ArrayList<StudentProgressDTO> progresses) {
        this.context = context;
        this.progresses = progresses;
    }

    /**
     * Reads straight from the list, so an index outside it throws.
     */
    public StudentProgressDTO getProgress(int position) {
        return progresses.get(position);
    }

    @Override
    public TeacherStudentProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
        return new TeacherStudentProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherStudentProgressViewHolder holder, int position) {
        try {
            StudentProgressDTO progress = progresses.get(position);
            if (progress != null) {
                holder.bookName.setText(progress.getName());

                holder.homeRankChart.setOnClickListener((view) -> new Intent());

                try {
                    String date = AppUtils.formatDate(progress.getStudentProgressLasOpen());
                    // An empty formatted date is replaced with the not-opened text.
                    if (date.contentEquals(""))
                        date = context.getString(R.string.not_opened);

                    holder.oppenenigDate.setText(date);
                } catch (Exception e) {
                }

                // Fixes the chart scale so the percentage below maps directly onto it.
                holder.homeRankChart.setMaxValue(100);
                holder.homeRankChart.setMinValue(0);
                try {
                    // For progress 3 of total 8 this is 37.5. The chart draws 37.5 and the text
                    // shows "37 %" after truncation. A total of 0 gives NaN or infinity, which the
                    // next check turns into the zero fallback.
                    float progressValue = ((float)progress.getProgress()/(float) progress.getTotal()) * 100;
                    if (Float.isNaN(progressValue) || Float.isInfinite(progressValue))
                        throw new ArithmeticException();
                    holder.homeRankChart.setValue(progressValue);
                    holder.progressValue.setText((int)progressValue + " %");
                }catch (Exception e){
                    holder.homeRankChart.setValue(0);
                    holder.progressValue.setText("0 %");
                }


            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as zero rows.
            return progresses.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public class TeacherStudentProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.homeRankChart)
        FitChart homeRankChart;

        @BindView(R.id.bookName)
        TextView bookName;

        @BindView(R.id.oppenenigDate)
        TextView oppenenigDate;

        @BindView(R.id.progressValue)
        TextView progressValue;

        public TeacherStudentProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Appends the batch after the current rows and notifies the RecyclerView. Empty batches are
     * skipped, and exceptions are ignored.
     */
    public void addProgresses(List<StudentProgressDTO> item) {
        int itemSize = item.size();
        int position = progresses.size();
        if (itemSize > 0) {
            try {
                progresses.addAll(progresses.size(), item);
                notifyItemRangeInserted(position, itemSize);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    public void clearProgresses() {
        try {
            progresses.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

}
