/*
 * Shows a teacher channel's broadcast videos in a two-column grid that loads page by page from
 * TeacherChannelApi, and opens a tapped video in a player or a web view. loadNextPage asks the
 * presenter for page pageIndex + 1, and the presenter answers through the TeacherContentListView
 * callbacks, which hide the progress dialog, append items and choose between the list, the empty
 * view and the network-error view. The scroll listener, the callbacks and reload() all share
 * canLoadMore, hasMorePages and pageIndex, and callbacks that pageRequests reports as stale return
 * early. The views must be bound in onCreateView before onViewCreated sends the first request.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TeacherChannelApi;
import com.selbevex.ma3ak.view.TeacherContentListView;
import com.selbevex.ma3ak.mvp.adapters.TeacherChannelBroadcastVideoAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.ui.activities.ExoMediaPlayerActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.util.ArrayList;
import java.util.List;

public class TeacherBroadCastedVideosFragment extends Fragment implements TeacherContentListView {
    @BindView(R.id.contentRc)
    RecyclerView contentRc;
    /**
     * Built in the constructor with this fragment as its view, so it exists before any view is
     * bound.
     */
    TeacherChannelApi presenter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    /**
     * Gate for the scroll listener: it is cleared while a page is in flight and set again one
     * second after a page arrives, or at once after an error, so reaching the end of the list
     * sends one request.
     */
    private boolean canLoadMore = false;
    /**
     * Index of the last page appended; -1 means none yet, so the first request asks for page 0.
     */
    int pageIndex = -1;
    /**
     * Turns false once a page brings fewer than 30 items, or nothing arrives while the list is
     * empty; only reload() sets it back.
     */
    private boolean hasMorePages = true;
    /**
     * Runs the delayed enableLoadMore; reload() empties its queue so an enable posted for the old
     * list cannot fire after the reset.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * Told about each request through sent() and about each reset through reload(); every callback
     * except hideProgress checks isStale() first.
     */
    private final PageRequests pageRequests = new PageRequests();
    private TeacherChannelBroadcastVideoAdapter adapter;
    private long channelId;
    private long teacherId;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    @BindView(R.id.appCompatImageView)
    AppCompatImageView appCompatImageView;

    public TeacherBroadCastedVideosFragment() {
        presenter = new TeacherChannelApi(this);
    }

    /**
     * Clears canLoadMore before sending so the scroll listener cannot start a second request. If
     * any step throws, for example getString once the fragment is detached, the progress dialog is
     * hidden again.
     */
    private void loadNextPage() {
        try {
            canLoadMore = false;

            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            presenter.loadTeacherChannelContent(teacherId, channelId, pageIndex + 1);
        } catch (Exception e) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    /**
     * Chooses one visible state: the list whenever the adapter has items, otherwise the
     * network-error view when the argument is 2, otherwise the empty view. Callers pass 3 after
     * data, 2 after a network error and 1 after other errors, so an error while items are showing
     * leaves the list up. If anything throws, the list is shown.
     */
    private void updateEmptyState(int itemCount) {
        try {
            if (adapter.getItemCount() > 0) {

                contentRc.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else if (itemCount == 2) {

                contentRc.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                networkErroreView.setVisibility(View.VISIBLE);
                // Returning here skips the line below, which would hide the network-error view
                // again.
                return;
            } else {
                contentRc.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception e) {
            contentRc.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void onRefresh() {
        reload();
    }

    /**
     * The ids go into the arguments, so they survive the fragment being made again.
     */
    public static TeacherBroadCastedVideosFragment newInstance(long teacherId, long channelId) {
        TeacherBroadCastedVideosFragment fragment = new TeacherBroadCastedVideosFragment();
        Bundle args = new Bundle();

        args.putLong("teacher_id", teacherId);
        args.putLong("channel_id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only set by newInstance; a fragment made with the bare constructor and
        // no arguments fails here with a NullPointerException.
        teacherId = getArguments().getLong("teacher_id");
        channelId = getArguments().getLong("channel_id");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_broad_casted_videos, container, false);
        // Fills the @BindView fields through the generated
        // TeacherBroadCastedVideosFragment_ViewBinding; every later view access depends on this.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * A null list, or an empty one while the adapter is still empty, only ends paging. Anything
     * else counts as a page: pageIndex moves on, the items are appended and loading reopens after
     * one second. Example: a 30-item answer for page 0 leaves pageIndex at 0 with hasMorePages
     * true; a following 12-item answer makes pageIndex 1 and hasMorePages false.
     */
    @Override
    public void showTeacherContents(List<TeacherChannelContentDTO> contents) {
        if (pageRequests.isStale()) {
            return;
        }

        try {
            AppUtils.showProgress(getContext(), false, "");

            Handler handler;
            // && binds tighter than ||, so this reads null OR (empty AND adapter empty); an empty
            // page after earlier items takes the else branch, where size 0 < 30 ends paging and
            // pageIndex still advances.
            if (contents == null || (contents.size() == 0) && (adapter.getItemCount() == 0)) {
                hasMorePages = false;
            } else {
                pageIndex++;
                canLoadMore = false;
                if (contents.size() < 30) {

                    hasMorePages = false;
                }
                handler = loadMoreHandler;
                // The gate stays shut for a second, so scroll events in that time send nothing.
                handler.postDelayed(() -> enableLoadMore(), 1000);
                adapter.addItems(contents);
            }
        } catch (Exception e) {

            // An exception while applying the page shows a retry toast; the visibility update
            // below still runs.
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // 3 is not the network-error code, so this shows the list or the empty view.
        updateEmptyState(3);
    }

    @Override
    public void onNoInternet() {
        // Unlike the error callbacks, this one leaves the visible state as it is and only hides
        // the dialog and reopens paging.
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception during setup is swallowed, and then no first request is sent.
        try {
            noDataMessage.setText(getString(R.string.no_content_found));
            LoginModel user_data = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            contentRc.setItemAnimator(new DefaultItemAnimator());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            contentRc.setLayoutManager(gridLayoutManager);
            adapter = new TeacherChannelBroadcastVideoAdapter(new ArrayList<>(), this);
            // The listener's own threshold, last-page and loading checks are fixed at 0 and false;
            // paging is gated only by canLoadMore and hasMorePages inside loadMore().
            contentRc.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
                @Override // com.selbevex.ma3ak.utilities.EndlessScrollListener
                public int getVisibleThreshold() {
                    return 0;
                }

                @Override // com.selbevex.ma3ak.utilities.EndlessScrollListener
                public boolean isLastPage() {
                    return false;
                }

                @Override // com.selbevex.ma3ak.utilities.EndlessScrollListener
                public boolean isLoading() {
                    return false;
                }

                @Override // com.selbevex.ma3ak.utilities.EndlessScrollListener
                protected void loadMore() {
                    if (canLoadMore && hasMorePages) {
                        loadNextPage();
                    }
                }
            });
            contentRc.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            // Color 0 is fully transparent in ARGB.
            swipeRefreshLayout.setBackgroundColor(0);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // First request for page 0; reload() is the only other path that starts over.
            loadNextPage();
        } catch (Exception e2) {
        }
    }

    /**
     * Reopens paging, shows a try-later toast and passes code 2, so an empty list is swapped for
     * the network-error view.
     */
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

    /**
     * A file URL containing "vimeo" goes to ExoMediaPlayerActivity as a full URL; any other value
     * is taken as a YouTube video id and appended to the YouTube embed address for
     * WebViewActivity. A null file URL throws before any intent is built.
     */
    public void openVideo(TeacherChannelContentDTO channelContent) {
        String path;
        Intent intent;
        if (channelContent.getFileUrl().contains("vimeo")) {
            intent = new Intent(getContext(), ExoMediaPlayerActivity.class);
            intent.putExtra(AppConstants.forVimeoKey, true);
            path = channelContent.getFileUrl();
            intent.putExtra("videourl", path);
        } else {
            intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("is_playing_youtube", true);
            path = "https://www.youtube.com/embed/" + channelContent.getFileUrl();
            intent.putExtra("youtub_path", path);
        }

        startActivity(intent);
    }

    /**
     * Puts paging back to its start and loads page 0 again. Pending enables are cancelled and
     * pageRequests is told before the items are cleared and the new request goes out, so nothing
     * from the old list can reopen the gate during the new first request.
     */
    public void reload() {
        // Stops the pull-to-refresh spinner at once; the dialog shown by loadNextPage marks the
        // load instead.
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        adapter.clearItems();
        canLoadMore = false;
        hasMorePages = true;
        pageIndex = -1;
        loadNextPage();
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    /**
     * Same as onNetworkError but with a retry toast and code 1, so an empty list shows the empty
     * view, not the network-error view.
     */
    @Override
    public void showError(String _message) {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;

        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        updateEmptyState(1);
    }
}
