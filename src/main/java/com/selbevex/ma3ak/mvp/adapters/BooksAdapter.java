/*
 * Feeds a RecyclerView of book tiles from a list of BooksDTO, showing each book's name, price and
 * cover. The constructor keeps the previewable books (all books when App.isDebugMode is set) in
 * previewableBooks. It then fills displayedBooks, which is the only list the view reads, with all
 * of them or only those outside the HomeActivity's current term. reload rebuilds displayedBooks
 * with the term exclusion, and each holder owns a BackgroundTarget that Picasso fills with the
 * cover later.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BooksViewHolder> {


    /**
     * previewableBooks is fixed after construction; displayedBooks is the subset that clear and
     * reload rebuild.
     */
    private List<BooksDTO> displayedBooks=new ArrayList<>(),previewableBooks=new ArrayList<>();

    private final HomeActivity activity;


    public BooksAdapter(List<BooksDTO> items, HomeActivity activity,boolean filterCourrentTerm) {


        for (BooksDTO book:items)
        {
            if (App.isDebugMode)
            {
                previewableBooks.add(book);
            }
            else if (book.isPreviweable())
            {
                previewableBooks.add(book);

            }
        }

        // activity must be assigned before excludeCurrentTerm, which reads it; with a null
        // activity and a non-empty list, the first read throws and the catch leaves displayedBooks
        // empty.
        this.activity = activity;
        // Without the filter, displayedBooks starts as a separate copy of every previewable book.
        if (filterCourrentTerm)
        excludeCurrentTerm();
        else
            displayedBooks.addAll(previewableBooks);

    }

    // Shows every previewable book except those of the activity's current term (when terms are enabled).
    private void excludeCurrentTerm() {
        // Appends without clearing, so callers must empty displayedBooks first, as reload does.
        // Example: with terms enabled and term id 2, books of terms 1, 2 and 3 give the books of
        // terms 1 and 3; with terms disabled all three are kept. An exception stops the loop and
        // keeps the books added so far.
        try{
            for (BooksDTO book:previewableBooks)
            {

                if (activity.areTermsEnabled() && activity.getTermId() == book.getBookTermId()) {

                } else {
                    displayedBooks.add(book);

                }

            }
        }
        catch (Exception e)
        {

        }

    }


    public BooksDTO getBook(int position)
    {

        // An out-of-range position yields a fresh empty BooksDTO instead of an exception, so
        // callers always get a non-null book.
        try {
            return displayedBooks.get(position);

        }
        catch (Exception e)
        {

            return new BooksDTO();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BooksViewHolder allLessonViews, int position) {


        BooksDTO item = displayedBooks.get(position);

        if (item != null) {
            // Books whose language is "AR" show getNameLT; all others show getName.
            allLessonViews.book_name.setText("AR".equals(item.getLanguage())?item.getNameLT():item.getName());

            // The price is narrowed to float before the zero check; a missing price shows none.
            if (item.getPrice() == null) {
                allLessonViews.book_price.setText("");
                allLessonViews.currency.setVisibility(View.INVISIBLE);
            } else if (item.getPrice().floatValue() == 0) {
                // A zero price shows a free label, in Arabic or English according to the book's
                // language, with the currency hidden.
                allLessonViews.book_price.setText("AR".equals(item.getLanguage())?"مجاني":"free");
                allLessonViews.currency.setVisibility(View.INVISIBLE);
            } else {
                allLessonViews.book_price.setText(item.getPrice().toString());
                allLessonViews.currency.setVisibility(View.VISIBLE);
            }
            // A recycled holder may still show the previous book's cover, so the mask and spinner
            // are reset before the new load; BackgroundTarget hides the spinner when the load
            // ends.
            allLessonViews.book_bg_parent.setBackgroundResource(R.drawable.book_mask_image);
            allLessonViews.book_image_progress.setVisibility(View.VISIBLE);


            Picasso.get()
                    .load("https://media.example/"+item.getCoverPhoto())
                    .error(R.drawable.book_mask_image)
                    .into(allLessonViews.coverTarget);





        }
    }

    @NonNull
    @Override
    public BooksViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book, viewGroup, false);
        return new BooksViewHolder(view);
    }

    public void reload()
    {
        try {
            // Clears, then refilters from previewableBooks, so the result follows the activity's
            // term settings at call time, whatever flag the constructor received.
            clear();
            excludeCurrentTerm();
            notifyDataSetChanged();
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public int getItemCount() {
        try {
            return displayedBooks.size();
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public void clear() {try {
        displayedBooks.clear();

        notifyDataSetChanged();
    }
    catch (Exception e)
    {

    }


    }

    /**
     * On success the cover becomes the layout background and the spinner is hidden. On failure the
     * error drawable becomes the background and the spinner is hidden.
     */
    public class BackgroundTarget implements Target {

        ConstraintLayout layout;
        ProgressBar progressBar;

        public BackgroundTarget(ConstraintLayout layout, ProgressBar progressBar) {
            this.layout = layout;
            this.progressBar = progressBar;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            // Wrapping the bitmap with the application's resources gives the drawable the display
            // density.
            Drawable d = new BitmapDrawable(App.appContext.getResources(), bitmap);
            layout.setBackground(d);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            layout.setBackground(errorDrawable);
            progressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Nothing is done here, so the mask set in onBindViewHolder stays visible while the cover
         * loads.
         */
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }

     class BooksViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.book_image_progress)
        ProgressBar book_image_progress;
        @BindView(R.id.book_name)
        TextView book_name;
        @BindView(R.id.book_price)
        TextView book_price;
        @BindView(R.id.currency)
        TextView currency;
        @BindView(R.id.book_bg_parent)
        ConstraintLayout book_bg_parent;

        /**
         * Picasso keeps only a weak reference to a Target, so the holder keeps this one strongly
         * until the load completes.
         */
        BackgroundTarget coverTarget;



        public BooksViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Must follow ButterKnife.bind, which fills book_bg_parent and book_image_progress;
            // built any earlier, the target would capture nulls.
            coverTarget = new BackgroundTarget(book_bg_parent,book_image_progress);


        }


    }

}
