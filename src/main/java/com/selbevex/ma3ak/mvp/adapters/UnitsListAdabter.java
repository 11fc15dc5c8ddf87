/*
 * Lists a book's units as expandable sections. Each section holds a nested RecyclerView of that
 * unit's lessons and content items, built by LessonsAdapter. A lesson click starts
 * LessonDetailsActivity with a folder path extended by the lesson name. A content click either
 * offers to buy its locked unit through BookDetailsActivity or hands the content to
 * App.sessionHolder for download. The BookAnnotationsListener download callbacks all go through
 * refreshDownloadState, which uses recyclerViews to find the nested list showing the content's
 * unit and updates that row.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.mvp.model.dto.BookContentBaseDTO;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.LessonsDTO;
import com.selbevex.ma3ak.mvp.model.dto.UnitsDTO;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ContentLauncher;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.shared.state.BookAnnotationsListener;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Adapter is responsible for Listing of Parent LIst
 * The Lis Item Should be as follows Parent list Item, Book Details Item.
 */
public class UnitsListAdabter extends RecyclerView.Adapter<UnitsListAdabter.UnitsListAdabterViewHolder> implements BookAnnotationsListener {
    /**
     * The book name is the root folder of every lesson path built in setupBooksList.
     */
    String bookName;
    List<UnitsDTO> units = new ArrayList<>();
    private Activity activity;
    /**
     * Makes unit 0 expand only the first time it is bound; later rebinds leave its expanded state
     * to the user's clicks.
     */
    private boolean firstBind = true;
    /**
     * Maps a unit id to the nested list bound for it, for refreshDownloadState. Entries are
     * overwritten on each bind, and a recycled nested list is unmapped from the unit it showed
     * before.
     */
    private HashMap<Long, RecyclerView> recyclerViews = new HashMap<>();
    /**
     * Sent with lesson intents and set on content before download, so both know which book they
     * belong to.
     */
    private final long bookId;
    /**
     * The outer units list, passed to AppUtils.toggleSection whenever a section header is toggled.
     */
    private RecyclerView unitsRecycler;


    public UnitsListAdabter(
            Activity activity, List<UnitsDTO> categoryDTOS, String bookName,
            RecyclerView rvUnits, long bookId) {
        this.activity = activity;
        this.bookName = bookName;
        this.units = categoryDTOS;
        this.bookId = bookId;
        this.unitsRecycler = rvUnits;
        // App receives this adapter as soon as it is built, before any row is bound.
        App.setCurrentUser(this);
    }


    @Override
    public UnitsListAdabterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This a new view we inflate the new layout
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_books_row, viewGroup, false);
        UnitsListAdabterViewHolder vh = new UnitsListAdabterViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(UnitsListAdabterViewHolder holder, final int position) {
        final UnitsDTO unit = units.get(position);

        if (unit != null) {
            holder.section_name_parent.setOnClickListener(null);
            holder.section_name.setText(unit.getName());

            if (position == 0 && firstBind) {
                firstBind = false;
                AppUtils.toggleSection(holder.section_name_parent, unitsRecycler, position);
            }

            holder.section_name_parent.setOnClickListener(v -> onSectionClick(position, v));

            // The button is hidden by default, so a recycled holder now showing a bought or free
            // unit never keeps an earlier unit's buy button.
            holder.buy_unit.setVisibility(View.GONE);

            // Only unbought units with a positive price offer buying; a price of 0 shows no button
            // even for an unbought unit.
            if (!unit.isPurshased() && unit.getPrice() > 0) {
                holder.buy_unit.setVisibility(View.VISIBLE);
                holder.buy_unit.setText(activity.getString(R.string.buy) + " " + unit.getPrice() + " " + activity.getString(R.string.egp));

                holder.buy_unit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MessageDialog messageDialog = new MessageDialog(activity, 3);
                        messageDialog.setTitleText(activity.getString(R.string.buying_unit));
                        messageDialog.setContentText(activity.getString(R.string.unit_cost) + " : " + unit.getPrice() + " " + activity.getString(R.string.egp));
                        messageDialog.setCancelText(activity.getString(R.string.cancel));
                        messageDialog.setConfirmText(activity.getString(R.string.buy));

                        messageDialog.setShowCancelButton(true);

                        messageDialog.setCancelClickListener((sDialog) -> sDialog.cancel());
                        messageDialog.setConfirmClickListener((sDialog) ->
                                purchaseUnit(unit, v, sDialog));

                        messageDialog.show();
                    }

                    // Casts the activity to BookDetailsActivity, so purchases only work when that
                    // activity hosts the adapter; the dialog closes after the buy call.
                    private void purchaseUnit(UnitsDTO unit, View v1, MessageDialog sDialog) {
                        ((BookDetailsActivity) activity).onBuyClicked(unit.getId(), v1);
                        sDialog.dismissAnimated();
                    }
                });
            }

            // The removal has to come before put: in the reverse order, removing by value would
            // delete the entry just added for this unit.
            recyclerViews.values().remove(holder.books_recycle_view);
            recyclerViews.put(units.get(position).getId(), holder.books_recycle_view);
            // The nested list gets a new adapter on every bind, so it always shows the items of
            // the unit now at this position.
            setupBooksList(holder.books_recycle_view, position);
        }

    }

    private void onSectionClick(int position, View v) {
        AppUtils.toggleSection(v, unitsRecycler, position);
    }

    /**
     * Reads the clicked item from the unit's own item list at listItemPosition, so the nested rows
     * must follow the order of getBookContentBaseDTOS.
     */
    private void onLessonClick(int position, String path, RecyclerView recyclerView, int listItemPosition, View view) {

        BookContentBaseDTO value = units.get(position).getBookContentBaseDTOS().get(listItemPosition);

        if (value instanceof LessonsDTO) {
            LessonsDTO lesson = (LessonsDTO) value;
            Intent intent = new Intent(activity, LessonDetailsActivity.class);
            intent.putExtra("Lesson_id", lesson.getId());
            intent.putExtra("book_id", bookId);
            intent.putExtra("lesson_name", lesson.getName() == null ? "" : lesson.getName());
            intent.putExtra("lesson_brife", lesson.getBrief());

            // The unit's purchase state goes with the lesson, so the details screen can tell
            // locked lessons from open ones.
            intent.putExtra(AppConstants.isPurchasedKey, units.get(position).isPurshased());

            // Change path to have a new folder for each lesson
            path = path + AppUtils.getDirectionSeparator() + (lesson.getName() != null ? lesson.getName() : "");
            intent.putExtra("NewPath", path);
            this.activity.startActivity(intent);
        } else if (value instanceof ContentDTO) {

            // Locked content opens the same buy dialog as the unit button, unless the content is
            // previewable; previewable content downloads even in an unbought unit.
            if ((!units.get(position).isPurshased()) && (!((ContentDTO) value).getPreviewable())) {
                MessageDialog messageDialog = new MessageDialog(activity, 3);
                messageDialog.setTitleText(activity.getString(R.string.buying_unit));
                messageDialog.setContentText(activity.getString(R.string.unit_cost) + " : " + units.get(position).getPrice() + " " + activity.getString(R.string.egp));
                messageDialog.setCancelText(activity.getString(R.string.cancel));
                messageDialog.setConfirmText(activity.getString(R.string.buy));

                messageDialog.setShowCancelButton(true);

                messageDialog.setCancelClickListener((sDialog) -> sDialog.cancel());
                messageDialog.setConfirmClickListener((sDialog) -> confirmPurchase(recyclerView, position, sDialog));

                messageDialog.show();
            } else {
                ContentDTO content = (ContentDTO) value;
                // Marks the item as unit content rather than lesson content, and records this
                // unit's id and the book id on it before download.
                content.setIsLesson(false);
                content.setUnitOrLessOnId(units.get(position).getId());
                content.setBookId(bookId);

                // When App.isReady is false, the code asks for storage permission and shows a
                // toast instead of downloading.
                if (App.isReady) {

                    // The host prefix is added only when missing, because the DTO is changed in
                    // place and a second click would otherwise stack the prefix.
                    if (!content.getDataPath().startsWith("https://media-host.example/")) {
                        content.setDataPath("https://media-host.example/" + content.getDataPath());
                    }

                    App.sessionHolder.startDownload(content);
                } else {
                    // A host other than BookDetailsActivity fails the cast silently, and the toast
                    // still shows.
                    try {
                        ((BookDetailsActivity) activity).checkStoragePermission();
                    } catch (Exception ignored) {
                    }

                    AppUtils.showToast("You Have Denied The Permission", AppConstants.noSelectionIndex);
                }
            }
        }
    }

    private void confirmPurchase(RecyclerView recyclerView, int position, MessageDialog sDialog) {
        // The button is found through the nested list's parent, which is the unit row, so the view
        // passed on belongs to the unit that owns the clicked content.
        View v = ((View) recyclerView.getParent()).findViewById(R.id.buy_unit_btn);

        ((BookDetailsActivity) activity).onBuyClicked(units.get(position).getId(), v);

        sDialog.dismissAnimated();
    }

    @Override
    public int getItemCount() {
        // A null units list throws here, and the catch reports it as zero sections.
        try {
            return units.size();
        } catch (Exception no) {
            return 0;
        }
    }

    @Override
    public void onDownloadProgress(ContentDTO content) {
        refreshDownloadState(content);
    }

    @Override
    public void onDownloadStarted(ContentDTO content) {
        refreshDownloadState(content);
    }

    /**
     * A finished download also opens the content at once, as onContentReady does, after the toast
     * and the row refresh.
     */
    @Override
    public void onDownloadFinished(ContentDTO content) {
        AppUtils.showToast(activity.getString(R.string.download_finished), AppConstants.defaultIndex);
        refreshDownloadState(content);
        ContentLauncher.openContentFromDetails(content, this.activity);
    }

    @Override
    public void onDownloadFailed(ContentDTO content) {
        AppUtils.showToast(activity.getString(R.string.download_faild), AppConstants.noSelectionIndex);
        refreshDownloadState(content);
    }

    @Override
    public void onContentReady(ContentDTO content) {
        refreshDownloadState(content);
        ContentLauncher.openContentFromDetails(content, this.activity);
    }

    /**
     * Finds the first unit item whose id equals the content's id and takes the nested list mapped
     * to that item's unit id. It then updates the row's progress bar, state icon and size text,
     * reading the row with getChildAt(j), the item's index in its unit. Any exception, such as no
     * list mapped for the unit, is swallowed and leaves the row unchanged.
     */
    private void refreshDownloadState(ContentDTO content) {

        try {
            RecyclerView bookRecyclerView = null;
            ContentDTO contentDTO;


            for (int i = 0; i < units.size(); i++) {
                UnitsDTO unit = units.get(i);
                List<BookContentBaseDTO> values = unit.getBookContentBaseDTOS();

                for (int j = 0; j < values.size(); j++) {
                    if (values.get(j) instanceof ContentDTO) {
                        contentDTO = (ContentDTO) values.get(j);

                        if (contentDTO.getId() == content.getId()) {
                            for (Map.Entry<Long, RecyclerView> entry : recyclerViews.entrySet()) {
                                if (entry.getKey() == contentDTO.getUnitId()) {
                                    bookRecyclerView = entry.getValue();
                                }
                            }

                            ProgressBar progressBar = bookRecyclerView.getChildAt(j).findViewById(R.id.load_content);
                            TextView downloadPercentage = bookRecyclerView.getChildAt(j).findViewById(R.id.content_percent_progress);
                            final CircleImageView fileStateIcon = bookRecyclerView.getChildAt(j).findViewById(R.id.file_state);

                            DownloadStatusChecker.DownloadState downloadState = DownloadStatusChecker.getDownloadState(content);

                            // An OldVersion state deletes the cached copy; the icon and bar checks
                            // below handle only InProgress and Downloaded.
                            if (downloadState == DownloadStatusChecker.DownloadState.OldVersion) {
                                ContentLauncher.deleteCachedContent(content);
                            }

                            if (downloadState == DownloadStatusChecker.DownloadState.InProgress) {
                                fileStateIcon.setImageBitmap(AppUtils.drawableToBitmap(App.appContext, R.drawable.ic_download));
                                progressBar.setVisibility(View.VISIBLE);
                            } else if (downloadState == DownloadStatusChecker.DownloadState.Downloaded) {
                                fileStateIcon.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            float percentageDone = 0;

                            try {
                                // Percent is downloaded bytes over total bytes: 25 MB of 100 MB
                                // gives 25. The float cast makes this a float division, so a zero
                                // total gives Infinity or NaN instead of an exception, and neither
                                // range check below matches.
                                percentageDone = (float) content.getFileDownloadedSize() / content.getFileTotalSize() * 100;
                            } catch (Exception e) {
                            }

                            // Only values strictly between 0 and 100 move the bar; exactly 100
                            // hides both the bar and the icon.
                            if (percentageDone > 0 && percentageDone < 100) {
                                progressBar.setProgress((int) percentageDone);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            if (percentageDone == 100) {
                                fileStateIcon.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                            String sizeDone = "";
                            try {
                                // The size text shows only while the downloaded and total sizes
                                // differ; a complete file leaves it empty.
                                if (!(content.getFileTotalSize() == content.getFileDownloadedSize())) {
                                    sizeDone = AppUtils.formatSizeMb(content.getFileDownloadedSize()) + "M/" + AppUtils.formatSizeMb(content.getFileTotalSize()) + "M";
                                }

                            } catch (Exception ignored) {
                            }
                            //Text size set
                            downloadPercentage.setText(sizeDone);

                            // Stops at the first matching item, so content listed under two units
                            // updates only the first of them.
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up the unit's nested list with a new vertical layout manager and a LessonsAdapter over
     * the unit's items. The unit's position is stored as the list's tag, and the lesson path is
     * built from the book name, a separator and the unit name. The click listener keeps this
     * position and path for onLessonClick.
     */
    private void setupBooksList(RecyclerView rvBooks, final int position) {
        rvBooks.setHasFixedSize(true);
        rvBooks.setTag(position);
        rvBooks.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL,
                false));
        String lessonPath = bookName + AppUtils.getDirectionSeparator() + units.get(position).getName();
        LessonsAdapter booksItemAdapter = new LessonsAdapter(units.get(position).getBookContentBaseDTOS(),
                this.activity, lessonPath, units.get(position).isPurshased());

        rvBooks.setAdapter(booksItemAdapter);

        ItemClickSupport.from(rvBooks).setOnItemClickListener((recyclerView, listItemPosition, v) ->
                onLessonClick(position, lessonPath, recyclerView, listItemPosition, v));

    }

    public class UnitsListAdabterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_name)
        TextView section_name;
        @BindView(R.id.buy_unit_btn)
        TextView buy_unit;
        @BindView(R.id.section_name_parent)
        ConstraintLayout section_name_parent;
        @BindView(R.id.books_recycle_view)
        RecyclerView books_recycle_view;

        public UnitsListAdabterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // With nested scrolling off, the inner list does not scroll by itself, and scrolling
            // goes to the outer units list.
            books_recycle_view.setNestedScrollingEnabled(false);
        }
    }
}
