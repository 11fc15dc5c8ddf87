/*
 * Lists a student's exercise solutions for one book page by page and opens a chosen solution's
 * report in a web view. onViewCreated sets up the grid, the scroll listener and pull-to-refresh,
 * then asks the presenter for page 0. The presenter answers through the ExerciseSolutionView
 * callbacks, which append items, move page, hasMore and canLoadMore forward, and choose whether
 * the list, the empty view or the network-error view is shown. A tap reuses a cached zip or rar
 * archive if one exists. Otherwise it asks the presenter to build a report, downloads the returned
 * file, extracts it under the cache and starts WebViewActivity on its index.html.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.fragment.app.Fragment;

import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentExerciseSolutionPresenter;
import com.selbevex.ma3ak.view.ExerciseSolutionView;
import com.selbevex.ma3ak.mvp.adapters.ContentExerciseHistoryAdapter;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentProgressDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.ui.activities.ProgressDetailsActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.ScreenUtils;

import com.downloader.OnDownloadListener;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentExerciseHistoryFragment extends Fragment implements ExerciseSolutionView {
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
     * Created empty in onViewCreated; the result callbacks and reloadFirstPage all read it, so
     * none of them can run before the view exists.
     */
    ContentExerciseHistoryAdapter adapter;
    StudentExerciseSolutionPresenter presenter = new StudentExerciseSolutionPresenter(this);
    /**
     * Gates scroll-triggered loads. It is false while a request is out and for one second after a
     * page arrives, and showError and onNetworkError set it back to true so scrolling can retry.
     */
    private boolean canLoadMore = false;
    /**
     * Index of the last page received; -1 means none yet, so the next request asks for page + 1 =
     * 0.
     */
    int page = -1;
    /**
     * Turns false once a page with fewer than 30 items arrives, or the first answer is empty or
     * null; only reloadFirstPage sets it back to true.
     */
    private boolean hasMore = true;
    private StudentProgressDTO progress;
    private long studentId;
    /**
     * Follows onResume and onPause so that the retry toast and the start of the viewer are skipped
     * while the fragment is not in front.
     */
    private boolean isResumed;
    /**
     * Set by openSolution before the report request, and read later by showSaveExamResult and the
     * download listener to name, extract and open the file.
     */
    private StudentContentExerciseSolutionDTO selectedSolution;
    private Unbinder unbinder;

    /**
     * progress (as JSON) and studentId go into the arguments, so they survive the fragment being
     * made again.
     */
    public static ContentExerciseHistoryFragment newInstance(StudentProgressDTO progress, long studentId) {
        ContentExerciseHistoryFragment fragment = new ContentExerciseHistoryFragment();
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
       View view = inflater.inflate(R.layout.fragment_content_exercise_history, container, false);
        // Assigns the @BindView fields from the inflated view; the returned Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling unbinder after unbind keeps a second onDestroyView from calling unbind again,
        // which throws once the bindings are cleared.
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
            // Screens over 6 inches get two columns: a 7-inch tablet gets 2 and a 5.5-inch phone
            // gets 1.
            int columns = ScreenUtils.getScreenSizeInches(getActivity()) > 6 ? 2 : 1;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
            myStudent.setLayoutManager(gridLayoutManager);
            adapter = new ContentExerciseHistoryAdapter(getContext(), new ArrayList<StudentContentExerciseSolutionDTO>());
            // Whether a page is requested is decided in loadMore: it asks for the next page only
            // while canLoadMore and hasMore are both true.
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
            // Taps are passed with their adapter position to onSolutionItemClick, which opens that
            // solution.
            ItemClickSupport.from(myStudent).setOnItemClickListener(
                    (recyclerView, position, v) -> {
                        onSolutionItemClick(recyclerView, position, v);
                    }
            );
            swipeRefreshLayout.setOnRefreshListener(() -> {
                reloadFirstPage();
            });
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // page is still -1 here, so this first request asks for page 0.
            loadNextPage();

        } catch (Exception ex) { }
    }

    /**
     * The refresh spinner is stopped at once because loadNextPage shows its own progress dialog.
     * Paging state then goes back to its starting values, so page 0 is requested again and fills
     * the cleared adapter.
     */
    private void reloadFirstPage() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.clear();
        canLoadMore = false;
        hasMore = true;
        page = -1;
        loadNextPage();
    }

    /**
     * canLoadMore is cleared before the request so further scrolling cannot send a second one. It
     * is set again when results arrive or the request fails. A null progress throws here, and the catch hides the
     * dialog.
     */
    private void loadNextPage() {
        try {
            canLoadMore = false;
            AppUtils.showProgress(getContext(), true, getString(R.string.loading));
            presenter.loadExerciseSolutions(progress.getBookId(), studentId, page + 1);
        } catch (Exception ex) {
            AppUtils.showProgress(getContext(), false, "");
        }
    }

    /**
     * Only status 2, a network error, is treated specially: with no items it shows
     * networkErroreView alone and returns. Otherwise a non-empty adapter shows the list, an empty
     * one shows emptyView, and the network view is hidden. myStudent is null after onDestroyView,
     * so answers that arrive late return at the first check.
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
            // If anything above throws, the list is shown and both other views are hidden.
            myStudent.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkErroreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    private void showLoading() {
        AppUtils.showProgress(getContext(), true, getString(R.string.loading));
    }

    private void onSolutionItemClick(RecyclerView recyclerView, int position, View v) {
        // download and open the exam
        StudentContentExerciseSolutionDTO model = adapter.getItem(position);
        openSolution(model);
    }

    private void openSolutionFile(StudentContentExerciseSolutionDTO model, String fileExtension) {
        File cachePath = new File(AppConstants.downloadsCachePath);
        String fileIndexPath = "file://" + cachePath.toString() + "/extracted2/exam_rp" + model.getId() + "/";
        String extractedModulePath = cachePath.toString() + "/extracted2/exam_rp" + model.getId() + "/";
        // Any extension that does not end in "zip" goes to Junrar, with the extension appended to
        // the archive name as given.
        try { if (fileExtension.endsWith("zip")) {
            String fileName = model.getId() + ".zip";
            new ZipFile(AppConstants.downloadsCachePath + "exam_rp" + fileName, "".toCharArray()).extractAll(extractedModulePath);
        } else {
            Junrar.extract(AppConstants.downloadsCachePath + "exam_rp" + model.getId() + fileExtension, extractedModulePath);
        } } catch (Exception ex) {
            onNoInternet();
            // A failed extraction deletes the archive, so the next tap no longer finds it in the
            // cache and requests the report again instead of reusing the same file.
            com.blankj.utilcode.util.FileUtils.delete(AppConstants.downloadsCachePath + "exam_rp" + model.getId() + (fileExtension.endsWith("zip") ? ".zip" : fileExtension));
            if (isResumed) AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }
        // After a successful extraction, the viewer starts only while the fragment is
        // resumed.
        if (isResumed) {
            onNoInternet();
            Intent myIntent = new Intent(getContext(), WebViewActivity.class);
            // WebViewActivity takes the page from its static contentPath, so the path is set
            // before the activity is started.
            WebViewActivity.contentPath = fileIndexPath + "index.html";
            startActivity(myIntent);
        }
    }

    /**
     * Solutions with no result only get a toast. After the storage check, a cached exam_rp<id>.zip
     * or .rar is opened directly. Otherwise the report is requested and the flow goes on in
     * showSaveExamResult. Any exception hides the dialog and shows a retry toast.
     */
    public void openSolution(StudentContentExerciseSolutionDTO model) {
        try {
            if (!AppUtils.isNotEmpty(model.getSolutionResult())) {
                AppUtils.showToast(getString(R.string.not_solved_yet), AppConstants.noSelectionIndex);
                return;
            }
            // The cast requires the host to be ProgressDetailsActivity; any other host throws
            // here, which the catch turns into a retry toast.
            boolean canStart = ((ProgressDetailsActivity) getActivity()).checkStoragePermissions();
            if (!canStart) return;
            selectedSolution = model;
            String path = AppConstants.downloadsCachePath;
            String fileName = "exam_rp" + selectedSolution.getId();
            // The zip is checked first, so when both archives exist the zip is opened.
            if (com.blankj.utilcode.util.FileUtils.isFileExists(path + fileName + ".zip")) {
                openSolutionFile(selectedSolution, ".zip");
            } else if (com.blankj.utilcode.util.FileUtils.isFileExists(path + fileName + ".rar")) {
                openSolutionFile(selectedSolution, ".rar");
            } else {
                // 1- prepare the post body
                JsonObject body = new JsonObject();
                JsonObject params = new JsonObject();
                // solutionResult must parse as a JSON array. examTypeId 1 produces
                // {"name":"buildExamReport","params":{"result":[...]}}; any other type uses
                // "buildExerReport".
                JsonArray questions = new Gson().fromJson(model.getSolutionResult(), JsonArray.class);
                params.add("result", questions);
                body.addProperty("name", model.getExamTypeId() == 1 ? "buildExamReport" : "buildExerReport");
                body.add("params", params);
                AppUtils.showProgress(getContext(), true, getString(R.string.loading));
                presenter.saveExamResult(body);
            }
        } catch (Exception ex) {
            onNoInternet();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showSaveExamResult(SaveExamResultDTO saveExamResult) {
        try {
            onNoInternet();
            if (saveExamResult.getResponse().getStatus() == 200) {
                String path = AppConstants.downloadsCachePath;
                String extension = AppUtils.getFileExtension(saveExamResult.getResponse().getResult().getUrl());
                String fileName = "exam_rp" + selectedSolution.getId() + extension;
                if (!saveExamResult.getResponse().getResult().getUrl().isEmpty()) {
                    if (!com.blankj.utilcode.util.FileUtils.isFileExists(path + fileName)) {
                        // The start listener shows the dialog again while downloading; completion
                        // hides it and extracts, and an error shows the download error and hides
                        // it.
                        DownloadRequest request = PRDownloader.download(saveExamResult.getResponse().getResult().getUrl(), path, fileName).build();
                        request.setOnStartOrResumeListener(() -> showLoading());
                        request.setOnPauseListener(() -> {
                        });
                        request.setOnCancelListener(() -> {
                        });
                        request.setOnProgressListener((progressInfo) -> {
                        });
                        request.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                onNoInternet();
                                openSolutionFile(selectedSolution, AppUtils.getFileExtension(saveExamResult.getResponse().getResult().getUrl()));
                            }

                            @Override
                            public void onError(Error error) {
                                AppUtils.showErrorToast(getContext(), error);
                                onNoInternet();
                            }
                        });
                    } else {
                        openSolutionFile(selectedSolution, AppUtils.getFileExtension(saveExamResult.getResponse().getResult().getUrl()));
                    }
                }
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showExerciseSolutions(List<StudentContentExerciseSolutionDTO> exerciseSolutions) {
        try {
            AppUtils.showProgress(getContext(), false, "");
            if (exerciseSolutions == null || (exerciseSolutions.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
            } else {
                page++;
                canLoadMore = false;
                if (exerciseSolutions.size() < 30)
                    hasMore = false;
                // canLoadMore stays false for one second after items are added, so scroll events
                // right after the insert cannot request the next page.
                new Handler().postDelayed(this::allowLoadMore, 1000);
                adapter.addItems(exerciseSolutions);
            }
        } catch (Exception ignored) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs even after an exception above, so the views still match the adapter's contents.
        updateEmptyState(3);
    }

    private void allowLoadMore() {
        canLoadMore = true;
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String error) {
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
        AppUtils.showProgress(getContext(), false, "");
        canLoadMore = true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        updateEmptyState(2);
    }
}
