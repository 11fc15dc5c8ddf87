/*
 * Lists a student's content exercise results in a RecyclerView, each row showing the content name,
 * score, icon, examination date and a colour behind the icon. The adapter works directly on the
 * ArrayList it was given: addItems appends to it and clear empties it, so the caller's list
 * changes too. Each row is bound inside a catch-all, so an exception at any step leaves the later
 * steps of that row undone.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContentExerciseHistoryAdapter extends RecyclerView.Adapter<ContentExerciseHistoryAdapter.ContentExerciseHistoryViewHolder> {


    private final Context context;
    private final ArrayList<StudentContentExerciseSolutionDTO> contents;



    public ContentExerciseHistoryAdapter(Context context, ArrayList<StudentContentExerciseSolutionDTO> contents) {

        this.context = context;
        this.contents = contents;

    }

    /**
     * Returns the element straight from the list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public StudentContentExerciseSolutionDTO getItem(int position)
    {
        return contents.get(position);
    }


    @Override
    public void onBindViewHolder(@NonNull ContentExerciseHistoryViewHolder allExamsViews, int position) {
        try {

            StudentContentExerciseSolutionDTO item = contents.get(position);
            if (item != null) {



                allExamsViews.contentNam.setText(item.getContentName());

                 try {
                    // Whole scores are shown without decimals.
                    if (item.getScore()%1.0 == 0.0)
                        allExamsViews.contentPrif.setText(context.getString(R.string.exam_score) + "  :  " + ((int) item.getScore()) + "%");
                    else
                        allExamsViews.contentPrif.setText(context.getString(R.string.exam_score) + "  :  " + String.format(Locale.ENGLISH,"%.2f",item.getScore()) + "%");

                }
                catch (Exception e)
                {
                    // The fallback drops any fraction by casting, so 82.9 shows as 82%.
                    allExamsViews.contentPrif.setText(context.getString(R.string.exam_score) + "  :  " + ((int) item.getScore()) + "%");

                }


                // The grey logo stays as the placeholder until the icon arrives; the holder's
                // target field is reused on every bind of that holder.
                Picasso.get()
                        .load("https://media.example/"+item.getContentIconPath())
                        .placeholder(R.drawable.img_logo_grayed)
                        .into(allExamsViews.imageTarget);

                // parseColor throws on a malformed colour string and the outer catch then ends the
                // bind, so the date is set before the colour.
                allExamsViews.contentEnd.setText(AppUtils.formatDateWithDay(item.getExaminationDateTime()));

                allExamsViews.contentImage.setBackgroundColor(Color.parseColor(item.getContentColor()));

            }
        } catch (Exception exception) {

        }
    }


    @NonNull
    @Override
    public ContentExerciseHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress_detail, viewGroup, false);
        return new ContentExerciseHistoryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        try {
            return contents.size();
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public void addItems(List<StudentContentExerciseSolutionDTO> items) {
        // items.size() is read before the try, so a null list throws to the caller rather than
        // being caught.
        int newItemsCount = items.size();
        int lastPosition = contents.size();
        if (newItemsCount > 0) {
            try {
                contents.addAll(contents.size(), items);

                // New rows occupy positions from the old size onward; for example, 10 rows plus 5
                // new ones gives positions 10 to 14.
                notifyItemRangeInserted(lastPosition, newItemsCount);
                notifyDataSetChanged();
            }
            catch (Exception e)
            {

            }

        }
    }

    public void clear() {
        try {
            // Empties the caller's list as well, since contents is that same object.
            contents.clear();
            notifyDataSetChanged();
        }catch (Exception e)
        {

        }

    }

    public class ContentExerciseHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentImage)
        AppCompatImageView contentImage;
        @BindView(R.id.contentNam)
        TextView contentNam;
        @BindView(R.id.contentPrif)
        TextView contentPrif;
        @BindView(R.id.contentEnd)
        TextView contentEnd;

        @BindView(R.id.contentLesson)
        TextView contentLesson;

        @BindView(R.id.contentUnit)
        TextView contentUnit;

        ImageViewTarget imageTarget;

        public ContentExerciseHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The lesson and unit views are hidden once here; onBindViewHolder never shows them,
            // so they stay hidden in every row.
            contentLesson.setVisibility(View.GONE);
            contentUnit.setVisibility(View.GONE);
            // One ImageViewTarget per holder, built over the bound contentImage with the same grey
            // logo used as the load placeholder.
            imageTarget = new ImageViewTarget(contentImage, R.drawable.img_logo_grayed);

        }


    }
}
