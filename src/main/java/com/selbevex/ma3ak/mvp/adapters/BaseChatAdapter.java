/*
 * Feeds a RecyclerView with chat messages held in a shared ChatDTO list. Each message gets one of
 * two row layouts, and its text, send time, image preview, voice-note controls and file attachment
 * row are bound into it. During binding the adapter asks the hosting ChatActivity which voice
 * message is selected. Play toggles and file opens from the rows are handed back to that activity.
 * The list-changing methods edit items first and then send the matching RecyclerView notification
 * so the rows redraw. Many methods catch any exception and fall back to a full refresh, or stop
 * quietly, instead of throwing.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.ui.activities.ChatActivity;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BaseChatAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list object itself is stored, not a copy, so edits made here also change the
     * caller's list. Any change made to it elsewhere needs a notify call before the RecyclerView
     * next reads it.
     */
    ArrayList<ChatDTO> items;
    ChatActivity activity;
    /**
     * getItemViewType compares this with each message's isSentByTeacher to choose the row layout.
     * In received-style rows it also chooses whether the avatar comes from the teacher photo or
     * the student photo.
     */
    boolean teacherView;

    public BaseChatAdapter(ArrayList<ChatDTO> items, ChatActivity activity, boolean teacherView) {
        this.items = items;
        this.activity = activity;
        this.teacherView = teacherView;
    }

    // A null text counts as empty.
    private boolean isEmptyText(String text) {
       // Calling length on null throws, and the empty catch turns that into the true result below.
       try {
           if (text.length() > 0) {
               return false;
           }
       }catch (Exception e){}

        return true;
    }

    /**
     * Both voice handlers pass the activity the row's holder, the message and the position
     * captured at bind time, so it can act on that specific row.
     */
    private void onUserVoiceChecked(UserMessageHolder holder, final ChatDTO item, int position, CompoundButton buttonView, boolean isChecked) {
        activity.onVoicePlayToggled(holder, item, isChecked, position);
    }

    private void onSenderVoiceChecked(SenderMessageHolder holder, final ChatDTO item, int position, CompoundButton buttonView, boolean isChecked) {
        activity.onVoicePlayToggled(holder, item, isChecked, position);
    }

    /**
     * Click handler for the file row in received-style rows. Sent-style rows call openChatFile
     * directly from an anonymous listener.
     */
    private void onFileClicked(ChatDTO item, View v) {
        activity.openChatFile(item);
    }

    /**
     * Merges a freshly loaded chatList into items, with position choosing the strategy. A value of
     * -1 replaces everything and 0 prepends the whole list. Any other value is compared with
     * chatList.size() - 1 to decide how many leading rows are overwritten in place and how many
     * rows are inserted before them. Overwrites write chatList entries into existing indexes, so
     * items must already hold that many entries or remove throws IndexOutOfBoundsException.
     */
    public void updateRange(List<ChatDTO> chatList, int position) {
        if (position == -1) {
            // Clearing first makes appendMessages insert from index 0, so items ends up equal to
            // chatList.
            items.clear();
            appendMessages(chatList);
            notifyDataSetChanged();
        } else if (position == 0) {
            // Older history goes in front. The count tells RecyclerView how many rows moved down.
            items.addAll(0, chatList);
            notifyItemRangeInserted(0, chatList.size());
        } else if (chatList.size() == position + 1) {
            // Here position is chatList's last index. With size 3 and position 2, items[2],
            // items[1] and items[0] are replaced by chatList[2], [1] and [0], walking backward.
            // Rows 0 to 2 are then reported changed.
            for (int i = chatList.size() - 1; chatList.size() > 0 && i > -1; --i) {
                items.remove(i);
                items.add(i, chatList.get(i));
            }
            notifyItemRangeChanged(0, chatList.size());
        } else if (chatList.size() > position + 1) {
            // The last position entries replace rows 0 to position-1, and the entries before them
            // are inserted in front. With size 5 and position 2, subChat is chatList[3..4] and
            // subHistory is chatList[0..2]. items[0] and items[1] become chatList[3] and
            // chatList[4], then three rows go in at 0, so items starts with chatList[0] to
            // chatList[4] in order.
            List<ChatDTO> subChat = chatList.subList(chatList.size() - position, chatList.size());
            List<ChatDTO> subHistory = chatList.subList(0, chatList.size() - position + 1 - 1);
            for (int i = subChat.size() - 1; subChat.size() > 0 && i > -1; --i) {
                items.remove(i);
                items.add(i, subChat.get(i));
            }
            // The change is reported before the insert, while the overwritten rows still sit at
            // indexes 0 to subChat.size()-1.
            notifyItemRangeChanged(0, subChat.size());
            items.addAll(0, subHistory);
            notifyItemRangeInserted(0, subHistory.size());
        } else if (chatList.size() < position + 1) {
            // Writes chatList backward into the rows just before position, counting position down
            // each step. With size 2 and position 4, items[3] gets chatList[1] and items[2] gets
            // chatList[0]; rows from index 4 on are untouched.
            for (int i = chatList.size(); i > 0; ) {
                position = position - 1;
                items.remove(position);
                items.add(position, chatList.get(--i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Scans forward from position for the first entry with the same id, then removes it and
     * animates only that row. Entries before position are not checked. If nothing matches, the
     * scan reaches an index past the end, get throws, and the catch redraws the whole list.
     */
    public void removeMessage(ChatDTO item, int position) {
        try {
            for (int i = position; i <= items.size(); i++) {
                if (items.get(i).getId() == item.getId()) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    public ChatDTO getItem(int position) {
        return items.get(position);
    }

    /**
     * Leaves items unchanged and only asks RecyclerView to rebind the matching row. An entry with
     * a nonzero id matches on id. An entry whose id is 0 matches when its file URL equals url. The
     * row at position is tried first, and the list is scanned only when that row does not match.
     */
    public void removeByIdOrUrl(long id, String url, int position) {
        try {
            if (items.get(position).getId() != 0) {
                if (items.get(position).getId() == id) {
                    notifyItemChanged(position);
                    return;
                }
            } else if (items.get(position).getFileUrl().contentEquals(url)) {
                notifyItemChanged(position);
                return;
            }
            // Applies the same id-or-URL rule as above and stops at the first match.
            for (int i = 0; i < items.size() - 1; i++) {
                if (items.get(i).getId() != 0) {
                    if (items.get(i).getId() == id) {
                        notifyItemChanged(i);
                        break;
                    }
                } else if (items.get(i).getFileUrl().contentEquals(url)) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }catch (Exception e) {
            // Reached through a position outside the list or a null URL on either side of
            // contentEquals. In those cases every row is rebound.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null items list makes size throw, and the list is then reported as empty.
        try {
            return items.size();
        }catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the item_chat_sent layout, is used when the message's teacher flag differs from
        // teacherView. Type 2, the item_chat_recived layout with an avatar, is used when they
        // match. For example, with teacherView true a message whose isSentByTeacher is false gets
        // type 1.
        if (items.get(position).isSentByTeacher() != teacherView) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch fills one holder type in this order: text and send time, voice play state,
        // content width, then the image, audio and file sections, each shown or hidden by how
        // AppUtils classifies the file URL. Visibility is set in both directions because recycled
        // holders keep the previous message's state. Any exception not caught inside is swallowed
        // here, leaving the row with whatever was set before it failed.
        try {
            final ChatDTO item = items.get(position);
            if (holder.getItemViewType() == 1) {
                final UserMessageHolder userMessageHolder = (UserMessageHolder) holder;
                userMessageHolder.itemChatSenderTextTV.setText(item.getMessage());
                userMessageHolder.itemChatSendTimeTV.setText(AppUtils.formatDateWithDay(item.getCreationDate()));
                // The listener is removed before the checked state is restored, so rebinding a
                // recycled row does not call onVoicePlayToggled.
                userMessageHolder.itemChatPlayVoice.setOnCheckedChangeListener(null);

                try {
                    // Decides whether this row is the voice message the activity has selected. A
                    // saved message (id not 0) matches by id, and an unsaved one (id 0) matches
                    // when its file URL equals the selected chat's. A match checks the box and
                    // registers this holder and position with the activity. Otherwise the seek bar
                    // goes to 0, the timer shows the stored duration (00:00 when it is 0), and the
                    // box is cleared.
                    if (activity.getSelectedChat().getId() == item.getId() && item.getId() != 0) {
                        userMessageHolder.itemChatPlayVoice.setChecked(true);
                        activity.setCurrentHolder(userMessageHolder, position);
                    } else if (item.getId() != 0 || !item.getFileUrl().contentEquals(activity.getSelectedChat().getFileUrl())) {
                        userMessageHolder.seekBar.setProgress(0);
                        userMessageHolder.itemChatVoiceTimer.setText(item.getVoiceDuration() == 0 ? "00:00" : AppUtils.formatDuration(item.getVoiceDuration()));
                        userMessageHolder.itemChatPlayVoice.setChecked(false);
                    } else {
                        userMessageHolder.itemChatPlayVoice.setChecked(true);
                        activity.setCurrentHolder(userMessageHolder, position);
                    }
                }catch (Exception e){
                    // Any exception from the lookup above, such as a null file URL on an unsaved
                    // message, leaves the row in the same reset state.
                    userMessageHolder.seekBar.setProgress(0);
                    userMessageHolder.itemChatVoiceTimer.setText(item.getVoiceDuration() != 0 ? AppUtils.formatDuration(item.getVoiceDuration()) : "00:00");
                    userMessageHolder.itemChatPlayVoice.setChecked(false);
                }

                // Attached only after the checked state is restored. It captures this item and the
                // bind-time position.
                userMessageHolder.itemChatPlayVoice.setOnCheckedChangeListener((buttonView, isChecked) -> onUserVoiceChecked(userMessageHolder, item, position, buttonView, isChecked));
                // Image messages shrink the bubble to the preview's width; all other messages
                // stretch it across the row.
                if (AppUtils.isImageFile(item.getFileUrl())) {
                    ((LinearLayoutCompat.LayoutParams) userMessageHolder.contentParent.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    ((LinearLayoutCompat.LayoutParams) userMessageHolder.contentParent.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                if (!AppUtils.isImageFile(item.getFileUrl())) {
                    userMessageHolder.imageParent.setVisibility(View.GONE);
                } else {
                    userMessageHolder.imageParent.setVisibility(View.VISIBLE);
                    // Loads the preview from the chat uploads path under ApiClient.serverUrl(). It
                    // is resized to the dimen_200 by dimen_175 resources, never enlarged
                    // (onlyScaleDown), and cropped from the centre. The grey logo shows while
                    // loading and on failure.
                    RequestCreator requestCreator = Picasso.get().load(ApiClient.serverUrl() + "ws/Uploads/Chat/" + item.getFileUrl());
                    requestCreator.resizeDimen(R.dimen.dimen_200, R.dimen.dimen_175);
                    requestCreator.onlyScaleDown();
                    requestCreator.centerCrop();

                    requestCreator.placeholder(R.drawable.img_logo_grayed);
                    requestCreator.error(R.drawable.img_logo_grayed);
                    requestCreator.into(userMessageHolder.imageHelper);
                }

                // Shows the seek bar's parent view only for audio files.
                if (!AppUtils.isAudioFile(item.getFileUrl())) {
                    ((View) userMessageHolder.seekBar.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) userMessageHolder.seekBar.getParent()).setVisibility(View.VISIBLE);
                }

                if (!AppUtils.isOtherFile(item.getFileUrl())) {
                    userMessageHolder.fileParent.setVisibility(View.GONE);
                } else {
                    userMessageHolder.fileParent.setVisibility(View.VISIBLE);
                    userMessageHolder.fileParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.openChatFile(item);
                        }
                    });
                    // A stored file name is used when present. Otherwise the size is shown with an
                    // M suffix and the name is the URL's last path segment; for example
                    // docs/2/report.pdf shows report.pdf. If that throws, the raw URL is shown.
                    // fileSize is written only on this fallback path.
                    if (!isEmptyText(item.getFileName())) {
                        userMessageHolder.fileName.setText(item.getFileName());
                    }
                    else {
                        try {
                            userMessageHolder.fileSize.setText(AppUtils.formatFileSize(item.getFileSizeInBytes()) + " M");
                            String[] split = item.getFileUrl().split("/");
                            userMessageHolder.fileName.setText(split[split.length - 1]);
                        }catch (Exception e) {
                            userMessageHolder.fileName.setText(item.getFileUrl());
                        }
                    }
                }

                // Hides the text view when the message is null or empty, for example a message
                // that carries only an attachment.
                if (isEmptyText(item.getMessage())) {
                    userMessageHolder.itemChatSenderTextTV.setVisibility(View.GONE);
                } else {
                    userMessageHolder.itemChatSenderTextTV.setVisibility(View.VISIBLE);
                }

            } else {
                final SenderMessageHolder senderMessageHolder = (SenderMessageHolder) holder;
                // Follows the same sequence as the sent-style branch, then adds the avatar and a
                // second file-name pass.
                senderMessageHolder.itemChatSenderTextTV.setText(item.getMessage());
                senderMessageHolder.itemChatSendTimeTV.setText(AppUtils.formatDateWithDay(item.getCreationDate()));

                // Cleared for the same reason as in the other branch: setChecked below must not
                // trigger onVoicePlayToggled.
                senderMessageHolder.itemChatPlayVoice.setOnCheckedChangeListener(null);
                try {
                    // Uses the same selection rule as the other branch: saved messages match by
                    // id, unsaved ones by file URL.
                    if (activity.getSelectedChat().getId() == item.getId() && item.getId() != 0) {
                        senderMessageHolder.itemChatPlayVoice.setChecked(true);
                        activity.setCurrentHolder(senderMessageHolder, position);
                    } else if (item.getId() != 0 || !item.getFileUrl().contentEquals(activity.getSelectedChat().getFileUrl())) {
                        senderMessageHolder.seekBar.setProgress(0);
                        senderMessageHolder.itemChatVoiceTimer.setText(item.getVoiceDuration() == 0 ? "00:00" : AppUtils.formatDuration(item.getVoiceDuration()));
                        senderMessageHolder.itemChatPlayVoice.setChecked(false);
                    } else {
                        senderMessageHolder.itemChatPlayVoice.setChecked(true);
                        activity.setCurrentHolder(senderMessageHolder, position);
                    }
                }catch (Exception e){
                    senderMessageHolder.seekBar.setProgress(0);
                    senderMessageHolder.itemChatVoiceTimer.setText(item.getVoiceDuration() != 0 ? AppUtils.formatDuration(item.getVoiceDuration()) : "00:00");
                    senderMessageHolder.itemChatPlayVoice.setChecked(false);
                }

                senderMessageHolder.itemChatPlayVoice.setOnCheckedChangeListener((buttonView, isChecked) -> onSenderVoiceChecked(senderMessageHolder, item, position, buttonView, isChecked));
                if (AppUtils.isImageFile(item.getFileUrl())) {
                    ((LinearLayoutCompat.LayoutParams) senderMessageHolder.contentParent.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    ((LinearLayoutCompat.LayoutParams) senderMessageHolder.contentParent.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                if (!AppUtils.isImageFile(item.getFileUrl())) {
                    senderMessageHolder.imageParent.setVisibility(View.GONE);
                } else {
                    senderMessageHolder.imageParent.setVisibility(View.VISIBLE);
                    RequestCreator requestCreator = Picasso.get().load(ApiClient.serverUrl() + "ws/Uploads/Chat/" + item.getFileUrl());
                    requestCreator.resizeDimen(R.dimen.dimen_200, R.dimen.dimen_175);
                    requestCreator.onlyScaleDown();
                    requestCreator.centerCrop();

                    requestCreator.placeholder(R.drawable.img_logo_grayed);
                    requestCreator.error(R.drawable.img_logo_grayed);
                    requestCreator.into(senderMessageHolder.imageHelper);
                }

                if (!AppUtils.isAudioFile(item.getFileUrl())) {
                    ((View) senderMessageHolder.seekBar.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) senderMessageHolder.seekBar.getParent()).setVisibility(View.VISIBLE);
                }

                if (!AppUtils.isOtherFile(item.getFileUrl())) {
                    senderMessageHolder.fileParent.setVisibility(View.GONE);
                } else {
                    senderMessageHolder.fileParent.setVisibility(View.VISIBLE);
                    senderMessageHolder.fileParent.setOnClickListener(v -> onFileClicked(item, v));

                    if (!isEmptyText(item.getFileName())) {
                        senderMessageHolder.fileName.setText(item.getFileName());
                    }
                    else {
                        try {
                            senderMessageHolder.fileSize.setText(AppUtils.formatFileSize(item.getFileSizeInBytes()) + " M");
                            String[] split = item.getFileUrl().split("/");
                            senderMessageHolder.fileName.setText(split[split.length - 1]);
                        }catch (Exception e) {
                            senderMessageHolder.fileName.setText(item.getFileUrl());
                        }
                    }
                }

                // The path appended to a fixed host is the teacher photo when teacherView is true
                // and the student photo otherwise. The default user image shows while loading or
                // on failure.
                RequestCreator requestCreator = Picasso.get().load("https://school-server.example/" + (teacherView ? item.getTeacherPhoto() : item.getStudentPhoto()));
                requestCreator.placeholder(R.drawable.img_default_user);
                requestCreator.error(R.drawable.img_default_user);
                requestCreator.into(senderMessageHolder.avatarHelper);

                // Repeats the file-name logic outside the file check, so it runs for every
                // received-style message, including ones whose file row is hidden.
                if (!isEmptyText(item.getFileName())) {
                    senderMessageHolder.fileName.setText(item.getFileName());
                }
                else {
                    try {
                        senderMessageHolder.fileSize.setText(AppUtils.formatFileSize(item.getFileSizeInBytes()) + " M");
                        String[] split = item.getFileUrl().split("/");
                        senderMessageHolder.fileName.setText(split[split.length - 1]);
                    }catch (Exception e) {
                        senderMessageHolder.fileName.setText(item.getFileUrl());
                    }
                }

                if (isEmptyText(item.getMessage())) {
                    senderMessageHolder.itemChatSenderTextTV.setVisibility(View.GONE);
                } else {
                    senderMessageHolder.itemChatSenderTextTV.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the two values from getItemViewType to their layouts. Inflating with attachToRoot
        // false lets RecyclerView attach the row itself.
        if (viewType == 1) {
            return new UserMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_sent, parent, false));
        } else if (viewType == 2) {
            return new SenderMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_recived, parent, false));
        }
        // getItemViewType returns only 1 or 2, so it never leads here.
        return null;
    }

    public void appendMessages(List<ChatDTO> responseChat) {
        // The old size is read before the add because it is the index of the first new row. An
        // empty responseChat changes nothing.
        int responseChatSize = responseChat.size();
        int chatSize = items.size();
        if (responseChatSize > 0) {

            try {
                items.addAll(items.size(), responseChat);
                notifyItemRangeInserted(chatSize, responseChatSize);

                // This full refresh rebinds every row in addition to the range notice above.
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts one message at index 0 and animates only that row.
     */
    public void prependMessage(ChatDTO item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * Holder for type 1 rows. It is an inner class, so its constructor can use the adapter's
     * activity to load the button drawable.
     */
    public class UserMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemChatImage)
        AppCompatImageView itemChatImage;
        @BindView(R.id.imageParent)
        CardView imageParent;

        @BindView(R.id.itemChatPlayVoice)
        AppCompatCheckBox itemChatPlayVoice;
        @BindView(R.id.seekBar)
        SeekBar seekBar;
        @BindView(R.id.itemChatVoiceTimer)
        TextView itemChatVoiceTimer;
        @BindView(R.id.audioParent)
        ConstraintLayout audioParent;

        @BindView(R.id.itemChatFile)
        AppCompatImageView itemChatFile;
        @BindView(R.id.fileName)
        TextView fileName;
        @BindView(R.id.fileSize)
        TextView fileSize;
        @BindView(R.id.fileParent)
        ConstraintLayout fileParent;

        @BindView(R.id.itemChatSenderTextTV)
        TextView itemChatSenderTextTV;
        @BindView(R.id.contentParent)
        LinearLayoutCompat contentParent;
        @BindView(R.id.itemChatSendTimeTV)
        TextView itemChatSendTimeTV;

        /**
         * Wraps itemChatImage with the grey logo. onBindViewHolder hands it to Picasso's into for
         * the preview.
         */
        ImageViewTarget imageHelper;

        public UserMessageHolder(View itemView) {
            super(itemView);
            // bind must run first, because it fills the @BindView fields used on the following
            // lines.
            ButterKnife.bind(this, itemView);
            imageHelper = new ImageViewTarget(itemChatImage, R.drawable.img_logo_grayed);

            itemChatPlayVoice.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.media_btn_selector));
        }

        public AppCompatCheckBox getItemChatPlayVoice() {
            return itemChatPlayVoice;
        }

        public SeekBar getSeekBar() {
            return seekBar;
        }

        public TextView getItemChatVoiceTimer() {
            return itemChatVoiceTimer;
        }
    }

    /**
     * Holder for type 2 rows. It has the same fields as UserMessageHolder plus the circular sender
     * image.
     */
    public class SenderMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemChatImage)
        AppCompatImageView itemChatImage;
        @BindView(R.id.itemChatSenderIMG)
        CircleImageView itemChatSenderIMG;
        @BindView(R.id.imageParent)
        CardView imageParent;

        @BindView(R.id.itemChatPlayVoice)
        AppCompatCheckBox itemChatPlayVoice;
        @BindView(R.id.seekBar)
        SeekBar seekBar;
        @BindView(R.id.itemChatVoiceTimer)
        TextView itemChatVoiceTimer;
        @BindView(R.id.audioParent)
        ConstraintLayout audioParent;

        @BindView(R.id.itemChatFile)
        AppCompatImageView itemChatFile;
        @BindView(R.id.fileName)
        TextView fileName;
        @BindView(R.id.fileSize)
        TextView fileSize;
        @BindView(R.id.fileParent)
        ConstraintLayout fileParent;

        @BindView(R.id.itemChatSenderTextTV)
        TextView itemChatSenderTextTV;
        @BindView(R.id.contentParent)
        LinearLayoutCompat contentParent;
        @BindView(R.id.itemChatSendTimeTV)
        TextView itemChatSendTimeTV;

        ImageViewTarget imageHelper;
        /**
         * Wraps the sender image with the default user picture and is the target for the avatar
         * load.
         */
        ImageViewTarget avatarHelper;

        public SenderMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageHelper = new ImageViewTarget(itemChatImage, R.drawable.img_logo_grayed);
            avatarHelper = new ImageViewTarget(itemChatSenderIMG, R.drawable.img_default_user);

            itemChatPlayVoice.setButtonDrawable(ContextCompat.getDrawable(activity, R.drawable.media_btn_selector));
        }

        public AppCompatCheckBox getItemChatPlayVoice() {
            return itemChatPlayVoice;
        }

        public SeekBar getSeekBar() {
            return seekBar;
        }

        public TextView getItemChatVoiceTimer() {
            return itemChatVoiceTimer;
        }

    }
}
