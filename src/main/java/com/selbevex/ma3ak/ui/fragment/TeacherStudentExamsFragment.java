/*
 * Shows one category's student exam records for the logged-in teacher in a paged list with
 * pull-to-refresh, removes a student from an exam after a confirmation dialog, and opens a solved
 * exam's report. Pages come from ExamPresenter.loadExams and return through showExams. The scroll
 * listener, refreshList and the result callbacks share canLoadMore, hasMore and pageIndex. To view
 * a report, the fragment first looks for a cached rp<exam>_<student> archive; if none exists it
 * asks the presenter to build one, downloads the URL that arrives in showSaveExamResult, extracts
 * it and opens its index.html in WebViewActivity.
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

import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ExamPresenter;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.view.ExamSaveResultView;
import com.selbevex.ma3ak.mvp.adapters.TeacherStudentsExamProgressAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.ui.activities.TeacherStudentProgressActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.downloader.OnDownloadListener;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherStudentExamsFragment extends Fragment implements ExamSaveResultView {
    /**
     * Read from the arguments in onCreate and sent with every page request.
     */
    private long categoryId;
    /**
     * Loaded from PrefsCache in onViewCreated; loadNextPage and removeStudent read the teacher id
     * from it, so it must be set before the first load.
     */
    private LoginModel loginModel;
    /**
     * Gate for the scroll listener: false while a page request is in flight and for one second
     * after a page arrives, and true again after allowLoadMore or an error callback.
     */
    private boolean canLoadMore=false;
    /**
     * Set by confirmRemoveStudent together with position, and read by showResponse to drop that
     * row when removal succeeds.
     */
    private ExamsViewModelDTO removingExam;
    private int position;
    /**
     * Set by viewExamResult; showSaveExamResult and the download callback build file names from
     * it.
     */
    private ExamsViewModelDTO selectedExam;
    /**
     * Index of the last page received; -1 means none yet, so the next request asks for page 0.
     */
    int pageIndex=-1;
    /**
     * Cleared once a page with fewer than 30 items, or no items, arrives; only refreshList sets it
     * again.
     */
    private boolean hasMore = true;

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

    TeacherStudentsExamProgressAdapter adapter;
    /**
     * Created with the fragment itself as its view, so its results come back through the callbacks
     * below.
     */
    ExamPresenter presenter=new ExamPresenter(this);
    Unbinder unbinder;
    /**
     * True between onResume and onPause. A report that finishes while the screen is paused is extracted but
     * not opened.
     */
    private boolean resumed;

    /**
     * Hides the swipe spinner at once, because the progress dialog from loadNextPage shows loading
     * instead. It then resets the list and paging state to their start values and requests page 0.
     */
    private void refreshList() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearExams();
        canLoadMore=false;
        hasMore =true;
        pageIndex=-1;
        loadNextPage();
    }

    /**
     * Sends TeacherId, ExamId and StudentId to the presenter. The answer arrives in showResponse,
     * which hides this progress dialog. The confirm dialog is dismissed as soon as the request is
     * sent, not when it ends.
     */
    private void removeStudent(ExamsViewModelDTO exam,MessageDialog messageDialog){
        AppUtils.showProgress(getContext(),true,getString(R.string.please_wait));
        Map<String,Object> body=new HashMap<>();
        body.put("TeacherId",loginModel.getTeacher().getId());
        body.put("ExamId",exam.getExamId());
        body.put("StudentId",exam.getStudentId());

        presenter.submitForm(body);
        messageDialog.dismissAnimated();
    }

    /**
     * categoryId goes into the arguments, so it survives the fragment being made again.
     */
    public static TeacherStudentExamsFragment newInstance(long category) {
        TeacherStudentExamsFragment myFragment = new TeacherStudentExamsFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", category);
        myFragment.setArguments(args);
        return myFragment;
    }

    // Extracts the downloaded report archive and, if the fragment is resumed, opens its index page.
    private void openExtractedExam(ExamsViewModelDTO exam,String ext) {
        File downloadsCachePath=new File(AppConstants.downloadsCachePath);
        String url="file://"+downloadsCachePath.toString()+"/extracted2/rp"+exam.getExamId()+"_"+exam.getStudentId()+"/";
        String destination=downloadsCachePath.toString()+"/extracted2/rp"+exam.getExamId()+"_"+exam.getStudentId()+"/";

        // Any extension ending in zip goes to zip4j. Every other extension is treated as RAR and
        // passed to Junrar with the extension as given.
        try { if (ext.endsWith("zip")){
            String file= exam.getExamId()+"_"+exam.getStudentId()+".zip";
            new ZipFile(AppConstants.downloadsCachePath+"rp"+file, "".toCharArray()).extractAll(destination);
        } else {
            Junrar.extract(AppConstants.downloadsCachePath+"rp"+exam.getExamId()+"_"+exam.getStudentId()+ext,destination);
        } } catch (Exception e) {
            // Deletes the archive that failed to extract, so the next viewExamResult finds no
            // cached file and requests a fresh report.
            String archive = ext.endsWith("zip") ? exam.getExamId()+"_"+exam.getStudentId()+".zip" : exam.getExamId()+"_"+exam.getStudentId()+ext;
            new File(AppConstants.downloadsCachePath+"rp"+archive).delete();
            onNoInternet();
            // The retry toast is skipped while the fragment is paused.
            if (resumed) AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }

        // Only a resumed fragment hides the progress and starts WebViewActivity. Otherwise the
        // extracted folder is left in place, and the next view extracts the cached archive again.
        if (resumed) {
            onNoInternet();
            Intent i = new Intent(getContext(), WebViewActivity.class);
            // The page path is handed over through a static field on WebViewActivity, so it must
            // be set before startActivity.
            WebViewActivity.contentPath =
                    url + "index.html";
            startActivity(i);
        }
    }

    /**
     * Closes the load gate before requesting, and it reopens when a page arrives or the request
     * fails. If the call throws, the gate stays closed and only a pull-to-refresh requests again.
     */
    private void loadNextPage() {
        try {
            canLoadMore=false;
            AppUtils.showProgress(getContext(),true,getString(R.string.loading));
            // Requests the page after the last one received; pageIndex itself advances only in
            // showExams.
            presenter.loadExams(categoryId,loginModel.getTeacher().getId(),pageIndex+1);
        } catch (Exception ignored){
            AppUtils.showProgress(getContext(),false,"");
        }
    }


    /**
     * When the adapter has rows, the list is shown and both other views are hidden, whatever err
     * is. With no rows, err 2 shows only networkErroreView and any other value shows emptyView. If
     * anything throws, the list is shown and the other two views are hidden.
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


    private void showLoading() {
        AppUtils.showProgress(getContext(),true,getString(R.string.loading));
    }

    /**
     * showExams posts this with a one-second delay, so scrolling right after a page lands does not
     * request the next one.
     */
    private void allowLoadMore() {
        canLoadMore=true;
    }

    /**
     * A tap on any row opens that exam's report through viewExamResult.
     */
    private void onExamClicked(RecyclerView parent, int position, View view) {
        viewExamResult(adapter.getExam(position));
    }

    /**
     * Keeps exam and position for showResponse, then asks for confirmation. The confirm button
     * calls removeStudent, and cancel only closes the dialog. A failure while building the dialog
     * only hides the progress.
     */
    public void confirmRemoveStudent(ExamsViewModelDTO exam,int position){
        try {
            removingExam=exam;
            this.position=position;
            MessageDialog mMessageDialog = new MessageDialog(getContext(), 3);
            mMessageDialog.setTitleText(getString(R.string.remove_teacher));
            mMessageDialog.setContentText(getString(R.string.remove_teacher_message));
            mMessageDialog.setCancelText(getString(R.string.cancel));
            mMessageDialog.setConfirmText(getString(R.string.remove));
            mMessageDialog.setShowCancelButton(true);
            mMessageDialog.setCancelClickListener(MessageDialog::cancel);
            mMessageDialog.setConfirmClickListener(messageDialog -> {
                removeStudent(exam,messageDialog);
            });
            mMessageDialog.show();
        } catch (Exception e){
            onNoInternet();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        categoryId = getArguments().getLong("category_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_student_exams, container, false);
        // Keeps the Unbinder that onDestroyView releases.
        unbinder= ButterKnife.bind(this,view);

        return view;
    }




    /**
     * After unbind the bound view fields are null until onCreateView binds again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only status 200 goes on. For exam 42 and a URL with extension ".zip", the cache file is
     * rp42_<student id>.zip. If it already exists it is opened straight away; otherwise it is downloaded first.
     * An empty URL ends here with no message.
     */
    @Override
    public void showSaveExamResult(SaveExamResultDTO resultDTO) {
        try {
            // Hides the progress shown by viewExamResult before deciding what to do next.
            onNoInternet();
            if (resultDTO.getResponse().getStatus()==200){
                String resultsPath= AppConstants.downloadsCachePath;
                // The extension comes from the returned URL. For a .zip or .rar URL, the cached
                // name therefore matches what viewExamResult looks for next time.
                String fileName="rp"+selectedExam.getExamId()+"_"+selectedExam.getStudentId()+ AppUtils.getFileExtension(resultDTO.getResponse().getResult().getUrl());
                if (!resultDTO.getResponse().getResult().getUrl().isEmpty()) {
                    // A file that is already cached skips the download.
                    if (!com.blankj.utilcode.util.FileUtils.isFileExists(resultsPath + fileName)) {
                        DownloadRequest download=PRDownloader.download(resultDTO.getResponse().getResult().getUrl(),resultsPath,fileName).build();

                        // Shows the progress again while downloading; the pause, cancel and
                        // progress listeners do nothing.
                        download.setOnStartOrResumeListener(() -> showLoading());
                        download.setOnPauseListener(() -> {
                        });

                        download.setOnCancelListener(() -> {
                        });
                        download.setOnProgressListener(progress -> {
                        });

                        download.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                onNoInternet();
                                // Passes the URL's extension so extraction picks zip or RAR the
                                // same way the file was named. selectedExam is read at the moment
                                // the download finishes.
                                openExtractedExam(selectedExam,AppUtils.getFileExtension(resultDTO.getResponse().getResult().getUrl()));

                            }

                            @Override
                            public void onError(Error deviceError) {
                                // On a download error, shows the error and hides the progress;
                                // nothing is opened or deleted.
                                AppUtils.showErrorToast(getContext(),deviceError);
                                onNoInternet();
                            }
                        });

                    } else {
                        openExtractedExam(selectedExam,AppUtils.getFileExtension(resultDTO.getResponse().getResult().getUrl()));

                    }
                }

            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e){
            // Any exception, for example from a null response or result, ends with a retry toast.
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNoInternet() {
        // Only hides the progress dialog; the other callbacks call it for that purpose too.
        AppUtils.showProgress(getContext(),false,"");
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * An unsolved exam only gets a toast. A cached rp<id>_<student>.zip is preferred over .rar, and a report
     * is requested only when neither exists, as {"name": method, "params": {"result": [...]}}.
     * solutionResult must parse as a JSON array; Gson throws otherwise and the catch shows a
     * toast.
     */
    public void viewExamResult(ExamsViewModelDTO exam) {
        try {
            if (AppUtils.isNotEmpty(exam.getSolutionResult())) {
                // The host must be TeacherStudentProgressActivity; any other host fails this cast,
                // and the catch shows a retry toast. Without storage permission, nothing happens
                // here.
                if (((TeacherStudentProgressActivity) getActivity()).checkStoragePermissions()) {

                    // Stored before the branches, so both the cached path and the later
                    // showSaveExamResult use this exam.
                    selectedExam = exam;
                    String resultsPath = AppConstants.downloadsCachePath;
                    String fileName = "rp" + selectedExam.getExamId() + "_" + selectedExam.getStudentId();

                    if (com.blankj.utilcode.util.FileUtils.isFileExists(resultsPath + fileName + ".zip")) {
                        openExtractedExam(selectedExam, ".zip");
                    } else if (com.blankj.utilcode.util.FileUtils.isFileExists(resultsPath + fileName + ".rar")) {
                        openExtractedExam(selectedExam, ".rar");
                    } else {
                        JsonObject param = new JsonObject();
                        JsonObject params = new JsonObject();

                        params.add("result", new Gson().fromJson(exam.getSolutionResult(), JsonArray.class));
                        String method;
                        // Example: type 1 asks for buildExamReport, while type 2 or any other
                        // value asks for buildExerReport.
                        if (exam.getExamTypeId() == 1) {
                            method = "buildExamReport";
                        } else {
                            method = "buildExerReport";
                        }
                        param.addProperty("name", method);
                        param.add("params", params);

                        // The progress shown here is hidden by showSaveExamResult or by the
                        // download callbacks.
                        AppUtils.showProgress(getContext(), true, getString(R.string.loading));
                        presenter.saveExamAnswers(param);

                    }
                }
            } else {
                AppUtils.showToast(getString(R.string.not_solved_yet), AppConstants.noSelectionIndex);
            }
        }catch (Exception e){
            onNoInternet();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showExams(List<ExamsViewModelDTO> list) {
        try {
            AppUtils.showProgress(getContext(),false,"");

            // A null list, or an empty list while the adapter is also empty, only clears hasMore.
            // Example: with pageIndex -1 and 30 items, pageIndex becomes 0, hasMore stays true,
            // and page 1 is asked for next. With 12 items, hasMore becomes false. An empty later
            // page still advances pageIndex and clears hasMore.
            if (list != null && (list.size() != 0 || adapter.getItemCount() != 0)){

                pageIndex++;
                canLoadMore=false;
                // a page shorter than 30 items is the last one
                if (list.size()<30){
                    hasMore =false;
                }

                // Keeps the gate closed for one second, so the rows being added do not trigger
                // another request at once.
                new Handler().postDelayed(this::allowLoadMore,1000);
                adapter.addExams(list);
            } else {
                hasMore =false;
            }
        } catch (Exception e){
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        // Runs even after an exception, with a value other than 2, so an empty list shows
        // emptyView.
        updateEmptyState(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            noDataMessage.setText(getString(R.string.no_exams_found));

            // Must be read before loadNextPage below, which takes the teacher id from it.
            loginModel=PrefsCache.getInstance().getObject("user_data",LoginModel.class);

            myStudent.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
            myStudent.setLayoutManager(linearLayoutManager);
            adapter = new TeacherStudentsExamProgressAdapter(TeacherStudentExamsFragment.this, new ArrayList<>());

            // canLoadMore and hasMore decide paging, so the listener's own threshold, loading and
            // last-page hooks are given fixed answers.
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
            itemClickSupport.setOnItemClickListener(this::onExamClicked);
            swipeRefreshLayout.setOnRefreshListener(this::refreshList);
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // The first page request. If anything above throws, the catch swallows it and no page
            // is asked for.
            loadNextPage();
        }catch (Exception ignored){}
    }

    @Override
    public void showResponse(GeneralResponceDTO response) {
        try {
            AppUtils.showProgress(getContext(),false,"");
            String msg;
            int type;

            // Only 200 removes the stored row; every other code leaves the list as it is. Code 3
            // shows its own toast, redraws the list and returns before the shared toast below.
            if (response.code==200){
                adapter.removeExam(removingExam,position);
                msg=getString(R.string.removed_successfully);
                type=AppConstants.defaultIndex;
            } else {
                if (response.code==2){
                    msg=getString(R.string.exam_not_belongs);
                } else if (response.code==3){
                    AppUtils.showToast(getString(R.string.student_already_removed), AppConstants.noSelectionIndex);
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    msg=getString(R.string.try_again);
                }
                type=AppConstants.noSelectionIndex;
            }
            AppUtils.showToast(msg, type);
        } catch (Exception e){
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(),false,"");
        // Reopens the gate, so the next scroll to the end retries; an empty list shows
        // networkErroreView.
        canLoadMore=true;
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);

        updateEmptyState(2);
    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(),false,"");
    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(getContext(),false,"");
        // Reopens the gate like onNetworkError, but an empty list shows emptyView instead.
        canLoadMore=true;
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        updateEmptyState(1);
    }
}
