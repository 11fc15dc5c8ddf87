/*
 * Lists a teacher's chats, one row per entry in the list handed in by TeacherAllChatActivity. Each
 * row shows the student's name, photo and date, and either the message text or a label and icon
 * for the attached file's type. onCreateViewHolder inflates each row and gives its holder an
 * avatar target. onBindViewHolder fills the row and starts an image load for the student photo
 * into that target. addItems and clearItems change the shared list in place and then refresh the
 * view.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.ui.activities.TeacherAllChatActivity;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeacherAllChatAdapter extends RecyclerView.Adapter<TeacherAllChatAdapter.TeacherAllChatViewHolder> {

    /**
     * The reference is final, but the list's contents change through addItems and clearItems.
     */
    private final ArrayList<ChatDTO> chats;
    private final TeacherAllChatActivity activity;

    public TeacherAllChatAdapter(TeacherAllChatActivity activity, ArrayList<ChatDTO> chats) {
        this.chats = chats;
        this.activity = activity;
    }

    public class TeacherAllChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemAllChatSender)
        CircleImageView itemAllChatSender;

        @BindView(R.id.itemAllChatNameTv)
        TextView itemAllChatNameTv;

        @BindView(R.id.itemAllChatDateTV)
        TextView itemAllChatDateTV;

        @BindView(R.id.linearLayout4)
        LinearLayout linearLayout4;

        @BindView(R.id.voiceImage)
        AppCompatImageView voiceImage;

        @BindView(R.id.photoImage)
        AppCompatImageView photoImage;

        @BindView(R.id.photoFile)
        AppCompatImageView photoFile;

        @BindView(R.id.itemAllChatMSGTV)
        TextView itemAllChatMSGTV;

        /**
         * One target per holder, built once with the default avatar image. Keeping it in a field
         * keeps it reachable while its image load runs.
         */
        ImageViewTarget avatarTarget;

        public TeacherAllChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            avatarTarget = new ImageViewTarget(itemAllChatSender, R.drawable.img_default_user);
        }
    }

    /**
     * An index out of range, or a null list, returns an empty ChatDTO instead of throwing.
     */
    public ChatDTO getItem(int position) {
        try {
            return chats.get(position);
        } catch (Exception e) {
            return new ChatDTO();
        }
    }

    @Override
    public void onBindViewHolder(TeacherAllChatViewHolder holder, int position) {
        try {
            ChatDTO dto = chats.get(position);
            // A null entry leaves the row untouched, so it keeps whatever the reused holder showed
            // before.
            if (dto != null) {
                // A text message takes priority. The file type is checked only when the message is
                // null, in the order image, audio, other. Exactly one icon is made visible, or
                // none for plain text or a file of none of the three types.
                if (dto.getMessage() != null) {
                    holder.itemAllChatMSGTV.setText(dto.getMessage());
                    holder.voiceImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.photoFile.setVisibility(View.GONE);
                } else if (AppUtils.isImageFile(dto.getFileUrl())) {
                    holder.itemAllChatMSGTV.setText(activity.getString(R.string.image_file));
                    holder.voiceImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.VISIBLE);
                    holder.photoFile.setVisibility(View.GONE);
                } else if (AppUtils.isAudioFile(dto.getFileUrl())) {
                    holder.itemAllChatMSGTV.setText(activity.getString(R.string.voice_file));
                    holder.voiceImage.setVisibility(View.VISIBLE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.photoFile.setVisibility(View.GONE);
                } else if (AppUtils.isOtherFile(dto.getFileUrl())) {
                    holder.itemAllChatMSGTV.setText(activity.getString(R.string.file));
                    holder.voiceImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.photoFile.setVisibility(View.VISIBLE);
                } else {
                    // Reached, for example, when the message is null and the file URL matches none
                    // of the three type checks.
                    holder.itemAllChatMSGTV.setText("");
                    holder.voiceImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.photoFile.setVisibility(View.GONE);
                }

                holder.itemAllChatNameTv.setText(dto.getStudentName());
                // The date is formatted with its day, as in the exam adapters.
                holder.itemAllChatDateTV.setText(AppUtils.formatDateWithDay(dto.getCreationDate()));
                // The photo path is appended to a fixed base address. Placeholder and error both
                // use the default avatar, so a failed load still shows it.
                RequestCreator creator = Picasso.get().load("https://media-server.example/" + dto.getStudentPhoto());
                creator.placeholder(R.drawable.img_default_user);
                creator.error(R.drawable.img_default_user);
                creator.into(holder.avatarTarget);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public TeacherAllChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, because the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_chat, parent, false);
        TeacherAllChatViewHolder holder = new TeacherAllChatViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        try {
            return chats.size();
        } catch (Exception e) {

        }
        return 0;
    }

    public void addItems(List<ChatDTO> items) {
        // A null argument throws at items.size(), outside the try. The old size is the first
        // inserted position: with 10 chats and 5 new ones, the range starts at 10 and has a count
        // of 5.
        int itemsSize = items.size();
        int size = this.chats.size();
        if (itemsSize > 0) {
            try {
                this.chats.addAll(this.chats.size(), items);
                notifyItemRangeInserted(size, itemsSize);
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Empties the caller's own list and redraws all rows.
     */
    public void clearItems() {
        try {
            this.chats.clear();
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
}
