/*
 * Shows lesson sections as collapsible rows, each holding a nested list of content items, and
 * reacts to taps on that content and to download callbacks. onBindViewHolder fills a row, records
 * its nested RecyclerView in sectionRecyclers under the section id and fills that list with a
 * LessonContentAdapter. Taps in the nested list reach onContentClick, which shows a purchase
 * dialog, starts a download or asks for storage permission. The BookAnnotationsListener callbacks
 * find the matching row through sectionRecyclers to redraw its progress, and content that is ready
 * or finished is opened through ContentLauncher with this adapter's lesson and book ids.
 */
package com.selbevex.ma3ak.mvp.adapters;

import android.app.Activity;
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
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.SectionsDTO;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.ContentLauncher;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;
import com.selbevex.ma3ak.utilities.shared.state.BookAnnotationsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LessonSectionsListAdabter extends RecyclerView.Adapter<LessonSectionsListAdabter.LessonSectionViewHolder> implements BookAnnotationsListener {
    List<SectionsDTO> sections = new ArrayList<>();
    private Activity activity;
    /**
     * Section id to the nested RecyclerView now showing that section; updateDownloadProgress reads
     * it to reach a content row, and binding keeps each RecyclerView under one key only.
     */
    private HashMap<Long, RecyclerView> sectionRecyclers = new HashMap<>();
    /**
     * Stays true until position 0 is bound for the first time, so the first section is expanded
     * automatically once per adapter, not on each rebind.
     */
    private boolean autoOpenFirst = true;
    private RecyclerView sectionsRecycler;
    private final long unitOrLessonId;
    private final long bookId;
    /**
     * When false, only previewable content can be opened; the same flag is handed to every nested
     * LessonContentAdapter.
     */
    private boolean purchased;

    /**
     * The sections list is kept as given, not copied, so clearSections also empties the caller's
     * list; unitId is stored as unitOrLessonId and stamped onto content before it is opened.
     */
    public LessonSectionsListAdabter(Activity activity, List<SectionsDTO> sections, RecyclerView sectionsRecycler, boolean purchased, long unitId, long bookId) {
        this.activity = activity;
        this.sections = sections;
        this.unitOrLessonId = unitId;
        this.bookId = bookId;
        this.sectionsRecycler = sectionsRecycler;
        App.setCurrentUser(this);
        this.purchased = purchased;

    }

    /**
     * Confirm action of the purchase dialog: the dialog is dismissed, then the host activity is
     * finished.
     */
    private void finishAfterDialog(MessageDialog sweetAlertDialog) {
        sweetAlertDialog.dismissAnimated();
        activity.finish();
    }

    /**
     * Runs on every bind and builds a new LessonContentAdapter from the section's content. The
     * click listener captures parentPostion, so a tap on row 2 of section 1 calls
     * onContentClick(1, ..., 2).
     */
    private void setupContentList(final RecyclerView contentRecycler, final int parentPostion) {
        contentRecycler.setHasFixedSize(true);
        contentRecycler.setTag(parentPostion);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        contentRecycler.setAdapter(new LessonContentAdapter(sections.get(parentPostion).getContent(), purchased));
        ItemClickSupport.from(contentRecycler).setOnItemClickListener(
                (recyclerView, reyclerPosition, v1) -> LessonSectionsListAdabter.this.onContentClick(parentPostion, recyclerView, reyclerPosition, v1));
    }

    @Override
    public void onBindViewHolder(final LessonSectionViewHolder holder, final int position) {
        final SectionsDTO section = sections.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (section != null) {
            // The new listener captures the bind-time position and toggles this section within the
            // outer sectionsRecycler.
            holder.section_name_parent.setOnClickListener(null);
            holder.section_name_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.toggleSection(v, sectionsRecycler, position);
                }
            });
            if (position == 0 && autoOpenFirst) {
                try {
                    // The flag is cleared before the toggle, so a failing toggle is swallowed and
                    // not tried again on later binds.
                    autoOpenFirst = false;
                    AppUtils.toggleSection(holder.section_name_parent, sectionsRecycler, position);
                } catch (Exception e) {
                }
            }
            holder.section_name.setText(section.getName());
            // A recycled holder may still be registered under its old section. Removing its
            // RecyclerView from the values first keeps progress for the old section out of this
            // row; a holder moved from section 7 to section 9 loses key 7 and gets key 9.
            sectionRecyclers.values().remove(holder.books_recycle_view);
            sectionRecyclers.put(sections.get(position).getId(), holder.books_recycle_view);
            setupContentList(holder.books_recycle_view, position);
        }
    }

    @Override
    public LessonSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View items = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_books_row, parent, false);
        return new LessonSectionViewHolder(items);
    }

    public class LessonSectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_name)
        TextView section_name;
        @BindView(R.id.section_name_parent)
        ConstraintLayout section_name_parent;
        @BindView(R.id.books_recycle_view)
        RecyclerView books_recycle_view;

        public LessonSectionViewHolder(View it) {
            super(it);
            ButterKnife.bind(this, it);
            // The inner content list does not take part in nested scrolling with the outer
            // sections list.
            books_recycle_view.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null sections list throws here, and the catch reports 0 rows.
            return sections.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onContentReady(ContentDTO contentDTO) {
        // The content gets this adapter's unit or lesson id, the lesson flag and the book id
        // before ContentLauncher opens it from this activity.
        contentDTO.setUnitOrLessOnId(unitOrLessonId);
        contentDTO.setIsLesson(true);
        contentDTO.setBookId(bookId);
        ContentLauncher.openContentFromDetails(contentDTO, activity);
    }

    @Override
    public void onDownloadStarted(ContentDTO contentDTO) {
        // Start and progress callbacks only redraw the matching row.
        updateDownloadProgress(contentDTO);
    }

    @Override
    public void onDownloadFinished(ContentDTO contentDTO) {
        // The row is refreshed first, then the content gets the same ids as in onContentReady and
        // is opened.
        AppUtils.showToast(activity.getString(R.string.download_finished), AppConstants.defaultIndex);
        updateDownloadProgress(contentDTO);
        contentDTO.setUnitOrLessOnId(unitOrLessonId);
        contentDTO.setBookId(bookId);
        contentDTO.setIsLesson(true);
        ContentLauncher.openContentFromDetails(contentDTO, activity);
    }

    @Override
    public void onDownloadProgress(ContentDTO contentDTO) {
        updateDownloadProgress(contentDTO);
    }

    @Override
    public void onDownloadFailed(ContentDTO contentDTO) {
        // A failed download only shows a toast and redraws the row; nothing is opened.
        AppUtils.showToast(activity.getString(R.string.download_faild), AppConstants.noSelectionIndex);
        updateDownloadProgress(contentDTO);
    }

    // Locked content asks the user to buy the unit; otherwise it is downloaded once storage access is granted.
    private void onContentClick(int parentPostion, RecyclerView contentPosition, int reyclerPosition, View v1) {
        ContentDTO contentDTO = sections.get(parentPostion).getContent().get(reyclerPosition);
        // Purchased units and previewable items pass; any other item shows the dialog, whose
        // cancel button closes only the dialog.
        if (!purchased && !contentDTO.getPreviewable()) {
            MessageDialog sweetAlertDialog = new MessageDialog(activity, 3);
            sweetAlertDialog.setTitleText(activity.getString(R.string.you_must_buy_unit));
            sweetAlertDialog.setContentText(activity.getString(R.string.you_must_buy_unit_message));
            sweetAlertDialog.setCancelText(activity.getString(R.string.cancel));
            sweetAlertDialog.setConfirmText(activity.getString(R.string.back_to_unit));
            sweetAlertDialog.setShowCancelButton(true);
            sweetAlertDialog.setCancelClickListener(sDialog -> sDialog.cancel());
            sweetAlertDialog.setConfirmClickListener(sDialog -> finishAfterDialog(sDialog));
            sweetAlertDialog.show();

        } else if (App.isReady) {
            try {
                // The host prefix is added only when it is absent, so "books/a.pdf" becomes the
                // prefixed URL, and a path that already has it is not prefixed twice on a later
                // tap. A null path throws here, and the catch drops the tap without starting a
                // download.
                if (!contentDTO.getDataPath().startsWith("https://content-host.example/")) {
                    contentDTO.setDataPath("https://content-host.example/" + contentDTO.getDataPath());
                }
                App.sessionHolder.startDownload(contentDTO);
            } catch (Exception e) {
            }
        } else {
            try {
                ((LessonDetailsActivity) activity).requestStoragePermission();
            } catch (Exception e) {
            }
            AppUtils.showToast("You Have Denied The Permission", AppConstants.noSelectionIndex);
        }
    }

    /**
     * Finds the section by id, then the content's index x within it, and uses x as the adapter
     * position in that section's nested list. Stops after the first match. Any failure in the lookup leaves
     * the row as it was.
     */
    private void updateDownloadProgress(ContentDTO contentDTO) {
        try {
            for (int i = 0; i < sections.size(); i++) {
                // Only the first section whose id matches is used, and the method returns from
                // inside it once the content is found.
                if (sections.get(i).getId() == contentDTO.getSectionId()) {
                    List<ContentDTO> contents = sections.get(i).getContent();
                    for (int x = 0; x < contents.size(); x++) {
                        if (contents.get(x).getId() == contentDTO.getId()) {
                            RecyclerView sectionRecycler = null;
                            // HashMap keys are unique, so at most one entry matches;
                            // sectionRecycler stays null if that section has no bound row.
                            for (Map.Entry<Long, RecyclerView> entry : sectionRecyclers.entrySet()) {
                                if (entry.getKey() == contentDTO.getSectionId()) {
                                    sectionRecycler = entry.getValue();
                                }
                            }
                            RecyclerView.ViewHolder contentHolder = sectionRecycler == null ? null : sectionRecycler.findViewHolderForAdapterPosition(x);
                            // When the section row or the content row is not bound, for example
                            // scrolled off screen, nothing is drawn; the row shows its state on
                            // its next bind.
                            if (contentHolder == null) {
                                return;
                            }
                            ProgressBar progressBar = contentHolder.itemView.findViewById(R.id.load_content);
                            CircleImageView imageView = contentHolder.itemView.findViewById(R.id.file_state);
                            TextView percentTextView = contentHolder.itemView.findViewById(R.id.content_percent_progress);
                            // The state is read on each callback. InProgress falls through to the
                            // percent code below, Downloaded hides the icon and bar, and any other
                            // state, including OldVersion after its cache is deleted, rebinds the
                            // row via notifyItemChanged.
                            DownloadStatusChecker.DownloadState contentDownloadState = DownloadStatusChecker.getDownloadState(contentDTO);
                            // An outdated cached copy is deleted, then the row is redrawn below.
                            if (contentDownloadState == DownloadStatusChecker.DownloadState.OldVersion) {
                                ContentLauncher.deleteCachedContent(contentDTO);
                            }
                            if (contentDownloadState == DownloadStatusChecker.DownloadState.InProgress) {
                                imageView.setImageBitmap(AppUtils.drawableToBitmap(App.appContext, R.drawable.ic_download));
                                progressBar.setVisibility(View.VISIBLE);
                            } else if (contentDownloadState == DownloadStatusChecker.DownloadState.Downloaded) {
                                imageView.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.GONE);
                                return;
                            } else {
                                // Content that is not downloading is rebound so the row draws its
                                // own state.
                                sectionRecycler.getAdapter().notifyItemChanged(x);
                                return;
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            float percentProgress = 0;
                            try {
                                // Float division: 5,242,880 of 10,485,760 bytes gives 50.0. A zero
                                // total gives Infinity or NaN, which the range check below
                                // rejects, so the bar keeps its previous value.
                                percentProgress = (float) ((float) contentDTO.getFileDownloadedSize() / contentDTO.getFileTotalSize()) * 100;

                            } catch (Exception e) {
                            }
                            if (percentProgress > 0 && percentProgress <= 100) {
                                progressBar.setProgress((int) percentProgress);
                                // Only an exact 100 hides the icon and bar; 99.9 shows progress
                                // 99.
                                if (percentProgress == 100) {
                                    imageView.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            String progressPrefix = "";
                            try {
                                // Equal sizes leave the text empty; otherwise it reads downloaded
                                // over total in megabytes, such as "5M/10M", as formatted by
                                // AppUtils.formatSizeMb.
                                if (contentDTO.getFileTotalSize() != contentDTO.getFileDownloadedSize()) {
                                    progressPrefix = AppUtils.formatSizeMb(contentDTO.getFileDownloadedSize()) + "M" + "/" + AppUtils.formatSizeMb(contentDTO.getFileTotalSize()) + "M";
                                }
                            } catch (Exception e) {
                            }


                            percentTextView.setText(progressPrefix);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void clearSections() {
        try {
            // A list that refuses clear() throws, and the catch leaves both the list and the
            // display unchanged.
            sections.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
