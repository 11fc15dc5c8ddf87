/*
 * Shows a teacher's own channel content in a paged vertical list and starts live broadcast,
 * playback, editing, student management and deletion from its rows. TeacherContentPresenter makes
 * the requests and answers through the ChannelContentView callbacks, which hide the progress
 * dialog, feed the adapter and choose between the list, empty and network-error views. The paging
 * state (pageIndex, hasMore, isLoading) is read and reset by loadContent, onContentLoaded, the
 * error callbacks and reloadContent. reloadContent restarts from page 0 on pull-to-refresh and on
 * every resume after the first. The delete and broadcast flows keep the chosen row in fields
 * between a request and its callback.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TeacherContentPresenter;
import com.selbevex.ma3ak.view.ChannelContentView;
import com.selbevex.ma3ak.mvp.adapters.MyChannelBroadcastVideoAdapter;
import com.selbevex.ma3ak.mvp.model.ApplicationTokensDTO;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;
import com.selbevex.ma3ak.ui.activities.ExoMediaPlayerActivity;
import com.selbevex.ma3ak.ui.activities.ManageStudentsChannelContentActivity;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.ui.activities.rtmb.RtmbPublisherActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MyChannelBroadCastedVideosFragment extends Fragment implements  ChannelContentView {
    //Fields
    TeacherContentPresenter presenter = new TeacherContentPresenter(this);
    /**
     * Read from the "user_data" preference cache in onViewCreated; loadContent takes the teacher
     * id from it for every page request.
     */
    private LoginModel loginModel;
    private MyChannelBroadcastVideoAdapter adapter;
    //Views
    @BindView(R.id.contentRc)
    RecyclerView contentRc;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    //Vars
    private int selectedPosition;
    /**
     * The row chosen in showRemoveDialog, with selectedPosition. onDeleteResult removes it, and
     * onVideoVimeoFetched and the 403/404 branch of onTokenError pass it to saveContent.
     */
    private TeacherChannelContentDTO selectedContent;
    /**
     * The row whose broadcast tokens were requested in startBroadcast. onStreamTokenReceived reads
     * its keys and end date, so it must be set before loadTokens answers.
     */
    private TeacherChannelContentDTO pendingContent;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.appCompatImageView)
    AppCompatImageView appCompatImageView;


    /**
     * The arguments bundle is empty, so this is the same as calling the constructor, apart from
     * arguments being non-null.
     */
    public static MyChannelBroadCastedVideosFragment newInstance() {
        Bundle args = new Bundle();

        MyChannelBroadCastedVideosFragment fragment = new MyChannelBroadCastedVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_broad_casted_videos, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Any exception in the setup below is swallowed, so a failure part way stops the later steps
     * (refresh listener, first load) without any message.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            noDataMessage.setText(getString(R.string.no_content_found));
            // If nothing is cached under this key, loadContent fails on getTeacher() and its catch
            // only hides the progress.
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            contentRc.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            contentRc.setLayoutManager(manager);
            adapter = new MyChannelBroadcastVideoAdapter(new ArrayList<>(), this);
            // The listener's flags are fixed (never last page, never loading, threshold 0), so the
            // fragment's own isLoading and hasMore fields decide whether a further page is
            // fetched.
            contentRc.addOnScrollListener(new EndlessScrollListener2(manager) {
                @Override
                protected void loadMore() {
                    // Here isLoading true means the gate is open: it is set true by allowNextLoad
                    // or a failed request, and false while a request is in flight.
                    if (isLoading && hasMore)
                        loadContent();
                }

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
            });

            contentRc.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Lets onResume skip its reload once, since the loadContent call below already asks
            // for page 0.
            viewJustCreated = true;
            loadContent();
        } catch (Exception ignored) {
        }
    }

    /**
     * Paging state: pageIndex is the last page received, and hasMore turns false once a short or
     * empty page comes back. The gate reopens one second after a page arrives, or at once when a
     * request fails.
     */
    private boolean isLoading = false;
    private boolean viewJustCreated = false;
    /**
     * Starts at -1 so the first request asks for page pageIndex + 1 = 0.
     */
    int pageIndex = -1;
    private boolean hasMore = true;
    /**
     * Created on the thread that builds the fragment. reloadContent clears its pending
     * allowNextLoad calls, so a delay from an old page cannot reopen the gate after a reset.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * loadContent records each send and reloadContent calls reload(). Every callback that sees
     * isStale() returns at once, leaving the view and paging state as they are.
     */
    private final PageRequests pageRequests = new PageRequests();

    /**
     * Closes the gate first so scrolling cannot start a second request while this one is pending,
     * then asks for the page after the last one received.
     */
    private void loadContent() {
        try {
            isLoading = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            presenter.loadChannelPage(loginModel.getTeacher().getId(), pageIndex + 1);
        } catch (Exception ignored) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    @Override
    public void onContentLoaded(List<TeacherChannelContentDTO> contents) {
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // A null list, or an empty first page, ends paging but leaves the gate closed. An
            // empty later page goes to the else branch, where 0 < 30 also ends paging.
            if (contents == null || (contents.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                pageIndex++;
                isLoading = false;
                // Thirty is taken as the full page size. If the first page brings 30 rows,
                // pageIndex goes from -1 to 0 and hasMore stays true. If the next brings 12,
                // pageIndex becomes 1 and hasMore turns false.
                if (contents.size() < 30) {
                    hasMore = false;
                }
                loadMoreHandler.postDelayed(this::allowNextLoad, 1000L);
                adapter.appendItems(contents);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Type 3 falls into the non-network branch of updateEmptyState, so an empty adapter shows
        // the empty view here.
        updateEmptyState(3);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Rebuilds the list from page 0 each time this runs, instead of appending, except on the first
     * run after view setup, which has already requested page 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewJustCreated) {
            viewJustCreated = false;
        } else {
            reloadContent();
        }
    }

    /**
     * Posted one second after a page is appended, so a new page can be requested only after that
     * pause.
     */
    private void allowNextLoad() {
        isLoading = true;
    }

    /**
     * With rows present the list is shown. With none, type 2 (network error) shows only the
     * network-error view and returns early; any other type shows the empty view. If a bound view
     * is null, the catch falls back to showing the list.
     */
    private void updateEmptyState(int requestType) {
        try {
            if (adapter.getItemCount() > 0) {
                contentRc.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (requestType == 2) {
                    contentRc.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    contentRc.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            networkErroreView.setVisibility(View.GONE);
        } catch (Exception ex) {
            contentRc.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    private void onRefreshRequested() {
        reloadContent();
    }

    /**
     * Adds the item at position 0 and scrolls there 500 ms later through the main looper, giving
     * the adapter change time to reach the list first.
     */
    public void prependContent(TeacherChannelContentDTO contentDTO) {
        adapter.addItemToTop(contentDTO);
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::scrollToTopLater, 500L);
        } catch (Exception ignored) {
        }
    }

    private void scrollToTopLater() {
        // Skips the scroll when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::scrollToTop);
        }
    }

    private void scrollToTop() {
        try {
            contentRc.scrollToPosition(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the edited item and its adapter position straight to the adapter; the caller supplies
     * both.
     */
    public void updateItem(TeacherChannelContentDTO contentDTO, int position) {
        adapter.updateItem(contentDTO, position);
    }

    /**
     * A 403 or 404 code goes on to saveContent with the row chosen in showRemoveDialog, behind a
     * new progress dialog. Any other code ends with a retry toast.
     */
    @Override
    public void onTokenError(int errorCode) {
        dismissLoading();
        if (403 == errorCode ||
                404 == errorCode) {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            presenter.saveContent(selectedContent);
        } else {
            dismissLoading();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void onError(String error) {
        // A stale response returns before touching the progress or the gate.
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        // Reopens the gate at once, unlike a success, so the next scroll can retry the same page
        // because pageIndex was not advanced.
        isLoading = true;
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        updateEmptyState(1);
    }

    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        isLoading = true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        // Type 2 shows the network-error view when the list has no rows.
        updateEmptyState(2);
    }

    @Override
    public void dismissLoading() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void onApiUnavailable() {
        // Unlike onError and onNetworkError, this reopens the gate without a toast or any change
        // to the empty state.
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        isLoading = true;
    }

    /**
     * Any exception here is swallowed, which can leave the progress dialog on screen.
     */
    @Override
    public void onVideoVimeoFetched(VideoVimeoDTO vimeoDTO) {
        try {
            AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
            presenter.saveContent(selectedContent);
        } catch (Exception ex) {

        }
    }

    /**
     * All of these must be granted before startBroadcast goes past its permission check.
     */
    String[] permissions = {android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Needs every permission, then requires the current time to fall in the content's start-to-end
     * window (start included, end excluded) before it requests stream tokens. A missing permission
     * only starts the request with code 1000 and returns, so the user has to tap again after
     * granting.
     */
    public void startBroadcast(TeacherChannelContentDTO contentDTO) {
        try {
            if (!EasyPermissions.hasPermissions(getActivity(),
                    permissions)) {
                PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, permissions);
                builder.setRationale(getString(R.string.camera));
                builder.setPositiveButtonText(R.string.dialog_ok);
                builder.setNegativeButtonText(R.string.dialog_cancel);
                PermissionRequest pm = builder.build();
                EasyPermissions.requestPermissions(pm);
            } else {
                // Both dates are parsed from ISO strings; an unparsable or null date ends in the
                // outer catch's retry toast.
                Date startDate = AppUtils.parseIsoDate(contentDTO.getStartDate());
                Date endDate = AppUtils.parseIsoDate(contentDTO.getEndDate());
                if (Calendar.getInstance().getTime().getTime() < startDate.getTime() ||
                        Calendar.getInstance().getTime().getTime() >= endDate.getTime()) {
                    String message;
                    // Before the start time two toasts appear: the generic one here and then the
                    // formatted start date. After the end only the out-of-schedule message
                    // appears.
                    if (Calendar.getInstance().getTime().getTime() < startDate.getTime()) {
                        AppUtils.showToast(getString(R.string.you_cant_start), AppConstants.noSelectionIndex);
                        message = getString(R.string.start_date) + " " + AppUtils.formatDateWithDay(contentDTO.getStartDate());
                    } else {
                        message = getString(R.string.you_are_out_of_schedualed_time);
                    }
                    AppUtils.showToast(message, AppConstants.noSelectionIndex);
                    return;
                }
                try {
                    AppUtils.showProgress(getContext(), true, getString(R.string.loading));
                    // Stored before the request because onStreamTokenReceived gets only the tokens
                    // and reads the content from this field.
                    pendingContent = contentDTO;
                    presenter.loadTokens(contentDTO);
                } catch (Exception ex) {
                    dismissLoading();
                }
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onStreamTokenReceived(ApplicationTokensDTO tokens) {
        try {
            dismissLoading();
            // A token id of 0 or less counts as a failure. Otherwise the publisher gets the RTMP
            // key, event id, content id and access token, and the end time as epoch milliseconds.
            if (tokens.getId() > 0) {
                Date endDate = AppUtils.parseIsoDate(pendingContent.getEndDate());
                Intent liveIntent = new Intent(getContext(), RtmbPublisherActivity.class);
                liveIntent.putExtra("rtmb", pendingContent.getVideoRtmpKey());
                liveIntent.putExtra("event_id", pendingContent.getEventId());
                liveIntent.putExtra("end_time", endDate.getTime());
                liveIntent.putExtra(AppConstants.contentIdKey, pendingContent.getId());
                liveIntent.putExtra("access_token", tokens.getValue());
                startActivity(liveIntent);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Resets paging to its first-load state and asks for page 0. The order matters: pending
     * allowNextLoad posts are dropped and pageRequests is reset before the adapter is cleared and
     * the new request is sent.
     */
    public void reloadContent() {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        adapter.clearItems();
        isLoading = false;
        hasMore = true;
        pageIndex = -1;
        loadContent();
    }

    /**
     * Works only while hosted by MyChannelActivity; the cast fails under any other activity.
     */
    public void openChannelActivity(TeacherChannelContentDTO videoDTO, int position) {
        ((MyChannelActivity) getActivity()).showEditUploadDialog(videoDTO, position);
    }

    /**
     * Keeps only the text after the last '/' of the file URL, so a URL ending in "/videos/123"
     * passes "123" to loadVideo. A URL with no '/' is passed whole, because lastIndexOf returns -1
     * and the substring starts at 0.
     */
    private void deleteContent(TeacherChannelContentDTO videoDTO, MessageDialog pDialog) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        presenter.loadVideo(videoDTO.getFileUrl().substring(videoDTO.getFileUrl().lastIndexOf("/") + 1));
        pDialog.dismissAnimated();
    }

    /**
     * Remembers the row and position before showing the dialog, because the later delete callbacks
     * read them from these fields and not from the dialog.
     */
    public void showRemoveDialog(TeacherChannelContentDTO videoDTO, int position) {
        try {
            selectedContent = videoDTO;
            selectedPosition = position;
            MessageDialog pDialog = new MessageDialog(getContext(), 3);
            pDialog.setTitleText(getString(R.string.remove_teacher));
            pDialog.setContentText(getString(R.string.remove_teacher_message));
            pDialog.setCancelText(getString(R.string.cancel));
            pDialog.setConfirmText(getString(R.string.remove));
            pDialog.setShowCancelButton(true);
            pDialog.setCancelClickListener(MessageDialog::cancel);
            pDialog.setConfirmClickListener((dialog -> deleteContent(videoDTO, dialog)));
            pDialog.show();
        } catch (Exception ignored) {
            dismissLoading();
        }
    }

    /**
     * A null result throws when unboxed in the if below, and the catch turns it into the same
     * retry toast as false.
     */
    @Override
    public void onDeleteResult(Boolean videoDeleted) {
        try {
            dismissLoading();
            if (videoDeleted) {
                adapter.removeItem(selectedContent, selectedPosition);
            } else {
                Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        }
    }

    public void openManageStudents(TeacherChannelContentDTO videoDTO) {
        try {
            Intent manageStudents = new Intent(getContext(), ManageStudentsChannelContentActivity.class);
            // The whole row is passed as a JSON string, so the receiving activity has to parse it
            // back with a matching model.
            manageStudents.putExtra("channel_content", new Gson().toJson(videoDTO));
            startActivity(manageStudents);
        } catch (Exception ignored) {
        }

    }

    /**
     * A file URL containing "vimeo" is played in the ExoPlayer activity. Any other value is taken
     * as a YouTube video id and appended to the embed prefix for the web view.
     */
    public void openContent(TeacherChannelContentDTO videoDTO) {
        Intent playIntent;
        if (videoDTO.getFileUrl().contains("vimeo")) {
            playIntent = new Intent(getContext(), ExoMediaPlayerActivity.class);
            playIntent.putExtra(AppConstants.forVimeoKey, true);
            playIntent.putExtra("videourl", videoDTO.getFileUrl());
        } else {
            playIntent = new Intent(getContext(), WebViewActivity.class);
            playIntent.putExtra("is_playing_youtube", true);
            playIntent.putExtra("youtub_path", "https://www.youtube.com/embed/" + videoDTO.getFileUrl());
        }
        startActivity(playIntent);
    }
}
