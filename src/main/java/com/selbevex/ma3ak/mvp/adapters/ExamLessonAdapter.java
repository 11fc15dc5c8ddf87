/*
 * Lists lessons as checkbox rows for building an exam, with the selection itself kept in
 * AddNewExamActivity rather than in the adapter. Checking a row calls addLessonId and unchecking
 * calls removeLessonId with that lesson's id. Each bind asks isLessonSelected to restore the box.
 * The adapter only reads the lesson list and never changes it.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Lessons;
import com.selbevex.ma3ak.ui.activities.AddNewExamActivity;

import java.util.List;

class ExamLessonAdapter extends RecyclerView.Adapter<ExamLessonAdapter.ExamLessonViewHolder> {

    private final AddNewExamActivity activity;
    private final List<Lessons> lessons;

    public ExamLessonAdapter(AddNewExamActivity activity, List<Lessons> lessonsList) {

        this.activity = activity;
        this.lessons = lessonsList;
    }

    @Override
    public ExamLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_lesson, parent, false);
        ExamLessonViewHolder viewHolder = new ExamLessonViewHolder(view);

        return viewHolder;
    }

    private void onLessonChecked (Lessons lesson, CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            this.activity.addLessonId(lesson.getLessonID());
        }else {
            this.activity.removeLessonId(lesson.getLessonID());
        }
    }

    @Override
    public void onBindViewHolder(ExamLessonViewHolder holder, int position) {
        try {

            // Cleared first so that setChecked below does not fire the listener left over from the
            // row's previous lesson, which would add or remove the wrong lesson id.
            holder.lessonName.setOnCheckedChangeListener(null);
            Lessons lesson = lessons.get(position);
            if (lesson != null) {
                // Checked state is read back from the activity, so a rebound or recycled row shows
                // the stored selection.
                holder.lessonName.setChecked(activity.isLessonSelected(lesson.getLessonID()));
                // The lambda captures the lesson from this bind, so a click always reports the
                // lesson the row currently shows.
                holder.lessonName.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onLessonChecked(lesson, buttonView, isChecked);
                });
                holder.lessonName.setText(lesson.getLessonName());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list throws here and is reported as zero rows.
            return lessons.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public class ExamLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lessonName)
        CheckBox lessonName;

        public ExamLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
