/*
 * Shows a list of exam units, each row with a selection checkbox, a name, and an expandable nested
 * list of that unit's lessons. The rows do not store selection: each bind asks the owning
 * AddNewExamActivity whether the unit id is selected. Checkbox changes go back to the activity
 * through addUnitId and removeUnitId. The units list is the caller's own object, so clearUnits
 * empties it for the caller as well.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Lessons;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.Units;
import com.selbevex.ma3ak.ui.activities.AddNewExamActivity;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExamUnitsAdapter extends RecyclerView.Adapter<ExamUnitsAdapter.ExamUnitsViewHolder> {

    /**
     * Same list object the caller passed to the constructor, held by reference.
     */
    private final List<Units> units;
    private final AddNewExamActivity activity;

    public ExamUnitsAdapter(AddNewExamActivity activity, List<Units> units) {
        this.activity = activity;
        this.units = units;
    }

    /**
     * Turns a checkbox change into adding or removing the unit's id in the activity's selection;
     * buttonView is not read.
     */
    private void setUnitChecked(Units unit, CompoundButton buttonView, boolean isChecked) {
        long unitId = unit.getUnitID();
        if (isChecked)
            activity.addUnitId(unitId);
        else
            activity.removeUnitId(unitId);
    }

    /**
     * Gives the nested list a vertical layout manager, a default animator and a new
     * ExamLessonAdapter on every bind, so a recycled row shows only the current unit's lessons.
     */
    private void setupLessonList(RecyclerView itemLessonRc, List<Lessons> lessons) {
        itemLessonRc.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager_lesson = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        itemLessonRc.setLayoutManager(linearLayoutManager_lesson);
        itemLessonRc.setAdapter(new ExamLessonAdapter(activity, lessons));

    }

    @Override
    public void onBindViewHolder(ExamUnitsViewHolder holder, int position) {
        try {
            Units unit = units.get(position);

            if (unit != null) {

                // The old listener must go first. A recycled holder still carries the listener for
                // its previous unit, and setChecked would fire it, adding or removing that unit's
                // id in the activity.
                holder.itemCategorySelected.setOnCheckedChangeListener(null);
                holder.itemCategorySelected.setChecked(activity.isUnitSelected(unit.getUnitID()));
                // The lambda captures this bind's unit, so later taps change the id of the unit
                // now on screen.
                holder.itemCategorySelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                {
                    setUnitChecked(unit, buttonView, isChecked);
                });

                holder.itemCategoryName.setText(unit.getUnitName());// category name

                setupLessonList(holder.itemLessonRc, unit.getLessons());

                // The indicator checkbox expands or collapses the lessons panel, with animation
                // because of the true argument.
                holder.itemIndicator.setOnCheckedChangeListener((buttonView, isChecked) ->
                {
                    ExpandableLayout exp = holder.itemCategoryExpandableLayout;

                    if (isChecked)
                        exp.expand(true);
                    else
                        exp.collapse(true);
                });
            }

        } catch (Exception e) {
        }
    }

    @Override
    public ExamUnitsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandaple_list, parent, false);
        return new ExamUnitsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        try {
            // If units is null, size() throws and the catch reports zero rows.
            return units.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void clearUnits() {
        try {
            // notifyDataSetChanged redraws the list, which now has zero rows.
            units.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public class ExamUnitsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemCategorySelected)
        AppCompatCheckBox itemCategorySelected;
        @BindView(R.id.itemCategoryName)
        TextView itemCategoryName;
        @BindView(R.id.itemIndicator)
        AppCompatCheckBox itemIndicator;
        @BindView(R.id.itemLessonRc)
        RecyclerView itemLessonRc;
        @BindView(R.id.itemCategoryExpandableLayout)
        ExpandableLayout itemCategoryExpandableLayout;

        public ExamUnitsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
