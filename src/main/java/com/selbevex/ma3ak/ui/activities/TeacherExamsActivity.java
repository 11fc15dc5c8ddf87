/*
 * Shows a teacher's own exams in a paged list that can be filtered by a typed name and by an exam
 * type picked from a dialog. Requests go out through ExamApi, and results come back through the
 * ExamListView callbacks (showExams, onNetworkError, onNoInternet, showError). Every reset path
 * (swipe refresh, picking a type, the delayed search, and resume after the first load) clears the
 * adapter, sets page back to -1 and calls loadExams, which asks for page + 1. The flags
 * canLoadMore and hasMore gate the scroll listener so that at most one request is pending.
 * updateViewState then chooses between the list and the empty view.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ExamApi;
import com.selbevex.ma3ak.view.ExamListView;
import com.selbevex.ma3ak.customViews.SelectionDialog;
import com.selbevex.ma3ak.mvp.adapters.TeacherExamsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamTypesDTO;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.util.ArrayList;
import java.util.List;
import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;

public class TeacherExamsActivity extends BaseActivity implements ExamListView {


    @BindView(R.id.examType)
    TextView examType;
    @BindView(R.id.teacherExamRC)
    RecyclerView teacherExamRC;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.examName)
    AppCompatEditText examName;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;

    TeacherExamsAdapter adapter;
    ExamApi presenter = new ExamApi(this);

    //load more config
    private boolean canLoadMore = false;
    /**
     * Index of the last page added to the adapter, where -1 means none yet; loadExams asks for
     * page + 1, so the first request asks for page 0, and showExams increments this only when it
     * adds a batch.
     */
    int page = -1;
    /**
     * Cleared when a batch has fewer than 30 items or the first response is null or empty; every
     * reset path sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set by the first showExams; onResume reloads only after it is true, so the resume that
     * follows onCreate does not repeat the load that setupViews starts.
     */
    private boolean hasLoaded = false;
    /**
     * Zero until a type is picked in the dialog, and sent to the presenter unchanged.
     */
    private long examTypeId;
    private LoginModel loginModel;
    private SelectionDialog typeDialog;

    /**
     * Debounces the search box: each change cancels the pending search, and afterTextChanged posts
     * it again, so only the last keystroke's runnable runs, searchDelay ms after typing stops.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handler.removeCallbacks(searchRunnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            lastTypedTime = System.currentTimeMillis();
            handler.postDelayed(searchRunnable, searchDelay);
        }
    };

    //search vars
    long searchDelay = 1500;
    /**
     * Time of the most recent afterTextChanged; searchAfterDelay compares against it.
     */
    long lastTypedTime = 0;
    Handler handler = new Handler();
    private Runnable searchRunnable = () -> searchAfterDelay();


    /**
     * Same reset as onRefresh, used after an exam type is picked; any exception is swallowed, so a
     * failed reset leaves the list as it was.
     */
    private void resetList() {
        try {
            swipeRefreshLayout.setRefreshing(false);
            adapter.clearItems();
            canLoadMore = false;
            hasMore = true;
            page = -1;
            loadExams();
        } catch (Exception ex) {

        }
    }

    private void setupViews() {
        try {

            // Wires the search watcher and type dialog before the first load, so both filters are
            // live from the start.
            setupFilters();
            teacherExamRC.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            teacherExamRC.setLayoutManager(layoutManager);
            adapter = new TeacherExamsAdapter(this, new ArrayList<>());
            // The overrides make the listener's own loading and last-page checks always false, so
            // paging is controlled only by canLoadMore and hasMore in loadMore.
            teacherExamRC.addOnScrollListener(new EndlessScrollListener2(layoutManager) {
                @Override
                public int getVisibleThreshold() {
                    return 0;
                }

                @Override
                public boolean isLoading() {
                    return false;
                }

                @Override
                protected void loadMore() {
                    if (canLoadMore && hasMore) {
                        loadExams();
                    }
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }
            });
            teacherExamRC.setAdapter(adapter);
            ItemClickSupport.from(teacherExamRC).setOnItemClickListener((recyclerView, position, v) -> onExamClicked(recyclerView, position, v));
            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // First load with page -1 and examTypeId 0, so it asks for page 0 with no type chosen.
            loadExams();
        } catch (Exception ex) {

        }
    }

    /**
     * Clears canLoadMore before sending, so scroll events while a request is pending do not send
     * another; it is set again by showExams (after one second) or by the error callbacks.
     */
    private void loadExams() {
        try {

            canLoadMore = false;
            AppUtils.showProgress(this, true, getString(R.string.loading));
            presenter.loadExams(examName.getText().toString(), loginModel.getTeacher().getId(), (page + 1), examTypeId);
        } catch (Exception ex) {
            // If building the request throws, the progress indicator is hidden again, and
            // canLoadMore stays false until the next reset.
            AppUtils.showProgress(this, false, "");
        }
    }

    /**
     * The list stays visible whenever the adapter has items. With an empty adapter, an error code
     * of 2 shows only the network error view; any other code shows the empty view. Callers here
     * pass 3 (after a batch) or 1 (after an error), which gives the empty view.
     */
    private void updateViewState(int error) {
        try {

            if (adapter.getItemCount() > 0) {
                teacherExamRC.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (error == 2) {
                    teacherExamRC.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    teacherExamRC.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Reached by every branch except the code-2 branch, so the network error view is
            // hidden whenever the list or the empty view is shown.
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception ex) {
            // On any failure, falls back to showing the list.
            teacherExamRC.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    private void setupFilters() {

        // The label starts as "all" while examTypeId is still 0.
        examType.setText(getString(R.string.all));

        examName.addTextChangedListener(searchWatcher);
        examType.setOnClickListener(v -> showExamTypes(v));

    }

    /**
     * Sends the tapped exam as a Gson JSON string in the "exam" extra, so ExamDetailsActivity must
     * read that key and parse it back into the same DTO shape.
     */
    private void onExamClicked(RecyclerView recyclerView, int position, View v) {
        ExamDTO dto = adapter.getItem(position);
        Intent intent = new Intent(this, ExamDetailsActivity.class);
        String data = new Gson().toJson(dto);
        intent.putExtra("exam", data);
        startActivity(intent);
    }


    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearItems();
        canLoadMore = false;
        hasMore = true;
        page = -1;
        loadExams();
    }


    /**
     * Builds a fresh dialog on each tap. The chosen index is used to look up
     * AppUtils.getExamTypes(), so that list must be in the same order as the names from
     * getExamTypeNames.
     */
    private void showExamTypes(View v) {
        ArrayList<String> examTypes = AppUtils.getExamTypeNames();
        typeDialog = new SelectionDialog(TeacherExamsActivity.this, examTypes, getString(R.string.select));
        typeDialog.setOnItemSelectedListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String selectedValue, int selectedIndex) {
                try {

                    examType.setText(selectedValue);
                    examTypeId = ((ExamTypesDTO) AppUtils.getExamTypes().get(selectedIndex)).getId();
                    resetList();
                    AppUtils.hideKeyboard(TeacherExamsActivity.this);
                } catch (Exception ex) {

                }
            }
        });

        typeDialog.showDialog();
    }


    private void searchAfterDelay() {
        // Runs only if at least 1000 ms (searchDelay minus 500) have passed since the last edit.
        // For example, an edit at t=10000 posts the runnable for about t=11500, and 11500 > 11000,
        // so it searches.
        if (System.currentTimeMillis() > lastTypedTime + searchDelay - 500) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.clearItems();
            canLoadMore = false;
            hasMore = true;
            page = -1;
            loadExams();
        }
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    /**
     * Examples, starting from page -1: a batch of 30 sets page to 0, keeps hasMore, and re-enables
     * paging after one second. A batch of 12 also adds its items but clears hasMore. A null list,
     * or an empty list with an empty adapter, only clears hasMore and leaves page unchanged. An
     * empty list while items are shown still increments page and clears hasMore.
     */
    @Override
    public void showExams(List<ExamDTO> exams) {
        try {

            AppUtils.showProgress(this, false, "");

            hasLoaded = true;
            if (exams == null || (exams.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                page++;
                canLoadMore = false;
                if (exams.size() < 30) {
                    hasMore = false;

                }
                // Waits one second before scrolling may request again, so a fresh batch that still
                // leaves the end of the list in view does not trigger another load at once.
                new Handler().postDelayed(() -> enableLoadMore(), 1000);
                adapter.addItems(exams);

            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs even after an exception, so the visible view always matches the adapter's contents.
        updateViewState(3);

    }

    @Override
    public void onNoInternet() {
        // Closes the progress dialog and allows loading again; list and error views stay as they are.
        AppUtils.showProgress(this, false, "");
        // Re-enables scrolling so the next scroll can retry the same page, since page was not
        // advanced.
        canLoadMore = true;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exams);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be read before setupViews, because its first loadExams takes the teacher id from
        // this model.
        loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
        setupViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.add_new_exam) {
            startActivity(new Intent(this, AddNewExamActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Refreshes from page 0 on return to this screen, so changes made elsewhere, such as a
            // newly added exam, show up.
            if (hasLoaded) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.clearItems();
                canLoadMore = false;
                hasMore = true;
                page = -1;
                loadExams();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");

        // Re-enables paging for a retry, then shows a toast; with the error code 1, an empty list
        // shows the empty view.
        canLoadMore = true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateViewState(1);

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending delayed search, so it cannot run loadExams after the activity is
        // gone.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        // Handled like a network error but without a toast; the error text is not shown.
        canLoadMore = true;

        updateViewState(1);
    }
}
