/*
 * Shows a full-screen dialog that searches a teacher's students by name page by page, lets the
 * user pick some, and adds the picked ones to one exam. Typing in nameEt schedules refreshSearch
 * through searchHandler; refreshSearch and the swipe refresh both reset the paging state and call
 * loadStudents, which sends a request through StudentSearchPresenter, and showSearchResults
 * receives the rows. Scrolling to the end asks for the next page only while canLoadPage and
 * hasMorePages are both true. Confirming the add sends the selected ids through the presenter; a
 * positive count in showAddedCount dismisses the dialog, and onDismiss then tells the listener to
 * refresh its exam list.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentSearchPresenter;
import com.selbevex.ma3ak.view.StudentSearchView;
import com.selbevex.ma3ak.mvp.adapters.AddStudentExamAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.AddStudentDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentSearchDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddStudentsToExamFragment extends androidx.fragment.app.DialogFragment implements StudentSearchView {
    /**
     * Gate for scroll-driven paging: loadStudents and showSearchResults clear it, and only
     * enableLoadMoreRunnable sets it again, one second after a non-empty result.
     */
    private boolean canLoadPage = false;
    /**
     * Index of the last page received, with -1 meaning none; requests ask for currentPage + 1,
     * which is 0 after a reset.
     */
    int currentPage = -1;

    /**
     * Becomes false when a page holds fewer than 30 students, or when the result is null or the
     * first page after a reset is empty; only a reset sets it back to true.
     */
    private boolean hasMorePages = true;

    @BindView(R.id.nameEt)
    EditText nameEt;

    @BindView(R.id.parent)
    ConstraintLayout parent;

    @BindView(R.id.studetsInvitRc)
    RecyclerView myStudent;

    StudentSearchPresenter presenter = new StudentSearchPresenter(this);

    AddStudentExamAdapter adapter;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set only after the server reports a positive added count; onDismiss reads it to decide
     * whether to call the listener.
     */
    private boolean studentsAdded;

    private StudentsAddedListener listener;

    /**
     * True from the moment the add request is sent until a failure path clears it, so the retry
     * toasts in showAddedCount and showError go with the add request and not with searches.
     */
    private boolean awaitingAddResult;

    private LoginModel loginModel;

    private long examId = 0;

    /**
     * Ids the user has picked; addStudent keeps out duplicates, and the add request is handed this
     * same list object.
     */
    private List<Long> selectedStudentIds = new ArrayList<>();


    /**
     * Each edit cancels the pending search and posts a new one this many milliseconds later, so a
     * search runs only after typing pauses.
     */
    long searchDelayMs = 1500; // 1500 milliseconds (1.5 seconds)
    long lastSearchTime = 0;

    // Handler and Runnable for search delay
    Handler searchHandler = new Handler();
    private Runnable searchRunnable = this::refreshSearch;

    /**
     * Posted after each non-empty page to reopen paging; loadStudents removes it so it cannot
     * reopen paging while a request is in flight.
     */
    private Runnable enableLoadMoreRunnable = this::enableLoadMore;

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No implementation needed here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remove any previously scheduled search
            searchHandler.removeCallbacks(searchRunnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Update the last search time
            lastSearchTime = System.currentTimeMillis();
            // Post a new search task with a delay
            searchHandler.postDelayed(searchRunnable, searchDelayMs);
        }
    };

    public interface StudentsAddedListener {
        void onRefreshExamsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.MyDialog);
        // Requires the "exam_id" argument that newInstance stores.
        examId = getArguments().getLong("exam_id");
        // The host activity must implement StudentsAddedListener here, or this cast throws
        // ClassCastException.
        if (listener == null)
            listener = (StudentsAddedListener) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_students_toexam, container, false);
        setCancelable(true);
        ButterKnife.bind(this, view);
        // ColorDrawable(0) is fully transparent, so the window adds no background of its own
        // behind the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The cached user supplies the teacher id for every search and add request.
        loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        return view;
    }

    // Method to handle search refresh, executed after the delay
    private void refreshSearch() {
        // Check if the time elapsed since the last search is greater than the delay
        if (System.currentTimeMillis() > lastSearchTime + searchDelayMs - 500) {
            // Clear current data and fetch new results
            adapter.clearStudents();
            // Reset before fetching: with the adapter emptied and currentPage at -1, loadStudents
            // asks for page 0 of the new name. The check above needs only more than 1000 ms (1500
            // - 500) since the last edit, so the runnable passes it when it fires 1500 ms after
            // that edit.
            canLoadPage = false;
            hasMorePages = true;
            currentPage = -1;
            loadStudents();
        }
    }

    private void enableLoadMore() {
        // Runs from enableLoadMoreRunnable, one second after a non-empty page is shown.
        canLoadPage = true;
    }

    private void onParentClicked(View v) {
        dismiss();
    }

    private void onRefresh() {
        // The swipe spinner is hidden at once, and AppUtils.showProgress shows the loading state
        // instead; the same reset as refreshSearch follows.
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearStudents();
        canLoadPage = false;
        hasMorePages = true;
        currentPage = -1;
        loadStudents();
    }

    @Override
    public void showAddedCount(final Integer addedCount) {
        try {
            AppUtils.showProgress(getContext(), false, "");
        } catch (Exception ignored) {
        }
        try {
            // A null addedCount throws on unboxing and ends in the catch, which shows the retry
            // toast; a count of 0 shows it only while an add request is pending.
            if (addedCount > 0) {
                AppUtils.showToast(getString(R.string.students_added_successfully), AppConstants.defaultIndex);
                studentsAdded = true;
                // Dismissing leads to onDismiss, which calls the listener because studentsAdded is
                // now true.
                dismiss();
            } else if (awaitingAddResult) {
                awaitingAddResult = false;
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onNetworkError() {
        try {
            // Clearing the flag means a later zero count shows no retry toast for this request.
            if (awaitingAddResult) {
                awaitingAddResult = false;
            }
            AppUtils.showProgress(getContext(), false, "");
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String error) {
        // Only a failed add request gets a toast; a failed search just hides the progress.
        if (awaitingAddResult) {
            awaitingAddResult = false;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        AppUtils.showProgress(getContext(), false, "");
    }

    /**
     * examId goes into the arguments, so it survives the dialog being made again. The listener is
     * kept on a field; a dialog made again by the system reports to its activity.
     */
    public static AddStudentsToExamFragment newInstance(long examId, StudentsAddedListener listener) {
        AddStudentsToExamFragment fragment = new AddStudentsToExamFragment();
        Bundle args = new Bundle();
        args.putLong("exam_id", examId);
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // Sizes the dialog window to the full display width and height before super.onStart shows
        // the dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels; // Full height of the screen in pixels
        int width = dm.widthPixels;   // Full width of the screen in pixels

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;

        getDialog().getWindow().setAttributes(layoutParams);
        super.onStart();
    }


    private void loadStudents() {
        try {
            // Cancels any pending enableLoadMoreRunnable and closes the gate, so scrolling cannot
            // start a second request while this one runs.
            searchHandler.removeCallbacks(enableLoadMoreRunnable);
            canLoadPage = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            HashMap<String, Object> params = new HashMap<>();
            params.put("Name", nameEt.getText().toString());
            params.put("TeacherId", loginModel.getTeacher().getId());
            params.put("ExamId", this.examId);
            // Example: after a reset currentPage is -1, so this sends Page 0; each accepted page
            // then raises currentPage by one.
            params.put("Page", currentPage + 1);
            presenter.searchStudents(params);
        } catch (Exception e) {
            try {
                AppUtils.showProgress(getContext(), false, "");
            } catch (Exception i) {
            }
        }
    }

    @Override
    public void showSearchResults(List<StudentSearchDTO> students) {
        try {
            AppUtils.showProgress(getContext(), false, "");
        } catch (Exception ignored) {
        }
        try {
            // An empty page while rows are already shown falls to the else branch, where its size
            // of 0 is under 30 and also ends paging.
            if (students == null || (students.size() == 0 && adapter.getItemCount() == 0)) {
                hasMorePages = false;
            } else {
                currentPage++;
                canLoadPage = false;
                // A full page is 30 rows: 30 rows keep hasMorePages true so the next scroll
                // fetches currentPage + 1, while 12 rows mark the last page.
                if (students.size() < 30)
                    hasMorePages = false;
                // Until this fires a second later, loadMore ignores scrolls.
                searchHandler.postDelayed(enableLoadMoreRunnable, 1000);
                adapter.addStudents(students);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    public boolean isStudentSelected(long id) {
        return selectedStudentIds.contains(id);
    }

    public void removeStudent(long id) {
        // A long argument picks List.remove(Object) by boxing to Long, so this removes the id by
        // value, not the element at that index.
        selectedStudentIds.remove(id);
    }

    public void addStudent(long id) {
        // Duplicates are skipped, so each id appears in the list at most once.
        if (!selectedStudentIds.contains(id))
            selectedStudentIds.add(id);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            // Only a successful add calls the listener; any exception from the call is swallowed.
            if (studentsAdded)
                listener.onRefreshExamsList();
        } catch (Exception ignored) {
        }

    }

    public void showAddConfirmation() {
        // Does nothing when no student is selected. awaitingAddResult is set only once the user
        // confirms.
        if(!selectedStudentIds.isEmpty()) {
            MessageDialog messageDialog = new MessageDialog(getActivity(), 3);
            messageDialog.setTitleText(getString(R.string.add_students_toexam));
            messageDialog.setContentText(getString(R.string.add_students_toexam_message));
            messageDialog.setCancelText(getString(R.string.cancel));
            messageDialog.setConfirmText(getString(R.string.add));
            messageDialog.setShowCancelButton(true);
            messageDialog.setCancelClickListener(MessageDialog::cancel);
            messageDialog.setConfirmClickListener(this::addStudentsToExam);
            messageDialog.show();
        }
    }

    private void addStudentsToExam(MessageDialog messageDialog) {
        try {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            AddStudentDTO request = new AddStudentDTO();
            request.ExamID = this.examId;
            request.TeacherId = this.loginModel.getTeacher().getId();
            // The request holds the same list object as selectedStudentIds, not a copy.
            request.StudentsIds = this.selectedStudentIds;
            awaitingAddResult = true;
            presenter.addStudent(request);
        } catch (Exception e) {
            hideProgress();
        }
        // Runs after the try, so the confirmation closes even when the request could not be sent.
        messageDialog.dismissAnimated();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            parent.setOnClickListener(this::onParentClicked);
            myStudent.setItemAnimator(new DefaultItemAnimator());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            myStudent.setLayoutManager(layoutManager);
            // The adapter starts empty; showSearchResults fills it through addStudents.
            adapter = new AddStudentExamAdapter(AddStudentsToExamFragment.this, new ArrayList<>());
            myStudent.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            nameEt.addTextChangedListener(searchWatcher);

            // isLastPage and isLoading always return false and the threshold is 0, so the paging
            // limits live in loadMore's own check of canLoadPage and hasMorePages.
            myStudent.addOnScrollListener(new EndlessScrollListener2(layoutManager) {
                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                public boolean isLoading() {
                    return false;
                }

                @Override
                public int getVisibleThreshold() {
                    return 0;
                }

                @Override
                protected void loadMore() {
                    if (canLoadPage && hasMorePages) {
                        loadStudents();

                    }
                }
            });
            // Fetches page 0 for the current name as soon as the view is ready.
            loadStudents();
        } catch (Exception e) {
        }

    }

    @OnClick(R.id.addAll)
    public void onViewClicked() {
        showAddConfirmation();
    }
}
