/*
 * Lists a student's content progress for one book page by page, with pull-to-refresh, using
 * ContentProgressPresenter and a grid adapter. Scrolling requests page + 1 while canLoadMore and
 * hasMore are true. A page with fewer than 30 items ends paging, and paging is re-enabled one
 * second after items arrive. Each request is reported to pageRequests and each refresh calls its
 * reload. Every presenter callback except hideProgress returns at once while isStale() is true,
 * leaving the list and paging state untouched. The delayed re-enable runs on loadMoreHandler,
 * whose pending callbacks are removed on refresh.
 */
package com.selbevex.ma3ak.ui.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ContentProgressPresenter;
import com.selbevex.ma3ak.view.ContentProgressView;
import com.selbevex.ma3ak.mvp.adapters.ContentProgressDetailsAdapter;
import com.selbevex.ma3ak.mvp.model.dto.ContentProgressDTO;
import com.google.gson.Gson;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.util.ArrayList;
import java.util.List;

public class ContentProgressDetailsFragment extends Fragment implements ContentProgressView {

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

    ContentProgressDetailsAdapter adapter;
    ContentProgressPresenter presenter = new ContentProgressPresenter(this);
    /**
     * false while a request is out and for one second after a page arrives; the error callbacks
     * set it back to true.
     */
    private boolean canLoadMore = false;
    /**
     * Index of the last page shown; -1 means none, so the next request is page 0.
     */
    int page = -1;
    private boolean hasMore = true;
    /**
     * Kept as a field so reloadFirstPage can cancel an allowLoadMore that is still waiting from
     * before the refresh.
     */
    private final Handler loadMoreHandler = new Handler();
    private final PageRequests pageRequests = new PageRequests();
    private StudentProgressDTO progress;
    private long studentId;
    private Unbinder unbinder;

    /**
     * progress (as JSON) and studentId go into the arguments, so they survive the fragment being
     * made again.
     */
    public static ContentProgressDetailsFragment newInstance(StudentProgressDTO progress, long studentId) {
        ContentProgressDetailsFragment fragment = new ContentProgressDetailsFragment();
        Bundle args = new Bundle();
        args.putString("progress", new Gson().toJson(progress));
        args.putLong("student_id", studentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        progress = new Gson().fromJson(getArguments().getString("progress"), StudentProgressDTO.class);
        studentId = getArguments().getLong("student_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_progress_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            noDataMessage.setText(getString(R.string.no_progress_found));
            myStudent.setItemAnimator(new DefaultItemAnimator());
            // Screens over 6 inches get two columns, e.g. 2 on a 7-inch tablet and 1 on a 5.5-inch
            // phone.
            int columns = ScreenUtils.getScreenSizeInches(getActivity()) > 6 ? 2 : 1;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
            myStudent.setLayoutManager(gridLayoutManager);
            adapter = new ContentProgressDetailsAdapter(getContext(), new ArrayList<ContentProgressDTO>());
            EndlessScrollListener2 scrollListener = new EndlessScrollListener2(gridLayoutManager) {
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
                    if (canLoadMore) {
                        if (hasMore) loadNextPage();
                    }
                }
            };
            myStudent.addOnScrollListener(scrollListener);
            myStudent.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(() -> {
                reloadFirstPage();
            });
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            loadNextPage();

        } catch (Exception ex) {
        }
    }

    /**
     * Order matters: the pending re-enable is cancelled and pageRequests is reset before the
     * adapter is cleared. Paging state then returns to its starting values and page 0 is
     * requested.
     */
    private void reloadFirstPage() {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        adapter.clear();
        canLoadMore = false;
        hasMore = true;
        page = -1;
        loadNextPage();
    }

    /**
     * canLoadMore is cleared first so further scrolling cannot send a second request. A null
     * progress throws, and the catch hides the dialog.
     */
    private void loadNextPage() {
        try {
            canLoadMore = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            presenter.loadContentProgress(progress.getBookId(), studentId, page + 1);
        } catch (Exception ex) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    /**
     * Status 2 with an empty list shows only networkErroreView. Otherwise the list or emptyView is
     * shown, depending on the item count, and the network view is hidden. A null myStudent, after
     * onDestroyView, ends the call.
     */
    private void updateEmptyState(int status) {
        if (myStudent == null) return;
        try {
            if (adapter.getItemCount() > 0) {
                myStudent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (status == 2) {
                    // no internet
                    myStudent.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);
                    return;
                }
                myStudent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception ex) {
            myStudent.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentProgress(List<ContentProgressDTO> contentProgress) {
        // A stale answer is dropped before the dialog, page or adapter is touched.
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // Example: 30 items on page 0 set page to 0 and keep hasMore true; 8 items set hasMore
            // false. An empty page after earlier pages also advances page and ends paging.
            if (contentProgress == null || (contentProgress.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                page++;
                canLoadMore = false;
                if (contentProgress.size() < 30)
                    hasMore = false;
                loadMoreHandler.postDelayed(this::allowLoadMore, 1000);
                adapter.addItems(contentProgress);
            }
        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs even if adding the items threw.
        updateEmptyState(3);
    }

    private void allowLoadMore() {
        canLoadMore = true;
    }

    @Override
    public void onNoInternet() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
    }

    @Override
    public void showError(String error) {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
        updateEmptyState(1);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateEmptyState(2);
    }
}
