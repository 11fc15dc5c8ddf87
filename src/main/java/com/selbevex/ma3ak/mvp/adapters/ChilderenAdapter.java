/*
 * Shows a RecyclerView of student accounts followed by one tile for adding an account, and
 * forwards taps on each row's toggle, edit and remove buttons to HomeActivity. onBindViewHolder
 * tags each button with the student's id and registers the adapter itself as their click listener;
 * onClick reads the id back from the tag. The student list is the caller's own list object, so
 * changes made elsewhere appear after the next notify. Avatars load through Picasso into a
 * per-holder AvatarTarget.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChilderenAdapter extends RecyclerView.Adapter<ChilderenAdapter.ChildViewHolder> implements View.OnClickListener {

    /**
     * Overwritten by the constructor with the caller's list, which this adapter reads but never
     * changes.
     */
    List<StudentModel> students = new ArrayList<>();


    HomeActivity activity;
    Context context;

    public ChilderenAdapter(List<StudentModel> students, HomeActivity activity, Context context) {
        this.students = students;
        this.activity = activity;
        this.context = context;
    }

    // One extra item at the end for the "add account" tile.
    @Override
    public int getItemCount() {
        // If students is null the size call throws and no rows show, not even the add tile.
        try {
            return students.size() + 1;
        }
        catch (Exception e)
        {

            return 0;
        }
    }

    @Override
    public void onClick(View v) {

        try {
            // Every action requires activity.isStarted(); the tag holds the student id set in
            // onBindViewHolder.
            if (activity.isStarted() && v.getId() == R.id.toggle_account) {
                activity.selectStudent((Long) v.getTag());
            } else if (activity.isStarted() && v.getId() == R.id.edit_account) {
                activity.openEditAccount((Long) v.getTag());
            } else if (activity.isStarted() && v.getId() == R.id.remov_account) {
                // Removal is refused while students has one entry or fewer, so the last account
                // cannot be deleted; a toast explains this instead.
                if (students.size() <= 1)
                    AppUtils.showToast(context.getString(R.string.you_cant_delete), AppConstants.noSelectionIndex);

                else
                    activity.confirmDeleteStudent((Long) v.getTag());
            }
        }
        catch (Exception e)
        {

        }

    }


    @Override
    public void onBindViewHolder(@NonNull ChilderenAdapter.ChildViewHolder holder, int position) {
        // position equals students.size() only for the trailing add tile; with three students, for
        // example, that is position 3.
        if (position == students.size()) {

            holder.child_avatar.setImageResource(R.drawable.img_add_account_normal);
            holder.child_avatar.setScaleX(1.1f);
            holder.child_avatar.setScaleY(1.1f);

            // Both overlays are hidden, so the add tile shows only its avatar image.
            holder.focused_layout.setVisibility(View.GONE);
            holder.unfocused_layout.setVisibility(View.GONE);
        } else {


            StudentModel student = students.get(position);
            if (student != null) {
                // A holder last used for the add tile keeps its 1.1 scale, so the student branch
                // resets it to 1.
                holder.child_avatar.setScaleX(1f);
                holder.child_avatar.setScaleY(1f);

                holder.user_name1.setText(student.getFullName());
                holder.user_name2.setText(student.getFullName());
                holder.grade1.setText(AppUtils.getGradeName(student.getGradeId()));
                holder.grade2.setText(AppUtils.getGradeName(student.getGradeId()));

                // Each button carries the student id as its tag, and onClick uses it to pick the
                // target account.
                holder.toggle_account.setTag(student.getId());
                holder.toggle_account.setOnClickListener(this);

                holder.edit_account.setTag(student.getId());
                holder.edit_account.setOnClickListener(this);

                holder.remov_account.setTag(student.getId());
                holder.remov_account.setOnClickListener(this);
                // The logged background marks the selected student, and also the only student when
                // the list has one entry, even if that student is unselected; the indicator below
                // shows only for a selected student.
                if (student.isSelected() || students.size() <= 1) {

                    holder.logged_bg.setVisibility(View.VISIBLE);
                } else {

                    holder.logged_bg.setVisibility(View.GONE);
                }
                if (student.isSelected()) {

                    holder.student_selected_indicator.setVisibility(View.VISIBLE);

                } else {
                    holder.student_selected_indicator.setVisibility(View.GONE);
                }
                // Student rows start with the focused layout hidden and the unfocused one visible.
                holder.focused_layout.setVisibility(View.GONE);
                holder.unfocused_layout.setVisibility(View.VISIBLE);


                Picasso.get()
                        .load("https://media.example/"+student.getPhoto())
                        .error(R.drawable.img_default_user)
                        .into(holder.avatarTarget);



            }
        }
    }

    @NonNull
    @Override
    public ChilderenAdapter.ChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_account, viewGroup, false);

        return new ChilderenAdapter.ChildViewHolder(view);
    }

    /**
     * Puts the loaded bitmap into the avatar. Failure shows the error drawable.
     */
    public class AvatarTarget implements Target {

        CircleImageView avatar;

        public AvatarTarget(CircleImageView avatar) {
            this.avatar = avatar;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            avatar.setImageBitmap(bitmap);

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            avatar.setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Shows whatever placeholder Picasso passes before the load starts; this adapter sets
            // none.
            avatar.setImageDrawable(placeHolderDrawable);
        }

    }

     class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.child_itm_grade1)
        TextView grade1;

        @BindView(R.id.child_itm_name_1)
        TextView user_name1;

        @BindView(R.id.child_itm_grade2)
        TextView grade2;

        @BindView(R.id.child_itm_name2)
        TextView user_name2;

        @BindView(R.id.child_itm_logeed_bg)
        ImageView logged_bg;

        @BindView(R.id.student_selected_indicator)
        ImageView student_selected_indicator;


        @BindView(R.id.child_itm_avatar)
        CircleImageView child_avatar;

        @BindView(R.id.focused_layout)
        ConstraintLayout focused_layout;

        @BindView(R.id.unfocused_layout)
        ConstraintLayout unfocused_layout;

        @BindView(R.id.edit_account)
        TextView edit_account;

        @BindView(R.id.remov_account)
        TextView remov_account;

        @BindView(R.id.toggle_account)
        TextView toggle_account;
        /**
         * Held by the holder because Picasso keeps Targets only weakly; without this strong
         * reference, the avatar load could be dropped before it completes.
         */
        AvatarTarget avatarTarget;


        public ChildViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Created after ButterKnife.bind so that it receives the bound child_avatar rather
            // than null.
            avatarTarget = new AvatarTarget(child_avatar);
        }


    }

}
