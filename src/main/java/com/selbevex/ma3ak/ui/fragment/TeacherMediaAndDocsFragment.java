/*
 * Lists a teacher channel's content as a paged grid, filtered by a content type chosen in a
 * spinner, and opens a tapped file in an outside viewer after downloading it when needed. The
 * contentType argument picks the presenter call for each page (1 by range, 2 plain), and every
 * spinner selection sets selectedTypeId and calls reload(), which resets paging and asks for page
 * 0. Answers come back through the TeacherContentListAltView callbacks, which append items and
 * choose between the list, the empty view and the network-error view. Opening a file requires the
 * storage permissions, and a file not yet in the cache path is downloaded first and then opened.
 */
package com.selbevex.ma3ak.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TeacherChannelContentPresenter;
import com.selbevex.ma3ak.view.TeacherContentListAltView;
import com.selbevex.ma3ak.mvp.adapters.TeacherChannelContentAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.utilities.AppConstants;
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
import pub.devrel.easypermissions.PermissionRequest;

public class TeacherMediaAndDocsFragment extends Fragment implements TeacherContentListAltView {
    @BindView(R.id.contentRc)
    RecyclerView contentRc;
    /**
     * Built in the constructor with this fragment as its view.
     */
    TeacherChannelContentPresenter presenter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    /**
     * Paging gate for the scroll listener, cleared while a page is in flight and reopened one
     * second after a page arrives or at once after an error.
     */
    private boolean canLoadMore = false;
    /**
     * Last page appended; -1 means none, so the first request is for page 0.
     */
    int pageIndex = -1;
    /**
     * Turns false after a short page and is set back only by reload().
     */
    private boolean hasMorePages = true;
    /**
     * Holds the delayed enableLoadMore; reload() clears it.
     */
    private final Handler loadMoreHandler = new Handler();
    /**
     * Records each request and reset; the data and error callbacks return early when it reports
     * isStale().
     */
    private final PageRequests pageRequests = new PageRequests();
    private TeacherChannelContentAdapter adapter;
    private long channelId;
    private long teacherId;
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkErroreView;
    /**
     * Passed as one set both to the permission check and to the request in openContent.
     */
    String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    @BindView(R.id.contentTypeSPR)
    AppCompatSpinner contentTypeSPR;
    /**
     * From the arguments: 1 loads by range, 2 loads plainly, any other value sends no request.
     */
    private int contentType;
    /**
     * Position i in the spinner matches contentTypes.get(i), because contentTypeNames is built
     * from this list in the same order.
     */
    List<TeacherChannelContentTypeDTO> contentTypes;
    private List<String> contentTypeNames;
    /**
     * Kept from ButterKnife.bind so onDestroyView can clear the bound fields.
     */
    private Unbinder unbinder;
    /**
     * Type filter sent with every page request; null before any selection and for an entry with id
     * 0.
     */
    private Long selectedTypeId;

    public static TeacherMediaAndDocsFragment newInstance(int contentType, long channelId, long teacherId) {
        TeacherMediaAndDocsFragment fragment = new TeacherMediaAndDocsFragment();
        Bundle args = new Bundle();
        args.putInt("content_type", contentType);
        args.putLong("channel_id", channelId);
        args.putLong("teacher_id", teacherId);
        fragment.setArguments(args);
        return fragment;
    }

    public TeacherMediaAndDocsFragment() {
        this.presenter = new TeacherChannelContentPresenter(this);
        this.contentTypes = new ArrayList<>();
        this.contentTypeNames = new ArrayList<>();
    }

    /**
     * With a contentType other than 1 or 2 no request goes out: onNoInternet only hides the
     * dialog, and canLoadMore stays false, so scrolling does not try again.
     */
    private void loadNextPage() {
        try {
            canLoadMore = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            pageRequests.sent();
            int i = contentType;
            if (i == 1) {
                presenter.loadChannelContentByRange(teacherId, channelId, pageIndex + 1, selectedTypeId);
            } else if (i == 2) {
                presenter.loadChannelContent(teacherId, channelId, pageIndex + 1, selectedTypeId);

            } else {
                onNoInternet();
            }
        } catch (Exception e) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    /**
     * Shows the list whenever the adapter has items, the network-error view for code 2 and the
     * empty view otherwise; callers pass 3 after data, 2 after a network error and 1 after other
     * errors, and an exception falls back to the list.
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
                // Skips the line below that would hide the network-error view again.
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

    /**
     * Called through ItemClickSupport with the adapter position of the tapped item.
     */
    private void onItemClick(RecyclerView recyclerView, int position, View v) {

        openContent(adapter.getItem(position));
    }

    private void onRefresh() {
        reload();
    }

    private void showLoading() {
        AppUtils.showProgress(getContext(), true, getString(R.string.loading));
    }


    /**
     * Without all storagePermissions it only requests them and returns, so nothing opens on this
     * tap. The cached name is "channel" + id + what AppUtils.getFileExtension returns for the URL,
     * e.g. id 42 gives a name starting with channel42. A finished download calls this method
     * again, which then finds the file and takes the open path.
     */
    public void openContent(TeacherChannelContentDTO newChannelContent) {
        try {
            if (EasyPermissions.hasPermissions(getActivity(), this.storagePermissions)) {

                String _path = AppConstants.downloadsCachePath;
                String fileName = "channel" + newChannelContent.getId() + AppUtils.getFileExtension(newChannelContent.getFileUrl());
                // download the file first if it is not cached yet, then open it once complete
                if (!com.blankj.utilcode.util.FileUtils.isFileExists(_path + fileName)) {
                    // The stored file URL is a path under the server's channel uploads folder, and
                    // the download is written to exactly the path tested above, so the second call
                    // below finds it.
                    DownloadRequest task = PRDownloader.download(com.selbevex.ma3ak.network.ApiClient.serverUrl() + "ws/Uploads/Channels/" + newChannelContent.getFileUrl(), _path, fileName).build();
                    // Only the start or resume event shows the progress dialog; pause, cancel and
                    // progress events do nothing.
                    task.setOnStartOrResumeListener(() -> showLoading());
                    task.setOnPauseListener(() -> {
                    });
                    task.setOnCancelListener(() -> {
                    });
                    task.setOnProgressListener(p -> {
                    });
                    task.start(new OnDownloadListener() {
                        @Override // com.downloader.OnDownloadListener
                        public void onError(Error error) {
                            // onNoInternet is used here only to hide the progress dialog before
                            // the error toast.
                            onNoInternet();
                            AppUtils.showErrorToast(getContext(), error);
                        }

                        @Override // com.downloader.OnDownloadListener
                        public void onDownloadComplete() {
                            onNoInternet();
                            // If the file is still not at the expected path, this starts another
                            // download.
                            openContent(newChannelContent);
                        }
                    });
                    // Opening happens later, in onDownloadComplete.
                    return;
                }
                File fileToShare = new File(_path + fileName);
                // The authority string must match a FileProvider declared in the app manifest, or
                // getUriForFile throws IllegalArgumentException, which the catch turns into a
                // retry toast.
                Uri photoUri = FileProvider.getUriForFile(getContext(), "com.selbevex.ma3ak.utilities.fileprovider", fileToShare);
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                getContext().grantUriPermission(getContext().getPackageName(), photoUri, 1);
                // mime type from the extension after the last '.'
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(newChannelContent.getFileUrl().substring(newChannelContent.getFileUrl().lastIndexOf(46) + 1));
                // When the URL has no '.', lastIndexOf gives -1, so the whole URL is looked up as
                // an extension. Flag 1 lets the viewer read the content URI; if no app handles the
                // intent, startActivity throws and the catch shows a retry toast.
                startActivity(new Intent("android.intent.action.VIEW").setDataAndType(photoUri, type).addFlags(1));
                return;
            }
            // Reached only when a permission is missing; request code 1000 identifies this
            // request.
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, this.storagePermissions);
            builder.setRationale(getString(R.string.files_mic_perms));
            builder.setPositiveButtonText(R.string.dialog_ok);
            builder.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(builder.build());
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Resets paging and asks for page 0 with the current selectedTypeId; pull-to-refresh and every
     * spinner selection call it.
     */
    public void reload() {
        swipeRefreshLayout.setRefreshing(false);
        loadMoreHandler.removeCallbacksAndMessages(null);
        pageRequests.reload();
        adapter.clearItems();
        canLoadMore = false;
        hasMorePages = true;
        pageIndex = -1;
        loadNextPage();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads throw when the arguments were not set through newInstance.
        contentType = getArguments().getInt("content_type");
        channelId = getArguments().getLong("channel_id");
        teacherId = getArguments().getLong("teacher_id");
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_media_and_docs, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the generated binding; a second unbind() would throw
        // IllegalStateException.
        this.unbinder.unbind();
    }


    /**
     * A null list, or an empty one while the adapter is empty, only ends paging; anything else
     * advances pageIndex, appends the items and reopens loading after a second. Example: with
     * pageIndex 2, a 30-item answer makes it 3 and keeps paging open, while a 7-item answer makes
     * it 3 and ends paging.
     */
    @Override
    public void showTeacherContents(List<TeacherChannelContentDTO> contents) {
        if (pageRequests.isStale()) {
            return;
        }

        try {
            AppUtils.showProgress(getContext(), false, "");

            Handler handler;
            // Reads as null OR (empty AND adapter empty), because && binds tighter than ||.
            if (contents == null || (contents.size() == 0) && (adapter.getItemCount() == 0)) {
                hasMorePages = false;
            } else {
                pageIndex++;
                canLoadMore = false;
                if (contents.size() < 30) {

                    hasMorePages = false;
                }
                handler = loadMoreHandler;
                handler.postDelayed(() -> enableLoadMore(), 1000);
                adapter.addItems(contents);
            }
        } catch (Exception e) {

            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Code 3 shows the list or the empty view, never the network-error view.
        updateEmptyState(3);

    }

    /**
     * Has no stale check and leaves canLoadMore as it is; it only hides the progress dialog, which
     * is why loadNextPage and the download listeners call it for that.
     */
    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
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
     * Builds the type spinner before the list. No request is sent from here; the first page comes
     * from reload() in the spinner's selection callback, which a platform Spinner also reports for
     * its initial item. If the filtered type list is empty, no item is selected and nothing loads.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            contentTypes = AppUtils.getContentTypesFiltered(contentType);
            contentTypeNames.clear();
            for (TeacherChannelContentTypeDTO item : contentTypes) {
                contentTypeNames.add(item.getName());
            }

            contentTypeSPR.setAdapter(new ArrayAdapter(getContext(), R.layout.simple_spinner_item_center, contentTypeNames));
            contentTypeSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.white_rounded_bg));
            contentTypeSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> items, View view2, int selectedPosition, long id) {
                    TeacherChannelContentTypeDTO misc = contentTypes.get(selectedPosition);
                    // An entry whose id is 0 sends null as the type.
                    selectedTypeId = misc.getId() == 0 ? null : misc.getId();
                    // Each selection starts over from page 0 with the new filter.
                    reload();
                }

                @Override
                public void onNothingSelected(AdapterView<?> items) {
                }
            });


            noDataMessage.setText(getString(R.string.no_content_found));
            LoginModel user_data = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            contentRc.setItemAnimator(new DefaultItemAnimator());
            int columnCount = 1;
            // Two columns when ScreenUtils reports more than 6.0 inches, one otherwise.
            if (ScreenUtils.getScreenSizeInches(getActivity()) > 6.0d) {
                columnCount = 2;
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
            contentRc.setLayoutManager(gridLayoutManager);
            adapter = new TeacherChannelContentAdapter(new ArrayList<>(), this, contentType);
            // Its own threshold, last-page and loading checks are fixed; paging is gated only by
            // canLoadMore and hasMorePages in loadMore().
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
            // Taps go through ItemClickSupport to onItemClick, which opens the item at that
            // position.
            ItemClickSupport.from(contentRc).setOnItemClickListener((recyclerView, position, v) -> onItemClick(recyclerView, position, v));
            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            // Color 0 is fully transparent in ARGB.
            swipeRefreshLayout.setBackgroundColor(0);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        } catch (Exception e2) {

        }

    }

    @Override // com.selbevex.ma3ak.view.TeacherContentListAltView
    public void onNetworkError() {
        if (pageRequests.isStale()) {
            return;
        }
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;

        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateEmptyState(2);
    }

    @Override // com.selbevex.ma3ak.view.TeacherContentListAltView
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override // com.selbevex.ma3ak.view.TeacherContentListAltView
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
