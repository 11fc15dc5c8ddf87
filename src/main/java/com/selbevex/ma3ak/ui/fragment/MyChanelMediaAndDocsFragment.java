/*
 * Shows a teacher's channel content of one kind as a paged list that can be filtered by type, and
 * lets the user open, edit, manage or remove items. The kind comes from the fragment arguments.
 * onViewCreated builds the type spinner, the grid and the scroll listener, and each spinner
 * selection or pull-to-refresh runs resetAndReload, which clears the list and calls loadPage. The
 * presenter answers through the ChannelView callbacks, which append a page, switch between the
 * empty and error views, and allow loading more again. pageIndex, hasMorePages and loadMoreReady
 * are shared by loadPage, the callbacks and the scroll listener, and together they decide when the
 * next page is requested.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ChannelPresenter;
import com.selbevex.ma3ak.view.ChannelView;
import com.selbevex.ma3ak.mvp.adapters.MyChannelContentAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.ui.activities.ManageStudentsChannelContentActivity;
import com.selbevex.ma3ak.ui.activities.MyChannelActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener;
import com.selbevex.ma3ak.utilities.ScreenUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PageRequests;

import com.downloader.request.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyChanelMediaAndDocsFragment extends Fragment implements ChannelView {

    private Unbinder unbinder;

    @BindView(R.id.contentTypeSPR)
    AppCompatSpinner contentTypeSPR;
    @BindView(R.id.contentRc)
    RecyclerView contentRc;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.appCompatImageView)
    AppCompatImageView appCompatImageView;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;

    /**
     * Item and adapter position picked in showRemoveDialog, kept so onContentRemoved can remove
     * that entry after a successful delete.
     */
    private TeacherChannelContentDTO pendingContent;
    private int pendingPosition;
    private LoginModel loginModel;
    private MyChannelContentAdapter contentAdapter;
    /**
     * Gates the scroll listener. It is cleared whenever a page is requested, set again one second
     * after a page arrives, and set at once after an error, so the listener does not ask for
     * another page while one is pending.
     */
    private boolean loadMoreReady = false;
    /**
     * 1 or 2 selects which presenter call loadPage makes; it is read from the arguments in
     * onCreate.
     */
    private int contentKind;
    /**
     * Index of the last page received; -1 means none yet, so loadPage first asks for page 0.
     */
    int pageIndex = -1;
    /**
     * Cleared once a page comes back null, empty or shorter than 30 items; resetAndReload sets it
     * true again.
     */
    private boolean hasMorePages = true;
    /**
     * Runs the delayed allowLoadMore; resetAndReload drops any pending post so it cannot unlock
     * loading for a list that was just cleared.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * Callbacks return early when isStale() reports true; resetAndReload calls reload() before
     * loadPage calls sent() for the new request.
     */
    private final PageRequests pageRequests = new PageRequests();
    /**
     * Type filter sent with each page request; null means all types.
     */
    private Long contentTypeId;
    /**
     * Kept in the same order as contentTypeNames, so one spinner position indexes both lists.
     */
    List<TeacherChannelContentTypeDTO> contentTypes = new ArrayList<>();

    ChannelPresenter presenter = new ChannelPresenter(this);
    private List<String> contentTypeNames = new ArrayList<>();
    /**
     * Permissions downloadAndOpen checks before it downloads or opens a file.
     */
    String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void refreshContent() {
        resetAndReload();
    }

    private void showLoading() {
        AppUtils.showProgress(getContext(), true, getString(R.string.loading));
    }



    /**
     * Stores the kind under "content_kind", the key onCreate reads; a fragment created any other
     * way has null arguments.
     */
    public static MyChanelMediaAndDocsFragment newInstance(int channelContentKind) {
        MyChanelMediaAndDocsFragment fragment = new MyChanelMediaAndDocsFragment();

        Bundle args = new Bundle();
        args.putInt("content_kind", channelContentKind);

        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Requests the page after pageIndex, so -1 asks for page 0 and 2 asks for page 3; the result
     * comes later through onContentLoaded, onError or onNetworkError.
     */
    private void loadPage() {
        // Any exception, for example from a null loginModel or teacher, only hides the progress
        // indicator.
        try {
            // Blocks the scroll listener until a callback unlocks it.
            loadMoreReady = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            // Kinds 1 and 2 use different presenter calls; any other kind only hides the progress.
            if (contentKind == 1)
                presenter.loadChannelContentPage(loginModel.getTeacher().getId(), pageIndex + 1, contentTypeId);
            else if (contentKind == 2)
                presenter.loadChannelContent(loginModel.getTeacher().getId(), pageIndex + 1, contentTypeId);
            else hideLoading();
        }catch (Exception ignored){AppUtils.showProgress(getContext(), false, "");}
    }


    /**
     * Code 2 marks a network failure and shows networkErroreView when the list is empty; any other
     * code shows emptyView instead. When the adapter has items, the list is shown and both other
     * views are hidden. If anything throws, for example before the adapter exists, it falls back
     * to showing the list.
     */
    private void updateEmptyState(int kind) {
        try {
            if (contentAdapter.getItemCount() > 0) {
                contentRc.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else {
                if (kind == 2) {
                    // Network failure with nothing to show: only the error view stays visible
                    contentRc.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkErroreView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    contentRc.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Reached only in the non-network cases, so an earlier error view is cleared once data
            // or a plain empty state is shown.
            networkErroreView.setVisibility(View.GONE);
        }catch (Exception ignored){
            contentRc.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }


    /**
     * Called from the delayed post in addItem; does nothing once the fragment has no activity.
     */
    private void scrollToTopOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                scrollToTop();
            });
        }
    }

    /**
     * Sends the content to the presenter's saveChannelContent and closes the confirm dialog,
     * leaving the progress up for a callback to hide.
     */
    private void removeContent(TeacherChannelContentDTO channelContent, MessageDialog help) {
        AppUtils.showProgress(getContext(), true, getString(R.string.please_wait));
        presenter.saveChannelContent(channelContent);
        help.dismissDialog();
    }

    private void scrollToTop() {
        try {
            contentRc.scrollToPosition(0);
        } catch (Exception ignored) {}
    }

    /**
     * Posted with a one-second delay from onContentLoaded.
     */
    private void allowLoadMore() {
        loadMoreReady = true;
    }

    /**
     * Passes the item to the manage screen as JSON under "channel_content"; a failure to start it
     * is ignored.
     */
    public void openManageActivity(TeacherChannelContentDTO channelContent) {
        try {
            Intent videoIntent = new Intent(getContext(), ManageStudentsChannelContentActivity.class);
            videoIntent.putExtra("channel_content", new Gson().toJson(channelContent));
            startActivity(videoIntent);
        }catch (Exception ignored){}
    }

    public void updateItem(TeacherChannelContentDTO channelContent, int position){
        contentAdapter.removeItem(channelContent,position);
    }

    /**
     * Updates the item in place; if the adapter throws, for example on a stale position, the whole
     * list is reloaded instead.
     */
    public void replaceItem(TeacherChannelContentDTO channelContent, int position) {
        try {
            contentAdapter.updateItem(channelContent,position);
        }catch (Exception ex){
            resetAndReload();
        }
    }

    /**
     * Without every permission it only asks for them with request code 1000, and nothing is
     * downloaded in that call. With them, the file is cached under the downloads path as "channel"
     * plus the item id plus the extension returned by getFileExtension. A missing file is
     * downloaded first and opened afterwards; a cached one is opened at once in another app.
     */
    public void downloadAndOpen(TeacherChannelContentDTO channelContent) {
        if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
            pub.devrel.easypermissions.PermissionRequest.Builder materialDialog = new pub.devrel.easypermissions.PermissionRequest.Builder(this, 1000, permissions);
            materialDialog.setRationale(getString(R.string.fils_perms));
            materialDialog.setPositiveButtonText(R.string.dialog_ok);
            materialDialog.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(materialDialog.build());
        } else {
            String downloadPath = AppConstants.downloadsCachePath;
            String fileName = "channel" + channelContent.getId() + AppUtils.getFileExtension(channelContent.getFileUrl());
            if (!com.blankj.utilcode.util.FileUtils.isFileExists(downloadPath + fileName)) {
                // Not cached yet: download first, then open once finished
                DownloadRequest taskFile = PRDownloader
                        .download(com.selbevex.ma3ak.network.ApiClient.serverUrl() + "ws/Uploads/Channels/" + channelContent.getFileUrl(), downloadPath, fileName)
                        .build();

                // The loading indicator shows when the download starts or resumes; pause, cancel
                // and progress events are ignored.
                taskFile.setOnStartOrResumeListener(this::showLoading);
                taskFile.setOnPauseListener(() -> { });
                taskFile.setOnCancelListener(() -> { });
                taskFile.setOnProgressListener(progress -> { });
                taskFile.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        hideLoading();
                        // The second call now finds the cached file and takes the open branch.
                        downloadAndOpen(channelContent);
                    }

                    @Override
                    public void onError(Error error) {
                        AppUtils.showDownloadError(getContext(), error);
                        hideLoading();
                    }
                });
            } else {
                File fileToOpen = new File(downloadPath + fileName);
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                Uri uriFile = FileProvider.getUriForFile(getContext(), "com.selbevex.ma3ak.utilities.fileprovider", fileToOpen);
                getContext().grantUriPermission(getContext().getPackageName(), uriFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type is looked up from the text after the last '.', so "notes.pdf" gives
                // "pdf"; with no dot the whole file URL is looked up.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        channelContent.getFileUrl().substring(channelContent.getFileUrl().lastIndexOf('.') + 1)
                );
                Intent openFileIntent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uriFile, mimeType)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(openFileIntent);
            }
        }
    }


    /**
     * Starts the list over from page 0 with the current type filter; used by the spinner,
     * pull-to-refresh and failed adapter updates.
     */
    public void resetAndReload() {
        // Stops the pull-to-refresh spinner, since the progress dialog shown by loadPage takes its
        // place.
        swipeRefreshLayout.setRefreshing(false);
        // Drops a pending allowLoadMore so the old list cannot unlock loading before the new first
        // page arrives.
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        contentAdapter.clearItems();
        loadMoreReady = false;
        hasMorePages = true;
        // These resets must come before loadPage, which reads pageIndex to choose page 0.
        pageIndex = -1;
        loadPage();
    }

    /**
     * The cast fails unless getActivity() returns a MyChannelActivity.
     */
    public void notifyChannelActivity(TeacherChannelContentDTO channelContent, int pos ) {
        ((MyChannelActivity)getActivity()).showEditContentDialog(channelContent,pos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        contentKind = getArguments().getInt("content_kind");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chanel_media_documents, container, false);
        // These bindings are released in onDestroyView through unbinder.unbind().
        unbinder = ButterKnife.bind(this, view);
        // Sets up the downloader that downloadAndOpen uses, each time a view is created.
        PRDownloader.initialize(getContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onContentLoaded(List<TeacherChannelContentDTO> teacherChannelContent) {
        // Drops the result when pageRequests reports it stale, leaving the list untouched.
        if (pageRequests.isStale()) {
            return;
        }
        try {
            AppUtils.showProgress(getContext(), false, "");
            // Counts the page when it has items, or when it is empty but earlier pages exist; a
            // null list or an empty first page just ends paging.
            if (teacherChannelContent != null && (teacherChannelContent.size() != 0 || contentAdapter.getItemCount() != 0)) {
                // Example: page 0 returns 30 items, so pageIndex becomes 0 and more pages stay
                // possible; page 1 returns 12, so pageIndex becomes 1 and hasMorePages turns
                // false.
                pageIndex++;
                loadMoreReady = false;
                // A page shorter than 30 items is the last one
                if (teacherChannelContent.size() < 30)
                    hasMorePages = false;
                // Unlocks the scroll listener one second later, not at once.
                loadMoreHandler.postDelayed(this::allowLoadMore, 1000);
                contentAdapter.appendItems(teacherChannelContent);
            } else {
                hasMorePages = false;
            }
        } catch (Exception ignored) {
            // A failure while appending shows a retry message; the empty state below is still
            // refreshed.
            AppUtils.showMessage(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // 3 is a non-network code, so an empty list shows emptyView.
        updateEmptyState(3);
    }

    @Override
    public void hideLoading() {
        AppUtils.showProgress(getContext(), false, "");
    }

    /**
     * true removes the item stored by showRemoveDialog; false shows a retry toast, and a null
     * value throws while unboxing and shows the same toast from the catch.
     */
    @Override
    public void onContentRemoved(Boolean isDeleted) {
        try {
            hideLoading();
            if (isDeleted) {
                contentAdapter.removeItem(pendingContent, pendingPosition);
            } else {
                Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_SHORT).show();}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Puts the new item first and refreshes the empty state, reloading everything if the adapter
     * throws.
     */
    public void addItem(TeacherChannelContentDTO teacherChannelContent) {
        try {
            contentAdapter.addItemToTop(teacherChannelContent);
            updateEmptyState(3);
        }catch (Exception ex){
            resetAndReload();
        }
        try {
            // Half a second later the list scrolls to the top so the new item is in view.
            new android.os.Handler(Looper.getMainLooper()).postDelayed(this::scrollToTopOnUi, 500);
        }catch (Exception ignored){}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception during setup is ignored, which can leave the views partly configured.
        try {
            contentTypes = AppUtils.getContentTypes(contentKind);
            contentTypeNames.clear();
            for (TeacherChannelContentTypeDTO ct : contentTypes)
                contentTypeNames.add(ct.getName());

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_center, contentTypeNames);
            contentTypeSPR.setAdapter(spinnerAdapter);
            contentTypeSPR.setPopupBackgroundDrawable(
                    androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.white_rounded_bg)
            );

            // Nothing else in onViewCreated calls loadPage, so the first page load comes from this listener.
            contentTypeSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position indexes contentTypes because the spinner names were built from
                    // it in the same order. The reload uses contentAdapter and loginModel, which
                    // are assigned further down in this method, so both must be set before the
                    // first selection callback runs.
                    TeacherChannelContentTypeDTO kind = contentTypes.get(position);
                    // Type id 0 means no type filter
                    contentTypeId = kind.getId() == 0 ? null : kind.getId();
                    resetAndReload();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });

            noDataMessage.setText(getString(R.string.no_content_found));
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

            contentRc.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // One column, or two when the screen is larger than 6 inches: 6.5 gives 2, while 6.0
            // gives 1.
            int spans = 1;
            double screenInches = ScreenUtils.getScreenSizeInches(getActivity());

            if (screenInches > 6) {
                spans = 2;
            }

            GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), spans);
            contentRc.setLayoutManager(linearLayoutManager);
            contentAdapter = new MyChannelContentAdapter(new ArrayList<>(), this, contentKind);

            // The listener's threshold, last-page and loading checks are fixed values, so paging
            // is gated only by loadMoreReady and hasMorePages inside loadMore.
            contentRc.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                @Override
                public int getVisibleThreshold() {
                    return 0;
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
                protected  void loadMore() {
                    if (loadMoreReady) {
                        if (hasMorePages)
                            loadPage();
                    }
                }
            });

            contentRc.setAdapter(contentAdapter);

            swipeRefreshLayout.setOnRefreshListener(()->{
                refreshContent();
            });

            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
            );
        }catch (Exception ignored){}
    }

    /**
     * Stores the item and position for onContentRemoved before showing the confirm dialog; cancel
     * only closes the dialog, and confirm calls removeContent.
     */
    public void showRemoveDialog(TeacherChannelContentDTO channelContent, int pos) {
        try {
            this.pendingContent = channelContent;
            this.pendingPosition = pos;
            MessageDialog supportDialog = new MessageDialog(getContext(), 3);
            supportDialog.setTitleText(getString(R.string.remove_teacher));
            supportDialog.setContentText(getString(R.string.remove_teacher_message));
            supportDialog.setCancelText(getString(R.string.cancel));
            supportDialog.setConfirmText(getString(R.string.remove));
            supportDialog.showCancelButton(true);
            supportDialog.setCancelClickListener(MessageDialog::cancel);
            supportDialog.setConfirmClickListener(dialog -> removeContent(channelContent, dialog));
            supportDialog.show();
        }catch (Exception ignored){hideLoading();}
    }

    /**
     * Stale answers are ignored. Otherwise loading more is unlocked so that scrolling retries, and
     * an empty list shows the network error view.
     */
    @Override
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        loadMoreReady = true;
        AppUtils.showMessage(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateEmptyState(2);
    }

    /**
     * Only hides the progress; paging state and visible views are left as they are.
     */
    @Override
    public void onRequestComplete() {
        AppUtils.showProgress(getContext(), false, "");
    }

    /**
     * Works like onNetworkError, but an empty list shows the plain empty view because code 1 is
     * not the network code.
     */
    @Override
    public void onError(String error) {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        loadMoreReady = true;
        AppUtils.showMessage(getString(R.string.try_again), AppConstants.noSelectionIndex);
        updateEmptyState(1);
    }
}
