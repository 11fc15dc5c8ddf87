/*
 * Lists the exams of the logged-in student, or of a student chosen from a parent's children, and
 * opens exam and report archives in WebViewActivity. initScreen fills the spinner from the cached
 * user data. Choosing a student resets the paging fields and calls loadExams, and the presenter's
 * reply comes back in showExams, which appends the page and advances pageIndex. pageIndex,
 * readyForNextPage and hasMorePages are shared by onResume, showStudent, onRefreshExams, the
 * scroll listener and showExams, and every reset sets all three together. Exams download straight
 * into the cache and open through openExam. A report first goes through the server:
 * downloadSolutionReport sets selectedExam and calls saveResult, and showSaveExamResult then
 * downloads the file and calls openReport.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.request.DownloadRequest;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.StudentExamResultPresenter;
import com.selbevex.ma3ak.view.ExamResultView;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.mvp.adapters.StudentExamsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.downloader.PRDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentExamsActivity extends BaseActivity implements ExamResultView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar1)
    Toolbar toolbar1;
    @BindView(R.id.studentAvatar)
    CircleImageView studentAvatar;
    @BindView(R.id.studentsSPR)
    AppCompatSpinner studentsSPR;
    @BindView(R.id.examsRC)
    RecyclerView examsRC;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initScreen, so it stays null until setup reaches that line.
     */
    StudentExamsAdapter examsAdapter;

    /**
     * Set true in onResume and false in onPause. openExam and openReport start WebViewActivity
     * only while it is true, so an archive that finishes downloading while the screen is hidden is
     * unpacked but not shown.
     */
    boolean isResumed = false;

    /**
     * Holds either the single student account or all of the parent's children. Spinner positions
     * index straight into it because the names are added in the same order.
     */
    List<StudentModel> students = new ArrayList<>();

    private LoginModel loginModel;

    /**
     * The presenter gets this activity as its view, and its results return through the
     * ExamResultView callbacks below.
     */
    StudentExamResultPresenter examsPresenter = new StudentExamResultPresenter(this);

    /**
     * Gates scroll-triggered loads. It is false while a request is pending and for one second
     * after a page arrives, and enableLoadMore sets it back to true.
     */
    private boolean readyForNextPage = false;
    /**
     * Index of the last page received. -1 means none yet, so the first request asks for page 0.
     */
    int pageIndex = -1;
    /**
     * Cleared when a reply is null, is empty while the list is empty, or holds fewer than 30
     * items.
     */
    private boolean hasMorePages = true;

    private StudentModel currentStudent;
    /**
     * Set by downloadSolutionReport before the server call. showSaveExamResult and its download
     * callback read it to name and open the report.
     */
    private ExamsViewModelDTO selectedExam;
    /**
     * Starts true, so the first onResume after onCreate does not reload; that first load comes
     * from showStudent through the spinner selection. Every later resume reloads from page 0.
     */
    private boolean skipNextResume = true;
    /**
     * Read in initScreen from the startFromNotificationKey intent extra, defaulting to false.
     */
    private boolean returnToSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exams);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initScreen();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (!skipNextResume) {
            // Same reset as showStudent and onRefreshExams. With pageIndex back at -1, loadExams
            // requests page 0 again.
            swipeRefreshLayout.setRefreshing(false);
            examsAdapter.clearItems();
            readyForNextPage = false;
            hasMorePages = true;
            pageIndex = -1;
            loadExams();
        } else
            skipNextResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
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

    @Override
    public void onBackPressed() {
        // When this is the only activity of the task, go back through the splash screen
        if(returnToSplash){
            ActivityManager mngr = (ActivityManager) getSystemService( ACTIVITY_SERVICE );

            // Entry 0 is taken as the current task. One activity, with this class on top, means
            // nothing would remain below it after going back.
            List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);

            if(taskList.get(0).numActivities == 1 &&
                    taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Intent intent = new Intent(this,SplashActivity.class);
                // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task in place of
                // this one, and finish then closes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    private void showStudent(StudentModel studentModel) {
        // The list and paging state are cleared before loading, so pages of two students are never
        // mixed.
        currentStudent = studentModel;
        swipeRefreshLayout.setRefreshing(false);
        examsAdapter.clearItems();
        readyForNextPage = false;
        hasMorePages = true;
        pageIndex = -1;

        Picasso picassoInstance = Picasso.get();
        RequestCreator avatar = picassoInstance.load("https://portal.example/" + studentModel.getPhoto());
        // The same default image covers both the loading state and a failed load.
        avatar.placeholder(R.drawable.img_default_user);
        avatar.error(R.drawable.img_default_user);
        avatar.into(studentAvatar);

        loadExams();
    }

    private void enableLoadMore() {
        readyForNextPage = true;
    }

    private void loadExams() {
        try {
            // Cleared before the request, so scroll events during it cannot start a second request
            // for the same page.
            readyForNextPage = false;
            AppUtils.showProgress(StudentExamsActivity.this, true, getString(R.string.loading));
            // Asks for the page after the last one received. For example, after pages 0 and 1
            // pageIndex is 1, so page 2 is requested. If this throws, for instance when
            // currentStudent is null, the progress dialog is hidden again.
            examsPresenter.loadExamList(currentStudent.getId(), pageIndex + 1);
        } catch (Exception ignored) {
            AppUtils.showProgress(StudentExamsActivity.this, false, "");
        }
    }

    private void initScreen() {
        try {
            returnToSplash = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey,false);

            // PRDownloader must be initialized before downloadExam or showSaveExamResult build a
            // request.
            PRDownloader.initialize(getApplicationContext());

            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

            // A student account has a student object; otherwise the parent's children are listed.
            if (loginModel.getStudent() != null)
                students.add(loginModel.getStudent());
            else
                students.addAll(loginModel.getParent().getStudentModels());

            // With an empty list, get(0) throws and the catch below skips the rest of the setup
            // without any message.
            currentStudent = students.get(0);

            List<String> studentNames = new ArrayList<>();
            for (StudentModel student : students)
                studentNames.add(student.getFullName());
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StudentExamsActivity.this, R.layout.simple_spinner_item_center, studentNames);
            studentsSPR.setAdapter(arrayAdapter);
            studentsSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(StudentExamsActivity.this, R.drawable.white_rounded_bg));
            studentsSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    showStudent(students.get(i));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            examsRC.setItemAnimator(new DefaultItemAnimator());
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            examsRC.setLayoutManager(linearLayoutManager);
            examsAdapter = new StudentExamsAdapter(StudentExamsActivity.this, new ArrayList<ExamsViewModelDTO>());
            // The overrides return a threshold of 0, never loading and never the last page. Paging
            // is therefore decided only by readyForNextPage and hasMorePages inside loadMore.
            examsRC.addOnScrollListener(new EndlessScrollListener2(linearLayoutManager) {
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
                    if (readyForNextPage && hasMorePages)
                        loadExams();
                }
            });
            examsRC.setAdapter(examsAdapter);
            ItemClickSupport.from(examsRC).setOnItemClickListener((recyclerView, position, v) -> onExamClicked(recyclerView, position, v));

            // Pull-to-refresh reloads the current student from page 0.
            swipeRefreshLayout.setOnRefreshListener(() -> onRefreshExams());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        } catch (Exception ignored) {
        }
    }

    private void onExamClicked(RecyclerView recyclerView, int position, View v) {
        examsAdapter.getItem(position);
    }

    private void onRefreshExams() {
        // Unlike showStudent, this keeps currentStudent and the avatar and only restarts paging.
        swipeRefreshLayout.setRefreshing(false);
        examsAdapter.clearItems();
        readyForNextPage = false;
        hasMorePages = true;
        pageIndex = -1;
        loadExams();
    }

    @Override
    public void hideLoading() {
        AppUtils.showProgress(StudentExamsActivity.this, false, "");
    }

    @Override
    public void showError(String message) {
        // The message argument is not shown; the user sees a generic try-again toast.
        AppUtils.showProgress(StudentExamsActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    /**
     * Server reply to the saveResult call made in downloadSolutionReport, which sets selectedExam
     * first. On status 200 the report is cached as "rp" + examId + "_" + studentId + extension, e.g.
     * exam 42 of student 7 with a .zip URL gives "rp42_7.zip". These are the names
     * downloadSolutionReport checks before asking the server again. An empty URL does nothing
     * further.
     */
    @Override
    public void showSaveExamResult(SaveExamResultDTO saveExamResultDTO) {
        try {
            hideLoading();
            if (saveExamResultDTO.getResponse().getStatus() == 200) {
                String cachePath = AppConstants.downloadsCachePath;
                // The extension comes from the report URL, so a cached file is only found again if
                // the server returns the same extension.
                String fileNAme = "rp" + selectedExam.getExamId() + "_" + selectedExam.getStudentId() + AppUtils.getFileExtension(saveExamResultDTO.getResponse().getResult().getUrl());
                if (!saveExamResultDTO.getResponse().getResult().getUrl().isEmpty()) {
                    // An existing file skips the download and opens at once.
                    if (!FileUtils.isFileExists(cachePath + fileNAme)) {
                        DownloadRequest task = PRDownloader.download(saveExamResultDTO.getResponse().getResult().getUrl(), cachePath, fileNAme).build();
                        task.setOnStartOrResumeListener(() -> {
                            // The loading dialog appears when the transfer starts or resumes.
                            // openReport or onError closes it.
                            showLoadingDialog();
                        });
                        task.setOnPauseListener(() -> {
                        });
                        task.setOnCancelListener(() -> {
                        });
                        task.setOnProgressListener(progress -> {
                        });
                        task.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The extension is taken from the URL again here, so openReport
                                // unpacks the same file name that was downloaded.
                                openReport(selectedExam, AppUtils.getFileExtension(saveExamResultDTO.getResponse().getResult().getUrl()));
                            }

                            @Override
                            public void onError(Error anError) {
                                AppUtils.showErrorToast(StudentExamsActivity.this, anError);
                                hideLoading();
                            }
                        });
                    } else {
                        openReport(selectedExam, AppUtils.getFileExtension(saveExamResultDTO.getResponse().getResult().getUrl()));
                    }
                }
            } else
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        } catch (Exception e) {
            // Any exception, such as a missing response or result, ends in the generic toast.
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showExams(List<ExamsViewModelDTO> exams) {
        try {
            AppUtils.showProgress(StudentExamsActivity.this, false, "");
            // A null reply, or an empty reply while the list is still empty, stops paging and
            // leaves pageIndex unchanged. An empty reply when rows already exist takes the else
            // branch: it advances pageIndex and stops paging because 0 is less than 30.
            if (exams == null || (exams.size() == 0 && examsAdapter.getItemCount() == 0))
                hasMorePages = false;
            else {
                // Example: a first reply of 30 items makes pageIndex 0 and leaves hasMorePages
                // true. A second reply of 12 makes pageIndex 1 and sets hasMorePages false.
                pageIndex++;
                readyForNextPage = false;
                if (exams.size() < 30)
                    hasMorePages = false;
                // readyForNextPage turns true only one second later, so scroll events in that
                // interval load nothing.
                new Handler().postDelayed(this::enableLoadMore, 1000);
                examsAdapter.addItems(exams);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void showNetworkError() {
        AppUtils.showProgress(StudentExamsActivity.this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onRequestCompleted() {
        AppUtils.showProgress(StudentExamsActivity.this, false, "");
    }

    private void showLoadingDialog() {
        AppUtils.showProgress(StudentExamsActivity.this, true, getString(R.string.loading));
    }

    /**
     * Unpacks the cached "ex" + examId archive into extracted2/ex<examId>/ under the downloads
     * cache and shows its index.html.
     */
    private void openExam(ExamsViewModelDTO examModel) {
        try {
            File file = new File(AppConstants.downloadsCachePath);
            String filePath = "file://" + file.toString() + "/extracted2/ex" + examModel.getExamId() + "/";
            String folderPath1 = file.toString() + "/extracted2/ex" + examModel.getExamId() + "/";
            // The archive type is chosen from the exam URL. A URL ending in "zip" reads
            // ex<examId>.zip; anything else is treated as RAR under the URL's own extension.
            if (examModel.getExamUrl().endsWith("zip")) {
                String fileName = examModel.getExamId() + ".zip";
                new ZipFile(AppConstants.downloadsCachePath + "ex" + fileName, "".toCharArray()).extractAll(folderPath1);
            } else {
                try {
                    Junrar.extract(AppConstants.downloadsCachePath + "ex" + examModel.getExamId() + AppUtils.getFileExtension(examModel.getExamUrl()), folderPath1);
                } catch (Exception ignore) {
                    // The broken archive is deleted so that the next downloadExam finds no cached
                    // file and downloads it again.
                    new File(AppConstants.downloadsCachePath + "ex" + examModel.getExamId() + AppUtils.getFileExtension(examModel.getExamUrl())).delete();
                    AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                    return;
                }
            }
            if (isResumed) {
                Intent intent = new Intent(StudentExamsActivity.this, WebViewActivity.class);
                // contentPath is a static field on WebViewActivity, so it must be set before
                // startActivity.
                WebViewActivity.contentPath = filePath + "index.html";
                // Unlike openReport, the intent also carries ForExam and the exam as JSON.
                intent.putExtra("ForExam",true);
                intent.putExtra("ExamDTO",new Gson().toJson(examModel));
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    private void showDownloadProgress() {
        AppUtils.showProgress(StudentExamsActivity.this, true, getString(R.string.loading));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls the two permission callbacks at the
        // end of the class. Both are empty, so granting does not resume a download; the next tap
        // finds the permission held.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, StudentExamsActivity.this);
    }

    /**
     * Checked by both download methods, which use request code 1000.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public void downloadExam(final ExamsViewModelDTO examModel) {
        // Without storage permission it only requests it and returns; nothing is downloaded in the
        // same call.
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, storagePermissions);
            builder.setRationale(getString(R.string.fils_perms));
            builder.setPositiveButtonText(R.string.dialog_ok);
            builder.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(builder.build());
            return;
        }
        String cachePath = AppConstants.downloadsCachePath;
        // Cached as "ex" + examId + the URL's extension; for example, exam 42 with a URL ending in
        // ".rar" gives "ex42.rar". openExam rebuilds this same name.
        String fileNAme = "ex" + examModel.getExamId() + AppUtils.getFileExtension(examModel.getExamUrl());
        if (!FileUtils.isFileExists(cachePath + fileNAme)) {
            // The file is fetched from the API server's Uploads/Exams folder, with examUrl
            // appended as a relative path.
            DownloadRequest task = PRDownloader.download(com.selbevex.ma3ak.network.ApiClient.serverUrl() + "ws/Uploads/Exams/" + examModel.getExamUrl(), cachePath, fileNAme).build();
            task.setOnStartOrResumeListener(() -> {
                showDownloadProgress();
            });
            task.setOnPauseListener(() -> {
            });
            task.setOnCancelListener(() -> {
            });
            task.setOnProgressListener(progress -> {
            });
            task.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // The dialog closes before unpacking, so extraction runs with no progress
                    // shown.
                    hideLoading();
                    openExam(examModel);
                }

                @Override
                public void onError(Error anError) {
                    AppUtils.showErrorToast(StudentExamsActivity.this, anError);
                    hideLoading();
                }
            });
        } else {
            openExam(examModel);
        }
    }

    /**
     * Order matters. With no solution result it shows a toast, and without permission it sends a
     * request. A cached rp<exam>_<student>.zip or .rar opens with no server call. Otherwise the
     * server builds the report.
     */
    public void downloadSolutionReport(final ExamsViewModelDTO examModel) {
        try {

            if (!AppUtils.isNotEmpty(examModel.getSolutionResult())) {
                AppUtils.showToast(getString(R.string.not_solved_yet), AppConstants.noSelectionIndex);
                return;
            }

            if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
                PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, storagePermissions);
                builder.setRationale(getString(R.string.fils_perms));
                builder.setPositiveButtonText(R.string.dialog_ok);
                builder.setNegativeButtonText(R.string.dialog_cancel);
                EasyPermissions.requestPermissions(builder.build());
                return;
            }

            // Must be set before saveResult, because the reply handler names the report from this
            // exam.
            selectedExam = examModel;
            String report = AppConstants.downloadsCachePath + "rp" + selectedExam.getExamId() + "_" + selectedExam.getStudentId();

            if (FileUtils.isFileExists(report + ".zip")) {
                openReport(selectedExam, ".zip");
                return;
            } else if (FileUtils.isFileExists(report + ".rar")) {
                openReport(selectedExam, ".rar");
                return;
            }

            JsonObject jsonObject = new JsonObject();
            JsonObject params = new JsonObject();
            // The stored solution result must parse as a JSON array. Otherwise Gson throws and the
            // catch shows the try-again toast.
            params.add("result", (new Gson()).fromJson(examModel.getSolutionResult(), JsonArray.class));

            // An exam type id of 1 asks for "buildExamReport"; every other type asks for
            // "buildExerReport".
            jsonObject.addProperty("name", (examModel.getExamTypeId() == 1 ? "buildExamReport" : "buildExerReport"));
            jsonObject.add("params", params);
            AppUtils.showProgress(StudentExamsActivity.this, true, getString(R.string.loading));
            examsPresenter.saveResult(jsonObject);
        } catch (Exception ignored) {
            hideLoading();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Same layout as openExam with the "rp" prefix and "_" + the student's id, so that two children
     * of a parent keep their own reports. Any extension not ending in "zip", such as
     * ".rar", takes the second branch. Unlike openExam, only a failed extraction is caught, and it
     * opens nothing.
     */
    private void openReport(final ExamsViewModelDTO examModel, String fileExtension) {
        File file = new File(AppConstants.downloadsCachePath);
        String report = "rp" + examModel.getExamId() + "_" + examModel.getStudentId();
        String filePath = "file://" + file.toString() + "/extracted2/" + report + "/";
        String folderPath1 = file.toString() + "/extracted2/" + report + "/";
        try { if (fileExtension.endsWith("zip")) {
            // For zip the file name is fixed to ".zip" rather than the given extension, matching
            // the name showSaveExamResult and downloadSolutionReport use.
            new ZipFile(AppConstants.downloadsCachePath + report + ".zip", "".toCharArray()).extractAll(folderPath1);
        } else
            Junrar.extract(AppConstants.downloadsCachePath + report + fileExtension, folderPath1); } catch (Exception ignored) {
            // The failed archive is removed, so the next downloadSolutionReport finds no cached
            // copy and asks the server again.
            new File(AppConstants.downloadsCachePath + report + (fileExtension.endsWith("zip") ? ".zip" : fileExtension)).delete();
            hideLoading();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }
        if (isResumed) {
            // The dialog is closed only on this path, just before WebViewActivity starts.
            hideLoading();
            Intent intent = new Intent(StudentExamsActivity.this, WebViewActivity.class);
            WebViewActivity.contentPath = filePath + "index.html";
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

}
