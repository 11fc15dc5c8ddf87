/*
 * Lists notifications with a title, a description, a date and a picture, and opens a details
 * screen when a row's text area is tapped. Picasso loads the picture into a Target kept per holder
 * rather than directly into the ImageView, so ImageViewTarget handles both success and failure. A
 * tap passes the whole item to the next screen as JSON.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.NotificationDTO;
import com.selbevex.ma3ak.ui.activities.NotificationDetailsActivity;
import com.selbevex.ma3ak.ui.activities.NotificationsActivity;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.BooksViewHolder> {

    /**
     * Serves as the Context for intents and resources, and starts the details screen.
     */
    NotificationsActivity activity;
    private List<NotificationDTO> notifications;

    public NotificationsAdapter(List<NotificationDTO> notifications, NotificationsActivity activity) {
        this.notifications = notifications;
        this.activity = activity;
    }

    class BooksViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notificationTitle)
        TextView notificationTitle;

        @BindView(R.id.notificationDesc)
        TextView notificationDesc;

        @BindView(R.id.notificationDate)
        TextView notificationDate;

        @BindView(R.id.notificationImg)
        ImageView notificationImg;

        /**
         * Built once per holder from the bound image view and reused for every load into this row;
         * the holder field keeps it reachable while Picasso works.
         */
        ImageViewTarget imageTarget;

        public BooksViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageTarget = new ImageViewTarget(notificationImg);
        }
    }

    class ImageViewTarget implements Target {
        ImageView imageView;

        public ImageViewTarget(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_logo_grayed));
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private void openDetails(NotificationDTO notificationDTO, View v) {
        Intent intent = new Intent(activity, NotificationDetailsActivity.class);
        // The item travels as JSON under "notification_item", so the receiving screen has to read
        // that key and parse the JSON back into a NotificationDTO.
        intent.putExtra("notification_item", new Gson().toJson(notificationDTO));
        activity.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(BooksViewHolder viewHolder, final int position) {
        // There is no try here, unlike getItemCount, so a position outside the list throws.
        final NotificationDTO notificationDTO = notifications.get(position);
        if (notificationDTO != null) {
            viewHolder.notificationDesc.setText(notificationDTO.getDescription());
            viewHolder.notificationTitle.setText(notificationDTO.getTitle());
            viewHolder.notificationDate.setText(AppUtils.formatDateWithDay(notificationDTO.getCreationDate()));
            ((View) viewHolder.notificationDesc.getParent()).setOnClickListener(v -> openDetails(notificationDTO, v));
            RequestCreator requestCreator =  Picasso.get().load("https://media.example/" + notificationDTO.getPhoto());
            requestCreator.error(R.drawable.img_logo_grayed);
            // The load goes through the holder's target, so the result lands in onBitmapLoaded or
            // onBitmapFailed above.
            requestCreator.into(viewHolder.imageTarget);
        }
    }

    @Override
    public BooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new BooksViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        try {
            return notifications.size();
        } catch (Exception e) {
            return 0;
        }
    }

}
