/*
 * Shows one row per chat in a RecyclerView, using a list of ChatDTO supplied by
 * StudentAllChatActivity. Each row shows the teacher's name, the creation date and the teacher's
 * avatar. The last-message line shows either the text or a label plus an icon for an image, voice
 * or other file. The list is held by reference, so addChats and clear change the caller's list and
 * then notify the RecyclerView. Most methods swallow exceptions, so a bad row or a missing list
 * leaves the view unchanged instead of crashing.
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
import com.selbevex.ma3ak.ui.activities.StudentAllChatActivity;
import com.selbevex.ma3ak.utilities.ImageViewTarget;
import com.selbevex.ma3ak.utilities.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentAllChatAdapter extends RecyclerView.Adapter<StudentAllChatAdapter.StudentAllChatViewHolder> {


    /**
     * The activity is used only to resolve the file-type label strings.
     */
    private final StudentAllChatActivity activity;
    /**
     * This is the caller's list, not a copy, so outside changes are seen at the next notify.
     */
    private final ArrayList<ChatDTO> chats;

    public StudentAllChatAdapter(StudentAllChatActivity activity, ArrayList<ChatDTO> chats) {

        this.activity = activity;
        this.chats = chats;

    }

    /**
     * A position out of range (or a null list) returns a fresh empty ChatDTO instead of throwing,
     * so callers always get an object.
     */
    public ChatDTO getItem(int position) {

        try {

            return chats.get(position);

        } catch (Exception ignored) {

        }
        return new ChatDTO();
    }

    @Override
    public void onBindViewHolder(StudentAllChatViewHolder holder, int position) {

        try {
            // A null entry at this position leaves the reused holder showing whatever it last
            // displayed.
            ChatDTO viewCriteria = chats.get(position);

            if (viewCriteria != null) {
                // A text message wins over any file URL, and all three file icons are hidden so a
                // recycled row keeps none of them.
                if (viewCriteria.getMessage() != null) {
                    holder.itemAllChatMSGTV.setText(viewCriteria.getMessage());
                    holder.voiceImage.setVisibility(View.GONE);
                    holder.photoImage.setVisibility(View.GONE);
                    holder.photoFile.setVisibility(View.GONE);
                } else {
                     // Every branch sets all three icons because holders are reused between rows.
                     // If the URL matches none of the three checks, the label is cleared and all
                     // three icons are hidden.
                     if (AppUtils.isImageFile(viewCriteria.getFileUrl())) {
                        holder.itemAllChatMSGTV.setText(activity.getString(R.string.image_file));
                        holder.voiceImage.setVisibility(View.GONE);
                        holder.photoImage.setVisibility(View.VISIBLE);
                        holder.photoFile.setVisibility(View.GONE);
                    } else if (AppUtils.isAudioFile(viewCriteria.getFileUrl())) {
                        holder.itemAllChatMSGTV.setText(activity.getString(R.string.voice_file));
                        holder.voiceImage.setVisibility(View.VISIBLE);
                        holder.photoImage.setVisibility(View.GONE);
                        holder.photoFile.setVisibility(View.GONE);
                    } else if (AppUtils.isOtherFile(viewCriteria.getFileUrl())) {
                        holder.itemAllChatMSGTV.setText(activity.getString(R.string.file));
                        holder.voiceImage.setVisibility(View.GONE);
                        holder.photoImage.setVisibility(View.GONE);
                        holder.photoFile.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemAllChatMSGTV.setText("");
                        holder.voiceImage.setVisibility(View.GONE);
                        holder.photoImage.setVisibility(View.GONE);
                        holder.photoFile.setVisibility(View.GONE);
                    }
                 }

                holder.itemAllChatNameTv.setText(viewCriteria.getTeacherName());
                // The date text comes from AppUtils.formatDateWithDay applied to the raw creation
                // date.
                holder.itemAllChatDateTV.setText(AppUtils.formatDateWithDay(viewCriteria.getCreationDate()));
                // The photo value is appended to a fixed base URL; a null photo becomes the text
                // "null" by Java string concatenation, and the failed load then shows the error
                // drawable.
                RequestCreator load = Picasso.get().load("https://cdn.example/" + viewCriteria.getTeacherPhoto());
                load.placeholder(R.drawable.img_default_user);
                load.error(R.drawable.img_default_user);
                // The image is loaded into the holder's own ImageViewTarget, which the holder
                // constructor creates once, wrapping the circular sender image.
                load.into(holder.avatarTarget);
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public StudentAllChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_chat, parent, false);

        return new StudentAllChatViewHolder(itemView);

    }

    @Override
    public int getItemCount() {

        try {

            // A null list throws here and is reported as zero rows.
            return chats.size();

        } catch (Exception ignored) {

        }

        return 0;
    }

    /**
     * Appends the given chats to the list.
     */
    public void addChats(List<ChatDTO> list) {
        // posStart is the number of new items, not a position. For example, with 5 existing chats
        // and 3 new ones, count is 3, posEnd becomes 4 and the insert is notified at 5 for 3
        // items.
        int posStart = list.size();
        int posEnd = chats.size();
        int count = posStart;
        // An empty list adds nothing and sends no notification.
        if (count > 0) {
            posEnd -= 1;
            try {
                chats.addAll(chats.size(), list);
                int final_posStart = posEnd + 1;
                notifyItemRangeInserted(final_posStart, posStart);
                // The range notification is followed by a full data-set refresh, so every visible
                // row is rebound.
                notifyDataSetChanged();
            } catch (Exception ignored) {

            }
        }
    }

    public void clear() {
        try {
            // This empties the caller's list too, because it is the same object.
            chats.clear();
            notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }

    public class StudentAllChatViewHolder extends RecyclerView.ViewHolder {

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
         * This field is not set by ButterKnife; the constructor creates it.
         */
        ImageViewTarget avatarTarget;

        public StudentAllChatViewHolder(View view) {

            super(view);
            // Binding must come first because the avatar target wraps itemAllChatSender, which is
            // null until bind returns.
            ButterKnife.bind(this, view);
            avatarTarget = new ImageViewTarget(itemAllChatSender, R.drawable.img_default_user);
        }
    }
}
