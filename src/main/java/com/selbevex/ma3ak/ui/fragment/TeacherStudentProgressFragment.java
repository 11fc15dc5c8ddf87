/*
 * Shows one student's progress entries in a paged list with pull-to-refresh, and opens
 * ProgressDetailsActivity for a tapped entry. loadNextPage asks StudentProgressPresenter for page
 * pageIndex+1, and showStudentProgress appends the rows and advances pageIndex. The scroll
 * listener loads more only while canLoadMore and hasMore are both true. canLoadMore closes on each
 * request and reopens one second after a page arrives.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentProgressPresenter;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.view.StudentProgressView;
import com.selbevex.ma3ak.mvp.adapters.TeacherStudentProgressAdapter;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.ui.activities.ProgressDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;

import java.util.ArrayList;
import java.util.List;

public class TeacherStudentProgressFragment extends Fragment implements StudentProgressView {
    /**
     * Passed to newInstance and read back from the arguments, so it survives the fragment being
     * made again.
     */
    private long studentId;

    @BindView(R.id.myStudent)
    RecyclerView myStudent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;

    /**
     * Gate for the scroll listener; loadNextPage closes it, and only the delayed allowLoadMore
     * after a page reopens it.
     */
    private boolean canLoadMore=false;
    /**
     * Index of the last page received, -1 before any, so the first request asks for page 0.
     */
    int pageIndex=-1;
    /**
     * Cleared by a short or empty page; only refreshList sets it again.
     */
    private boolean hasMore = true;

    Unbinder unbinder;
    TeacherStudentProgressAdapter adapter;
    StudentProgressPresenter presenter=new StudentProgressPresenter(this);

    private void loadNextPage() {
        try {
            canLoadMore=false;
            AppUtils.showProgress(getContext(),true,getString(R.string.loading));
            // If this throws, the gate stays closed and only pull-to-refresh requests again.
            presenter.loadStudentProgress(studentId,pageIndex+1);
        } catch (Exception ignored){
            AppUtils.showProgress(getContext(),false,"");
        }
    }


    /**
     * With rows, the list is shown whatever err is. With no rows, err 2 shows networkErroreView
     * alone and any other value shows emptyView.
     */
    private void updateEmptyState(int err){
        try {
            if (adapter.getItemCount() > 0){
                myStudent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (err==2){
                    myStudent.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);
                    return;
                }
                myStudent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception e){
            myStudent.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);

        }
    }

    private void allowLoadMore() {
        canLoadMore=true;
    }

    /**
     * Passes the student id and the tapped entry serialized to a JSON string with Gson.
     */
    private void onProgressClicked(RecyclerView parent, int position, View view) {
        Intent i=new Intent(getContext(),ProgressDetailsActivity.class);
        i.putExtra("student_id",studentId);
        i.putExtra("progress_details",new Gson().toJson(adapter.getProgress(position)));
        startActivity(i);
    }

    /**
     * Hides the swipe spinner at once and resets paging to its start values before requesting page
     * 0 again.
     */
    private void refreshList() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearProgresses();
        canLoadMore=false;
        hasMore =true;
        pageIndex=-1;
        loadNextPage();
    }

    public static TeacherStudentProgressFragment newInstance(long student) {
        TeacherStudentProgressFragment myFragment = new TeacherStudentProgressFragment();
        Bundle args = new Bundle();
        args.putLong("student_id", student);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; without them this line throws.
        studentId = getArguments().getLong("student_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_student_progress, container, false);
        unbinder= ButterKnife.bind(this,view);

        return view;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(),false,"");
    }

    @Override
    public void showStudentProgress(List<StudentProgressDTO> list) {
        try {
            AppUtils.showProgress(getContext(),false,"");

            // Example: 30 rows on the first call move pageIndex from -1 to 0 and keep hasMore; 8
            // rows clear it. A null list, or an empty one while the adapter is empty, only clears
            // hasMore.
            if (list != null && (list.size() != 0 || adapter.getItemCount() != 0)){

                pageIndex++;
                canLoadMore=false;
                // a page shorter than 30 items is the last one
                if (list.size()<30){
                    hasMore =false;
                }

                // Reopens the gate after one second, so newly added rows do not trigger another
                // request at once.
                new Handler().postDelayed(this::allowLoadMore,1000);
                adapter.addProgresses(list);
            } else {
                hasMore =false;
            }
        } catch (Exception e){
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

        // Runs even after an exception, so an empty list then shows emptyView.
        updateEmptyState(3);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            noDataMessage.setText(getString(R.string.no_progress_found));

            myStudent.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
            myStudent.setLayoutManager(linearLayoutManager);
            adapter = new TeacherStudentProgressAdapter(getContext(), new ArrayList<>());

            // canLoadMore and hasMore decide paging, so the listener's own threshold, loading and
            // last-page hooks get fixed answers.
            myStudent.addOnScrollListener(new EndlessScrollListener2(linearLayoutManager) {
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
                    if (canLoadMore){
                        if (hasMore) loadNextPage();
                    }
                }
            });


            myStudent.setAdapter(adapter);

            ItemClickSupport itemClickSupport=ItemClickSupport.from(myStudent);
            itemClickSupport.setOnItemClickListener(this::onProgressClicked);
            swipeRefreshLayout.setOnRefreshListener(this::refreshList);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // The first page request; it is skipped if anything above throws, because the catch
            // ignores the exception.
            loadNextPage();
        }catch (Exception ignored){}

    }


    /**
     * Leaves canLoadMore unchanged; an empty list shows networkErroreView.
     */
    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(),false,"");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateEmptyState(2);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(),false,"");
    }

    /**
     * Shows no toast and leaves canLoadMore unchanged; an empty list shows emptyView.
     */
    @Override
    public void showError(String error) {
        AppUtils.showProgress(getContext(),false,"");
        updateEmptyState(1);
    }
}
