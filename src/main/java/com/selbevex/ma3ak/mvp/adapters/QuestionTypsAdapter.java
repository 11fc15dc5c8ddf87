/*
 * Lists question types for an exam, each row with up to three difficulty check boxes that behave
 * as a single choice and a minus/plus counter. Row widgets write straight into the shared DTO
 * list: checking a box stores its constant through setSelectedType, unchecking stores 0, and the
 * counter stores its value through setCount. Binding detaches the check listeners, sets state from
 * the DTO, then attaches fresh ones, so programmatic setChecked never fires a handler. Each check
 * handler keeps one box checked by unchecking the other two with their listeners removed, then
 * reattaching them.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.QuestionTypeViewModelDTO;
import com.selbevex.ma3ak.ui.activities.AddNewExamActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import java.util.ArrayList;

public class QuestionTypsAdapter extends RecyclerView.Adapter<QuestionTypsAdapter.QuestionTypsViewHolder> {

    /**
     * The caller's list, not a copy; clearTypes and the row handlers change its contents.
     */
    private final ArrayList<QuestionTypeViewModelDTO> questionTypes;

    /**
     * The activity argument is not stored.
     */
    public QuestionTypsAdapter(AddNewExamActivity addNewExamActivity, ArrayList<QuestionTypeViewModelDTO> alMo3aserQuestions) {
        this.questionTypes = alMo3aserQuestions;
    }

    @Override
    public void onBindViewHolder(final QuestionTypsViewHolder holder, final int position) {
        try {
            QuestionTypeViewModelDTO questionType = questionTypes.get(position);
            if (questionType != null) {
                // A recycled holder still carries listeners bound to its old position; without
                // detaching, the setChecked calls below would write into that other row's DTO.
                holder.easy.setOnCheckedChangeListener(null);
                holder.hard.setOnCheckedChangeListener(null);
                holder.medium.setOnCheckedChangeListener(null);
                try {
                    // A box is shown only if its constant is among the row's types and checked
                    // only if it equals the stored selection; with only the first and third
                    // constants, medium turns INVISIBLE and keeps its layout slot.
                    if (!questionType.getTypes().contains(AppConstants.firstLongValue)){
                        holder.easy.setVisibility(View.INVISIBLE);
                    } else {
                        holder.easy.setVisibility(View.VISIBLE);
                        holder.easy.setChecked(questionType.getSelectedType() == AppConstants.firstLongValue);
                    }
                    if (!questionType.getTypes().contains(AppConstants.secondLongValue)){
                        holder.medium.setVisibility(View.INVISIBLE);
                    } else {
                        holder.medium.setVisibility(View.VISIBLE);
                        holder.medium.setChecked(questionType.getSelectedType() == AppConstants.secondLongValue);
                    }
                    if (!questionType.getTypes().contains(AppConstants.thirdLongValue)){
                        holder.hard.setVisibility(View.INVISIBLE);
                    } else {
                        holder.hard.setVisibility(View.VISIBLE);
                        holder.hard.setChecked(questionType.getSelectedType() == AppConstants.thirdLongValue);
                    }
                    // With no types at all, the counter's parent container is hidden.
                    if (questionType.getTypes().isEmpty()){
                        ((View)holder.selectTv.getParent()).setVisibility(View.INVISIBLE);
                    } else {
                        ((View)holder.selectTv.getParent()).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                holder.easy.setOnCheckedChangeListener(null);
                holder.hard.setOnCheckedChangeListener(null);
                holder.medium.setOnCheckedChangeListener(null);
                holder.typeName.setText(questionType.getNameText());

                // The listeners capture this holder and the bind-time position and index
                // questionTypes with it.
                holder.easy.setOnCheckedChangeListener(createEasyListener(holder, position));
                holder.medium.setOnCheckedChangeListener(createMediumListener(holder, position));
                holder.hard.setOnCheckedChangeListener(createHardListener(holder, position));

                holder.selectMinus.setOnClickListener(view -> decreaseCount(holder, position, view));
                holder.selectPlus.setOnClickListener(view -> increaseCount(holder, position, view));

                // The count lives as text; increaseCount and decreaseCount parse it back from
                // here.
                holder.selectTv.setText(questionType.getCount() + "");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public QuestionTypsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_type, parent, false);
        return new QuestionTypsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        try {
            return questionTypes.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void clearTypes() {
        try {
            questionTypes.clear();
            notifyDataSetChanged();
        } catch (Exception exception) {

        }
    }

    /**
     * Parses the shown text, writes the new value, then parses it again for setCount; "4" becomes
     * "5" with setCount(5), "0" becomes "1", and unparseable text resets to 1.
     */
    private void increaseCount(QuestionTypsViewHolder holder, int position, View view) {
        try {
            if (Integer.parseInt(holder.selectTv.getText().toString()) == 0) {
                holder.selectTv.setText("1");
                questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
            } else {
                holder.selectTv.setText((Integer.parseInt(holder.selectTv.getText().toString()) + 1) + "");
                questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
            }
        } catch (Exception e) {
            holder.selectTv.setText("1");
            questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
        }
    }

    /**
     * Never goes below 0: "3" becomes "2", "1" becomes "0", "0" matches neither branch so the DTO
     * is not touched, and unparseable text becomes 0.
     */
    private void decreaseCount(QuestionTypsViewHolder holder, int position, View view) {
        try {
            if (Integer.parseInt(holder.selectTv.getText().toString()) > 1) {
                holder.selectTv.setText((Integer.parseInt(holder.selectTv.getText().toString()) - 1) + "");
                questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
            } else if (Integer.parseInt(holder.selectTv.getText().toString()) == 1) {
                holder.selectTv.setText("0");
                questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
            }
        } catch (Exception e) {
            holder.selectTv.setText("0");
            questionTypes.get(position).setCount(Integer.parseInt(holder.selectTv.getText().toString()));
        }
    }

    /**
     * Also used by the other handlers to reattach this box's listener after unchecking it
     * silently.
     */
    private CompoundButton.OnCheckedChangeListener createEasyListener(QuestionTypsViewHolder holder, int position) {
        CompoundButton.OnCheckedChangeListener listener = null;
        try {
            listener = (compoundButton, isChecked) -> onEasyCheckedChanged(position, holder, compoundButton, isChecked);
        } catch (Exception e) {
        }
        return listener;
    }

    private CompoundButton.OnCheckedChangeListener createMediumListener(QuestionTypsViewHolder holder, int position) {
        CompoundButton.OnCheckedChangeListener listener = null;
        try {
            listener = (compoundButton, isChecked) -> onMediumCheckedChanged(position, holder, compoundButton, isChecked);
        } catch (Exception e) {
        }
        return listener;
    }

    private CompoundButton.OnCheckedChangeListener createHardListener(QuestionTypsViewHolder holder, int position) {
        CompoundButton.OnCheckedChangeListener listener = null;
        try {
            listener = (compoundButton, isChecked) -> onHardCheckedChanged(position, holder, compoundButton, isChecked);
        } catch (Exception e) {
        }
        return listener;
    }

    private void onMediumCheckedChanged(int position, QuestionTypsViewHolder holder, CompoundButton compoundButton, boolean isChecked) {
        // Example: with easy checked, tapping medium stores the second constant and unchecks easy
        // with its listener off, so easy's handler cannot run and overwrite the choice with 0.
        if (isChecked) {
            questionTypes.get(position).setSelectedType(AppConstants.secondLongValue);
            // Uncheck the other boxes with their listeners detached, then reattach them
            holder.hard.setOnCheckedChangeListener(null);
            holder.hard.setChecked(false);

            holder.easy.setOnCheckedChangeListener(null);
            holder.easy.setChecked(false);

            holder.easy.setOnCheckedChangeListener(createEasyListener(holder, position));
            holder.hard.setOnCheckedChangeListener(createHardListener(holder, position));
        } else {
            // Only a direct tap can reach here, since boxes are unchecked by code only while
            // detached; 0 means no difficulty chosen.
            questionTypes.get(position).setSelectedType(0L);

        }
    }

    /**
     * Same pattern as the medium handler, storing the first constant and clearing medium and hard.
     */
    private void onEasyCheckedChanged(int position, QuestionTypsViewHolder holder, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            questionTypes.get(position).setSelectedType(AppConstants.firstLongValue);

            holder.hard.setOnCheckedChangeListener(null);
            holder.hard.setChecked(false);

            holder.medium.setOnCheckedChangeListener(null);
            holder.medium.setChecked(false);

            holder.medium.setOnCheckedChangeListener(createMediumListener(holder, position));
            holder.hard.setOnCheckedChangeListener(createHardListener(holder, position));
        } else {
            questionTypes.get(position).setSelectedType(0L);
        }
    }

    /**
     * Same pattern, storing the third constant and clearing easy and medium.
     */
    private void onHardCheckedChanged(int position, QuestionTypsViewHolder holder, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            questionTypes.get(position).setSelectedType(AppConstants.thirdLongValue);

            holder.medium.setOnCheckedChangeListener(null);
            holder.medium.setChecked(false);

            holder.easy.setOnCheckedChangeListener(null);
            holder.easy.setChecked(false);

            holder.easy.setOnCheckedChangeListener(createEasyListener(holder, position));
            holder.medium.setOnCheckedChangeListener(createMediumListener(holder, position));
        } else {
            questionTypes.get(position).setSelectedType(0L);

        }
    }

    /**
     * Plain holder; ButterKnife.bind fills the fields and nothing else is set up.
     */
    public class QuestionTypsViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.typeName)
        TextView typeName;
        @BindView(R.id.easy)
        AppCompatCheckBox easy;
        @BindView(R.id.medium)
        AppCompatCheckBox medium;
        @BindView(R.id.hard)
        AppCompatCheckBox hard;

        @BindView(R.id.select_minus)
        ImageView selectMinus;
        @BindView(R.id.select_tv)
        TextView selectTv;
        @BindView(R.id.select_plus)
        ImageView selectPlus;


        public QuestionTypsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
