/*
 * Shows a teacher's books as editable RecyclerView rows with name, price, currency mark, a delete
 * button and the cover as the row background. onBindViewHolder fills one row and starts the cover
 * download into the holder's BookCoverTarget, which swaps in the row background and hides the
 * progress bar once the bitmap arrives. Delete clicks go to TeatcherBookActivity with the book id
 * and the row position, the same pair that removeBook takes. addBook and removeBook change the
 * list in place and send item-level notifications.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.ui.activities.TeatcherBookActivity;

import java.util.ArrayList;
import java.util.List;

public class EditableBookAdapter extends RecyclerView.Adapter<EditableBookAdapter.EditableBookViewHolder> {

    TeatcherBookActivity activity;
    /**
     * A null list is replaced by a new empty list, so later calls never see null. A non-null list
     * is used as it is, not copied.
     */
    public EditableBookAdapter(List<BooksDTO> booksList, TeatcherBookActivity teatcherBookActivity) {
        if (booksList == null)
        {
            this.books = new ArrayList<>();
        } else {
            this.books = booksList;
        }
        this.activity = teatcherBookActivity;
    }

    /**
     * Field initializers run before the constructor body whatever their order in the source, so
     * this empty list is always replaced by the constructor's assignment.
     */
    private List<BooksDTO> books = new ArrayList<>();

    @Override
    public EditableBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.items_editable_book, parent, false);
        EditableBookViewHolder viewHolder = new EditableBookViewHolder(view);

        return viewHolder;
    }

    /**
     * The position is the one captured at bind time. removeBook checks it against the id before
     * using it.
     */
    private void onDeleteClick(BooksDTO book, int position, View v) {
        this.activity.showDeleteDialog(book.getId(), position);
    }
    @Override
    public void onBindViewHolder(EditableBookViewHolder holder, int position) {

        try {
            BooksDTO book = books.get(position);
            if (book != null)
            {
                // Books whose language is exactly "AR" show getNameLT, and all others show
                // getName. A null language shows getName.
                holder.book_name.setText("AR".equals(book.getLanguage())?book.getNameLT() : book.getName());
                holder.book_delete_btn.setOnClickListener(v -> onDeleteClick(book, position, v));
                // Example: a null price shows empty text. A price of 0 or 0.0 shows the free label
                // chosen by the same language test. A price of 12.5 shows its toString text with
                // the currency mark. INVISIBLE rather than GONE keeps the currency's space in the
                // layout.
                if (book.getPrice() == null) {
                    holder.book_price.setText("");
                    holder.currency.setVisibility(View.INVISIBLE);
                } else if (book.getPrice().floatValue() == 0.0) {
                    holder.book_price.setText("AR".equals(book.getLanguage())? "مجاني": "free");
                    holder.currency.setVisibility(View.INVISIBLE);
                }else{
                    holder.book_price.setText(book.getPrice().toString());
                    holder.currency.setVisibility(View.VISIBLE);
                }
                // The cover path is appended to a fixed host prefix and loaded into the holder's
                // target, not an ImageView, because the cover becomes the row background.
                Picasso.get().load("https://content-host.example/" + book.getCoverPhoto())
                        .error(R.drawable.book_mask_image)
                        .into(holder.coverTarget);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        try {
            return books.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void addBook(BooksDTO book)
    {
        try {
            books.add(book);
            // Example: after adding to three books, the size is 4 and row 3 is announced as
            // inserted. Any exception falls back to a full redraw.
            notifyItemInserted(books.size()-1);
        } catch (Exception ignored) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first book whose id equals bookId. If none matches, nothing changes. Any
     * exception leads to a full redraw.
     */
    public void removeBook(long bookId, int position) {
        try {
            // A matching position is removed directly even if an earlier row has the same id;
            // otherwise the loop removes the first match. Example: with ids [2, 5, 8], bookId 8
            // and position 0, row 0 has id 2, so the loop removes index 2 and announces row 2.
            if (position >= 0 && position < books.size() && books.get(position).getId() == bookId) {
                books.remove(position);
                notifyItemRemoved(position);
            }else{
                for(int i=0; i < books.size(); i++) {
                    if (books.get(i).getId() == bookId) {
                        books.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            notifyDataSetChanged();
        }
    }
    class EditableBookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.book_name)
        TextView book_name;
        @BindView(R.id.book_price)
        TextView book_price;
        @BindView(R.id.currency)
        TextView currency;
        @BindView(R.id.book_image_progress)
        ProgressBar book_image_progress;
        @BindView(R.id.book_delete_btn)
        AppCompatImageButton book_delete_btn;
        @BindView(R.id.book_bg_parent)
        ConstraintLayout book_bg_parent;


        /**
         * Kept in a field because Picasso holds Target objects only weakly, so without it the load
         * could be dropped before it delivers its bitmap.
         */
        BookCoverTarget coverTarget;

        public EditableBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Built after ButterKnife.bind, since book_bg_parent and book_image_progress are null
            // until binding runs.
            coverTarget = new BookCoverTarget(book_bg_parent, book_image_progress);
        }
    }

    public class BookCoverTarget implements Target {

        ConstraintLayout backgroundLayout;
        ProgressBar progressBar;

        public BookCoverTarget(ConstraintLayout layout, ProgressBar progressBar) {
            this.backgroundLayout = layout;
            this.progressBar = progressBar;
        }
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Uses the application resources so the drawable follows the display density. The
            // progress bar is hidden only on success, since the failure and prepare callbacks
            // below do nothing.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(App.appContext.getResources(), bitmap);
            backgroundLayout.setBackground(bitmapDrawable);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
