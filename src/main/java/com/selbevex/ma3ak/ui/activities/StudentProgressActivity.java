/*
 * Lists the progress records of the logged-in student, or of a chosen child for a parent account,
 * page by page, and opens ProgressDetailsActivity for a tapped record. Choosing a student or
 * pulling to refresh resets pageIndex, loadingMore and hasMorePages and calls loadProgress. The
 * presenter's reply arrives in showStudentProgress, which appends the page and advances pageIndex,
 * and the scroll listener asks for the next page only while loadingMore and hasMorePages are both
 * true. Every reply, error and network failure, except onNoInternet, ends in updateEmptyState,
 * which decides whether the list, the empty view or the network-error view is visible. This screen
 * has no onResume reload.
 */
package com.selbevex.ma3ak.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentProgressPresenter;
import com.selbevex.ma3ak.view.StudentProgressView;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.mvp.adapters.TeacherStudentProgressAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentProgressActivity extends BaseActivity implements StudentProgressView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.studentAvatar)
    CircleImageView studentAvatar;
    @BindView(R.id.studentsSPR)
    AppCompatSpinner studentsSPR;
    @BindView(R.id.recordsRC)
    RecyclerView recordsRC;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    TeacherStudentProgressAdapter progressAdapter;

    List<StudentModel> students = new ArrayList<>();

    private LoginModel loginModel;

    StudentProgressPresenter progressPresenter = new StudentProgressPresenter(this);

    /**
     * True means a scroll may request the next page. loadProgress sets it false, and
     * enableLoadMore sets it true one second after a page arrives.
     */
    private boolean loadingMore = false;

    /**
     * -1 means no page received yet, so the first request asks for page 0.
     */
    int pageIndex = -1;
    private boolean hasMorePages = true;
    /**
     * Used both for progress requests and for the student id passed to ProgressDetailsActivity.
     */
    private StudentModel selectedStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_progress);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showStudent(StudentModel studentModel) {
        // Clearing the records and paging state first keeps two students' pages from mixing.
        selectedStudent = studentModel;
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clearProgresses();
        loadingMore = false;
        hasMorePages = true;
        pageIndex = -1;

        Picasso picassoInstance = Picasso.get();
        RequestCreator avatar = picassoInstance.load("https://portal.example/" + studentModel.getPhoto());
        avatar.placeholder(R.drawable.img_default_user);
        avatar.error(R.drawable.img_default_user);
        avatar.into(studentAvatar);

        loadProgress();
    }

    private void enableLoadMore() {
        loadingMore = true;
    }

    private void initScreen() {
        try {
            // Set first, so the empty view has its text even if the setup below fails.
            noDataMessage.setText(getString(R.string.no_progress_found));

            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

            if(loginModel.getStudent() != null)
                students.add(loginModel.getStudent());
            else
                students.addAll(loginModel.getParent().getStudentModels());

            // Requires at least one student. Otherwise get(0) throws and the catch ends setup
            // and shows the empty view.
            selectedStudent = students.get(0);

            List<String> studentNames = new ArrayList<>();
            for (StudentModel student : students)
                studentNames.add(student.getFullName());
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StudentProgressActivity.this, R.layout.simple_spinner_item_center, studentNames);
            studentsSPR.setAdapter(arrayAdapter);
            studentsSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(StudentProgressActivity.this, R.drawable.white_rounded_bg));
            studentsSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i matches students because the names were added in list order.
                    showStudent(students.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            recordsRC.setItemAnimator(new DefaultItemAnimator());
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recordsRC.setLayoutManager(linearLayoutManager);
            progressAdapter = new TeacherStudentProgressAdapter(StudentProgressActivity.this, new ArrayList<StudentProgressDTO>());
            // With the threshold at 0 and the listener never loading or at its last page, paging
            // depends only on loadingMore and hasMorePages in loadMore.
            recordsRC.addOnScrollListener(new EndlessScrollListener2(linearLayoutManager) {
                @Override
                public int getVisibleThreshold() {
                    return 0;
                }

                @Override
                public boolean isLoading() {
                    return false;
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                protected void loadMore() {
                    if (loadingMore && hasMorePages)
                        loadProgress();
                }
            });
            recordsRC.setAdapter(progressAdapter);
            ItemClickSupport.from(recordsRC).setOnItemClickListener((recyclerView, position, v) -> onProgressClicked(recyclerView, position, v));

            swipeRefreshLayout.setOnRefreshListener(() -> onRefreshProgress());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        } catch (Exception e) {
            // A failed setup, such as no students in the cached data, logs the error and shows the
            // empty view instead of the list.
            Log.e("StudentProgressActivity", "Screen setup failed", e);
            recordsRC.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void onProgressClicked(RecyclerView recyclerView, int position, View v) {
        Intent intent = new Intent(StudentProgressActivity.this, ProgressDetailsActivity.class);
        // The tapped record is sent as JSON together with the selected student's id.
        intent.putExtra("student_id", selectedStudent.getId());
        intent.putExtra("progress_details", new Gson().toJson(progressAdapter.getProgress(position)));
        startActivity(intent);
    }

    private void onRefreshProgress() {
        // Restarts paging for the same student from page 0.
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clearProgresses();
        loadingMore = false;
        hasMorePages = true;
        pageIndex = -1;
        loadProgress();
    }

    /**
     * Callers pass 1 from showError, 2 from onNetworkError and 3 after a page. With rows present
     * the list is shown. Type 2 with no rows shows only the network-error view and returns early,
     * so it stays visible. Any other type with no rows shows the empty view.
     */
    private void updateEmptyState(int type) {
        try {
            if (progressAdapter.getItemCount() > 0) {
                recordsRC.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else if (type == 2) {
                recordsRC.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                networkErroreView.setVisibility(View.VISIBLE);
                return;
            } else {
                recordsRC.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Reached by the list and empty-view branches, so a network error shown earlier is
            // hidden again.
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception e) {
            // If the check throws, for example because progressAdapter was never created, it falls
            // back to showing the list.
            recordsRC.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoInternet() {
        // Only hides the progress dialog and leaves the visible views unchanged.
        AppUtils.showProgress(StudentProgressActivity.this, false, "");
    }

    @Override
    public void showError(String message) {
        AppUtils.showProgress(StudentProgressActivity.this, false, "");
        // Type 1 shows the empty view when no records are loaded.
        updateEmptyState(1);
    }

    @Override
    public void showStudentProgress(List<StudentProgressDTO> progress) {
        try {
            AppUtils.showProgress(StudentProgressActivity.this, false, "");
            // A null reply, or an empty one while the list is empty, stops paging without
            // advancing pageIndex. For example, a first page of 30 sets pageIndex 0 and keeps
            // paging, and a later page of 8 sets pageIndex 1 and stops it.
            if (progress == null || (progress.size() == 0 && progressAdapter.getItemCount() == 0))
                hasMorePages = false;
            else {
                pageIndex++;
                loadingMore = false;
                if (progress.size() < 30)
                    hasMorePages = false;
                // Scroll-triggered loads stay blocked for one second after a page arrives.
                new Handler().postDelayed(this::enableLoadMore, 1000);
                progressAdapter.addProgresses(progress);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs after success and after a caught exception alike, so the visible view always
        // matches the adapter's contents.
        updateEmptyState(3);
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(StudentProgressActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        // Type 2 keeps the network-error view when no records are loaded; otherwise the loaded
        // list stays visible.
        updateEmptyState(2);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(StudentProgressActivity.this, false, "");
    }

    private void loadProgress() {
        try {
            // Cleared before the request so scrolling cannot send a duplicate. The page asked for
            // is pageIndex + 1; for example, after page 0 it is 1.
            loadingMore = false;
            AppUtils.showProgress(StudentProgressActivity.this, true, getString(R.string.loading));
            progressPresenter.loadStudentProgress(selectedStudent.getId(), pageIndex + 1);
        } catch (Exception ignored) {
            AppUtils.showProgress(StudentProgressActivity.this, false, "");
        }
    }

}
