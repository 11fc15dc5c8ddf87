/*
 * Shows exams as rows with a name, grade, material, a students-count line and an optional duration
 * line. The activity is used to resolve the string resources for those labels. The list passed in
 * is kept and changed in place by addItems and clearItems, and the RecyclerView is notified
 * afterwards.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.ui.activities.TeacherExamsActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherExamsAdapter extends RecyclerView.Adapter<TeacherExamsAdapter.TeacherExamsProgressViewHolder> {

    TeacherExamsActivity activity;
    ArrayList<ExamDTO> exams;

    public TeacherExamsAdapter(TeacherExamsActivity activity, ArrayList<ExamDTO> exams) {
        this.activity = activity;
        this.exams = exams;
    }

    /**
     * Never throws for a bad position or a null list; it returns a new ExamDTO instead.
     */
    public ExamDTO getItem(int pos) {
        try {
            return exams.get(pos);
        } catch (Exception e) {
            return new ExamDTO();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherExamsProgressViewHolder holder, int position) {
        try {
            ExamDTO item = this.exams.get(position);
            if (item != null) {

                holder.examName.setText(item.getExamName());
                holder.gradeName.setText(item.getGrade());
                holder.materialName.setText(item.getMaterial());
                // The text is the students_count string, a space, then the count. With a count of
                // 12, it reads that label followed by " 12".
                holder.studentCount.setText(activity.getString(R.string.students_count) + " " +
                        item.getStudentsCount());



                // Null and 0 both count as no time unit and blank the line. Blanking matters
                // because a recycled holder may still show a previous exam's duration.
                if(item.getTimeUnitId() == null || item.getTimeUnitId() == 0){
                    holder.duration.setText("");
                }else{
                    // When a unit is set, the text is the duration string, " : ", then
                    // getTimeUnitName().
                    holder.duration.setText(activity.getString(R.string.duration)+" : "+item.getTimeUnitName());
                }
            }
        } catch (Exception e) {
        }
    }


    @NonNull
    @Override
    public TeacherExamsProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_exam, parent, false);
        return new TeacherExamsProgressViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        try {
            return this.exams.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Appends after the current exams. For example, with 4 exams and 2 added, the range reported
     * as inserted starts at 4 with length 2. An empty list changes nothing.
     */
    public void addItems(List<ExamDTO> itemsToAdd) {
        int itemsCount = itemsToAdd.size();
        int previousItemsCount = this.exams.size();
        if (itemsCount > 0) {
            try {
                this.exams.addAll(this.exams.size(), itemsToAdd);
                notifyItemRangeInserted(previousItemsCount, itemsCount);
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Empties the list shared with the caller, then redraws every row.
     */
    public void clearItems() {
        try {
            this.exams.clear();
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


    public class TeacherExamsProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.examName)
        TextView examName;
        @BindView(R.id.startDate)
        TextView startDate;
        @BindView(R.id.expireDate)
        TextView expireDate;
        @BindView(R.id.gradeName)
        TextView gradeName;
        @BindView(R.id.materialName)
        TextView materialName;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.studentCount)
        TextView studentCount;

        public TeacherExamsProgressViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

}
