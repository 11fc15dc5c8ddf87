/*
 * Builds the home screen's book list as one or two sections, "recent" and "my books". Each section
 * row holds a horizontal RecyclerView of books. The constructor keeps only previewable books (or
 * all books in debug mode), then loadBooks splits them into recentBooks and otherBooks. For that
 * split it uses the per-user list of recently opened book ids stored in PrefsCache under
 * "recent_books". Clicking a book switches the app locale to the book's language and opens
 * BookDetailsActivity. A click in "my books" also records the book id in the stored recent list
 * and rebuilds the sections.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.ui.fragment.HomeFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentBooksListAdapter extends RecyclerView.Adapter<StudentBooksListAdapter.StudentBooksViewHolder> {

    /**
     * This id is the key under which this user's recent book ids are stored.
     */
    private final long userId;
    private final List<BooksDTO> allBooks;
    private HomeFragment fragment;
    private RecyclerView parentRecycler;
    /**
     * Holds the titles of the sections in display order; its size is the outer row count, and
     * "recent", when present, is always at index 0.
     */
    private List<String> sectionNames = new ArrayList<>();
    private List<BooksDTO> otherBooks = new ArrayList<>();
    private List<BooksDTO> recentBooks = new ArrayList<>();
    /**
     * Makes the first section expand only once, on its first bind.
     */
    private boolean firstLoad = true;

    public StudentBooksListAdapter(HomeFragment fragment, List<BooksDTO> allBooks, long userId, RecyclerView parentRecycler) {
        this.fragment = fragment;
        this.userId = userId;
        // The caller's list is copied, so later changes to it do not show here until a new adapter
        // is made.
        this.allBooks = new ArrayList<>();

        for (BooksDTO book : allBooks) {
            if (App.isDebugMode || book.isPreviweable())
                this.allBooks.add(book);
        }
        // Must run after fragment is assigned, because loadBooks reads the terms and strings from
        // it.
        loadBooks();

        this.parentRecycler = parentRecycler;
    }

    private void onBookClick(RecyclerView recyclerView, int position, View v) {
        // The tag is the outer section position that setupBooksRow stored on this nested list.
        int viewPosition = Integer.parseInt(recyclerView.getTag().toString());

        // Section 0 is the recent section only when two sections exist; with one section, position
        // 0 is "my books".
        if (viewPosition == 0 && sectionNames.size() == 2) {
            // A book whose language is "AR" opens under the Arabic locale with getNameLT as its
            // name; any other value, including null, uses English and getName.
            String language = "AR".equals(recentBooks.get(position).getLanguage()) ? "arabic" : "english";
            String BookName;

            if (language.contentEquals("arabic")) {
                LocaleHelper.updateLocale(fragment.getContext(), "ar");
                BookName = recentBooks.get(position).getNameLT();
            } else {
                LocaleHelper.updateLocale(fragment.getContext(), "en");
                BookName = recentBooks.get(position).getName();
            }
            long bookId = recentBooks.get(position).getId();

            Intent i = new Intent().setClassName(fragment.getContext(), "com.selbevex.ma3ak.ui.activities.BookDetailsActivity");
            i.putExtra("book_id", bookId);
            i.putExtra("BookName", BookName);
            i.putExtra(AppConstants.bookGradeIdKey, recentBooks.get(position).getGradeId());
            i.putExtra("BOOK_Languge", recentBooks.get(position).getLanguage());
            // Only the recent-section branch passes the price extra.
            i.putExtra(AppConstants.bookCostKey, recentBooks.get(position).getPrice());
            i.putExtra("BOOK_Icon", recentBooks.get(position).getCoverPhoto());
            fragment.startActivity(i);
        } else {
            // This read is outside the try, so a position outside otherBooks throws out of the
            // click handler.
            long bookId = otherBooks.get(position).getId();

            try {
                String language = "AR".equals(otherBooks.get(position).getLanguage()) ? "arabic" : "english";
                final String bookName;
                if (language.contentEquals("arabic")) {
                    LocaleHelper.updateLocale(fragment.getContext(), "ar");
                    bookName = otherBooks.get(position).getNameLT();
                } else {
                    LocaleHelper.updateLocale(fragment.getContext(), "en");
                    bookName = otherBooks.get(position).getName();
                }
                Intent i = new Intent().setClassName(fragment.getContext(), "com.selbevex.ma3ak.ui.activities.BookDetailsActivity");
                i.putExtra("book_id", bookId);
                i.putExtra("BookName", bookName);
                i.putExtra(AppConstants.bookGradeIdKey, otherBooks.get(position).getGradeId());
                i.putExtra("BOOK_Languge", otherBooks.get(position).getLanguage());
                i.putExtra("BOOK_Icon", otherBooks.get(position).getCoverPhoto());
                fragment.startActivity(i);
            } catch (Exception ignored) {
            }

            RecentBooksStore rbc = PrefsCache.getInstance().getObject("recent_books", RecentBooksStore.class);
            if (rbc == null)
                rbc = new RecentBooksStore();

            ArrayList<Long> rb = new ArrayList<>();

            // When this user already has an entry, rb becomes that stored list itself, so the
            // edits below change it in place before it is put back.
            for (Map.Entry<Long, ArrayList<Long>> book : rbc.getBooks().entrySet()) {
                if (book.getKey() == userId)
                    rb = book.getValue();
            }

            // A book that is already recent is not added again and keeps its place in the order.
            if (!rb.contains(bookId)) {
                rb.add(bookId);
            }

            // At most three ids are kept, and the oldest is dropped first. For example, [1,2,3]
            // plus a click on 4 gives [1,2,3,4], then [2,3,4].
            if (rb.size() > 3)
                rb.remove(0);

            // The map is written back and saved, so the next loadBooks sees the new recent list.
            rbc.putBooks(userId, rb);
            PrefsCache.getInstance().putObject(rbc, "recent_books");

            // The lists must be emptied before loadBooks, because it appends to them; otherwise
            // sections and books would be duplicated.
            otherBooks.clear();
            recentBooks.clear();
            sectionNames.clear();
            loadBooks();
            this.notifyDataSetChanged();
        }
    }

    private void setupBooksRow(RecyclerView recyclerView, int position) {
        try {
            recyclerView.setHasFixedSize(true);

            // The click handler reads this tag back to know which section was tapped.
            recyclerView.setTag(position);

            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Each bind sets a fresh listener on the nested list through ItemClickSupport.
            ItemClickSupport.from(recyclerView).setOnItemClickListener((RecyclerView recyclerView1, int position1, View v) -> {
                onBookClick(recyclerView1, position1, v);
            });

            BooksAdapter mAdapter;
            // With a single section, there are no recent books, so the row shows otherBooks
            // whatever its position.
            if (sectionNames.size() == 1) {
                //we have only (my_books)
                mAdapter = new BooksAdapter(otherBooks, null, false);

                // if recent section exist
            } else if (position == 0) {
                mAdapter = new BooksAdapter(recentBooks, null, false);

            } else {
                mAdapter = new BooksAdapter(otherBooks, null, false);

            }

            recyclerView.setAdapter(mAdapter);
        } catch (Exception ignored) {

        }

    }

    /**
     * prepare books to show in recent & also in my_books sections
     */
    private void loadBooks() {
        try {
            // With no saved store at all, every book goes to "my books".
            RecentBooksStore rbc = PrefsCache.getInstance().getObject("recent_books", RecentBooksStore.class);
            if (rbc != null) {
                // if we have saved recent books for this store then show them first
                // then all received books
                ArrayList<Long> rb = new ArrayList<>();

                // Scans all stored users and keeps the last entry whose key equals userId; with no
                // match, rb stays empty and every book goes to otherBooks.
                for (Map.Entry<Long, ArrayList<Long>> book : rbc.getBooks().entrySet()) {
                    if (book.getKey() == userId)
                        rb = book.getValue();
                }

                for (BooksDTO bookItem : allBooks) {
                    // while terms are in use, books of the selected term are left out
                    if (fragment.hasTerms() && fragment.getSelectedTerm() == bookItem.getBookTermId())
                        continue;
                    // recently opened books go to the recent section
                    if (rb.contains(bookItem.getId()))
                        recentBooks.add(bookItem);

                    else
                        otherBooks.add(bookItem);
                }

                // The recent title is added before the "my books" title below, which puts the
                // recent section at position 0.
                if (recentBooks.size() > 0)
                    sectionNames.add(fragment.getString(R.string.recent));
            } else {
                // if we have no saved recent books for this store then add all received books
                // to my_books section
                recentBooks = new ArrayList<>();
                otherBooks = new ArrayList<>();

                for (BooksDTO bookItem : allBooks) {
                    // while terms are in use, books of the selected term are left out
                    if (fragment.hasTerms() && fragment.getSelectedTerm() == bookItem.getBookTermId())
                        continue;
                    otherBooks.add(bookItem);
                }
            }
            // "my books" is added on both paths, so there are one or two sections and it is always
            // last, even when otherBooks is empty.
            sectionNames.add(fragment.getString(R.string.my_books));
        } catch (Exception ignored) {
            // On any failure, recentBooks is emptied, otherBooks holds every book in allBooks
            // without the term filter, and "my books" is the only section.
            recentBooks = new ArrayList<>();
            otherBooks = new ArrayList<>();
            otherBooks.addAll(allBooks);
            sectionNames.clear();
            sectionNames.add(fragment.getString(R.string.my_books));
        }
    }

    private void onSectionClick(int position, View view) {
        // The header position is passed on to AppUtils.toggleSection together with the outer
        // RecyclerView.
        AppUtils.toggleSection(view, parentRecycler, position);
    }

    @Override
    public void onBindViewHolder(StudentBooksViewHolder holder, int position) {

        // The click listener is replaced on every bind so a recycled header toggles its current
        // position.
        holder.section_name_parent.setOnClickListener(null);
        holder.section_name_parent.setOnClickListener((view) -> {
            onSectionClick(position, view);
        });

        // Only the first time position 0 is bound, it is toggled open automatically; the flag is
        // cleared first, so a failing toggle is not retried.
        if (position == 0 && firstLoad) {
            try {
                firstLoad = false;
                AppUtils.toggleSection(holder.section_name_parent, parentRecycler, position);
            } catch (Exception ignored) {
            }
        }

        holder.section_name.setText(sectionNames.get(position));

        // The nested list gets a new layout manager and a new BooksAdapter on each bind of its
        // section.
        setupBooksRow(holder.books_recycle_view, position);
    }

    @Override
    public StudentBooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_books_row, parent, false);

        return new StudentBooksViewHolder(itemView);

    }

    /**
     * reload all data
     */
    public void reload() {
        // Clearing before loadBooks is required, because loadBooks only appends.
        otherBooks.clear();
        recentBooks.clear();
        sectionNames.clear();
        loadBooks();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        try {

            // The row count is the number of sections, one or two, not the number of books.
            return sectionNames.size();

        } catch (Exception ignored) {
        }

        return 0;
    }

    public class StudentBooksViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_name)
        TextView section_name;
        @BindView(R.id.section_name_parent)
        ConstraintLayout section_name_parent;
        @BindView(R.id.books_recycle_view)
        RecyclerView books_recycle_view;


        public StudentBooksViewHolder(View view) {

            super(view);

            ButterKnife.bind(this, view);

        }
    }


    /**
     * Serialized through PrefsCache under "recent_books". It maps each user id to the ordered list
     * of recently opened book ids, oldest first, with at most three kept by onBookClick.
     */
    public class RecentBooksStore {
        Map<Long, ArrayList<Long>> books;

        public RecentBooksStore() {
            books = new HashMap<>();
        }

        public void putBooks(long id, ArrayList<Long> books) {
            this.books.put(id, books);
        }

        public Map<Long, ArrayList<Long>> getBooks() {
            return books;
        }
    }
}
