/*
 * Shows a student's exams in a paged grid and opens an exam or its solution report as a local HTML
 * package. A spinner picks the student. Each selection, swipe refresh and later resume clears the
 * list and calls loadExams; the presenter answers through showExams, which appends the page and
 * re-arms the next scroll-triggered request. The public methods downloadExam and
 * openSolutionReport fetch an archive into the downloads cache, extract it under extracted2 and
 * start WebViewActivity through its static contentPath. The report path first goes through
 * presenter.saveExamResult and continues in showSaveExamResult, with selectedExam as the state
 * shared between the request and its callback.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.selbevex.ma3ak.presenter.ExamResultPresenter;
import com.selbevex.ma3ak.view.ExamSubmitView;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.mvp.adapters.StudentCreatedExamsAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.ScreenUtils;

import com.downloader.PRDownloader;

import de.hdodenhof.circleimageview.CircleImageView;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Serves as the presenter's view and as the EasyPermissions callback target; the paging fields
 * pageIndex, hasMorePages and loading are reset together wherever the list is reloaded from the
 * first page.
 */
public class StudentCreatedExamsActivity extends BaseActivity implements ExamSubmitView, EasyPermissions.PermissionCallbacks {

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
    private LoginModel loginModel;
    private StudentModel student;
    /**
     * Set in onResume and cleared in onPause; openExamFile and openReportFile check it, so an
     * archive that finishes extracting while the activity is in the background is extracted but
     * not opened.
     */
    boolean resumed = false;
    StudentCreatedExamsAdapter examsAdapter;
    /**
     * Students offered in the spinner, in the same order as the spinner's name list, so a spinner
     * position indexes directly into this list.
     */
    List<StudentModel> students = new ArrayList<>();
    /**
     * The presenter reports back through this activity's showExams, showSaveExamResult, showError,
     * hideProgress and onNetworkError.
     */
    ExamResultPresenter presenter = new ExamResultPresenter(this);

    private void showLoadingDialog() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
    }

    /**
     * Gates scroll paging: loadMore requests a page only while this is true. loadExams and every
     * reset set it false, and resetLoadingFlag sets it true one second after a page has been
     * shown.
     */
    private boolean loading = false;

    /**
     * Re-arms scroll paging; showExams posts it with a delay.
     */
    private void resetLoadingFlag() {
        loading = true;
    }

    private void openExamFile(ExamsViewModelDTO dto) {
        try {
            String basePath = AppConstants.downloadsCachePath;
            String path = "file://" + new File(basePath).toString()+"/extracted2/studen_ex" + dto.getExamId() + "/";
            String extractPath = new File(basePath).toString()+"/extracted2/" +"studen_ex" + dto.getExamId() + "/";
            String newPath = path + "index.html";
            // Zip or RAR is chosen from the exam URL's ending; any URL not ending in zip goes to
            // Junrar.
            if (dto.getExamUrl().endsWith("zip")) {
                String fileName = "" + dto.getExamId() + ".zip";
                // The zip is opened with an empty password; its name is rebuilt with a literal
                // .zip extension under the same studen_ex prefix that downloadExam uses.
                new ZipFile(basePath + "studen_ex" + fileName, "".toCharArray()).extractAll(extractPath);
            } else {
                try {
                    Junrar.extract(basePath + "studen_ex" + dto.getExamId() + AppUtils.getFileExtension(dto.getExamUrl()), extractPath);
                } catch (Exception e) {
                    // A failed RAR extraction deletes the archive, so the next downloadExam call
                    // finds no file and downloads it again instead of reusing the bad copy.
                    new File(basePath + "studen_ex" + dto.getExamId() + AppUtils.getFileExtension(dto.getExamUrl())).delete();
                    AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                    return;
                }
            }
            if (resumed) {
                Intent intent = new Intent(this, WebViewActivity.class);
                // The content path travels through a static field on WebViewActivity, not the
                // intent, so it must be set before startActivity.
                WebViewActivity.contentPath = newPath;
                intent.putExtra("ForStudentExam", true);
                intent.putExtra("ExamDTO", new Gson().toJson(dto));
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as openExamFile for solution reports under the studen_rp prefix. exitons is the
     * archive extension, as openSolutionReport passes it (".zip" or ".rar"), or as taken from the
     * report URL.
     */
    private void openReportFile(ExamsViewModelDTO dto, String exitons) {
        String basePath = AppConstants.downloadsCachePath;
        String path = "file://" + new File(basePath).toString()+"/extracted2/studen_rp" + dto.getExamId() + "/";
        String extractPath = new File(basePath).toString()+"/extracted2/studen_rp" + dto.getExamId() + "/";
        String newPath = path + "index.html";

        try { if (exitons.endsWith("zip")) {
            String fileName = "" + dto.getExamId() + ".zip";
            new ZipFile(basePath + "studen_rp" + fileName, "".toCharArray()).extractAll(extractPath);
        } else {
            Junrar.extract(basePath + "studen_rp" + dto.getExamId() + exitons, extractPath);
        } } catch (Exception ignored) {
            // On failure the archive is deleted, so openSolutionReport no longer finds it cached
            // and asks the server again; for example, exitons ".rar" with id 7 deletes basePath +
            // "studen_rp7.rar". onNoInternet here only hides the progress dialog.
            new File(basePath + "studen_rp" + dto.getExamId() + (exitons.endsWith("zip") ? ".zip" : exitons)).delete();
            onNoInternet();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }

        if (resumed) {
            // Hides the progress dialog left from the report request or download before the viewer
            // opens.
            onNoInternet();
            Intent intent = new Intent(this, WebViewActivity.class);
            WebViewActivity.contentPath = newPath;
            startActivity(intent);
        }

    }

    /**
     * Switches the list to another student: it clears the items, resets paging so the next request
     * is page 0, and loads the avatar from the student's photo path, using the default user image
     * while loading and on error.
     */
    private void onStudentSelected(StudentModel student) {
        this.student = student;
        // Only the swipe indicator is stopped; the progress dialog from loadExams shows the load.
        swipeRefreshLayout.setRefreshing(false);
        examsAdapter.clearItems();
        loading = false;
        hasMorePages = true;
        pageIndex = -1;
        RequestCreator requestCreator = Picasso.get().load("https://portal.example/" + student.getPhoto());
        requestCreator.placeholder(R.drawable.img_default_user);
        requestCreator.error(R.drawable.img_default_user);
        requestCreator.into(studentAvatar);
        loadExams();
    }

    /**
     * Checked before any archive is downloaded or opened; both the exam and report paths ask for
     * them with request code 1000.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    /**
     * Exam whose report was last requested; set in openSolutionReport and read in
     * showSaveExamResult, which receives only the server result.
     */
    private ExamsViewModelDTO selectedExam;

    /**
     * Requests the page after pageIndex, so the first call after a reset (pageIndex -1) asks for
     * page 0. pageIndex advances only in showExams, so a failed request leaves it unchanged and
     * the next call asks for the same page again.
     */
    private void loadExams() {
        try {
            loading = false;
            AppUtils.showProgress(this, true, getString(R.string.loading));
            presenter.loadExams(student.getId(), pageIndex + 1);
        } catch (Exception e) {
            AppUtils.showProgress(this, false, "");
        }
    }

    private int pageIndex = -1;
    private boolean hasMorePages = true;

    /**
     * Builds the student list from the cached login: a student login yields one entry, otherwise
     * all of the parent's students. An empty list makes students.get(0) throw into the catch,
     * which shows a toast and leaves examsAdapter null; onResume checks for that.
     */
    private void setupViews() {
        try {

            // PRDownloader has to be initialised before downloadExam or showSaveExamResult build
            // download requests.
            PRDownloader.initialize(getApplicationContext());
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            if (loginModel.getStudent() != null) {
                students.add(loginModel.getStudent());
            } else {
                students.addAll(loginModel.getParent().getStudentModels());
            }
            student = students.get(0);
            List<String> studentNames = new ArrayList<>();
            for (StudentModel temp : students) {
                studentNames.add(temp.getFullName());
            }
            studentsSPR.setAdapter(new ArrayAdapter(this,
                    R.layout.simple_spinner_item_center, studentNames));
            studentsSPR.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white_rounded_bg));
            // Every selection, including the spinner's initial one, reloads the list for the
            // chosen student.
            studentsSPR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onStudentSelected(students.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            examsRC.setItemAnimator(new DefaultItemAnimator());
            // One column by default; screens larger than 6 inches, such as a 7-inch tablet, get a
            // two-column grid.
            int elemCount = 1;
            double inch = ScreenUtils.getScreenSizeInches(this);
            if (inch > 6) {
                elemCount = 2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, elemCount);
            examsRC.setLayoutManager(layoutManager);
            examsAdapter = new StudentCreatedExamsAdapter(this, new ArrayList<>());
            examsRC.addOnScrollListener(new EndlessScrollListener2(layoutManager) {
                // These overrides return constants, so paging is gated only by `loading` and
                // `hasMorePages` in `loadMore`.
                @Override
                public boolean isLoading() {
                    return false;
                }

                @Override
                public boolean isLastPage() {
                    return false;
                }

                @Override
                public int getVisibleThreshold() {
                    return 0;
                }

                // Whether a page is actually requested depends on loading having been re-armed by
                // resetLoadingFlag after the last page, and on hasMorePages still being true.
                @Override
                protected void loadMore() {
                    if (loading) {
                        if (hasMorePages) {
                            loadExams();
                        }
                    }
                }
            });
            examsRC.setAdapter(examsAdapter);
            ItemClickSupport.from(examsRC).setOnItemClickListener((recyclerView, position, v) -> onExamItemClick(recyclerView, position, v));

            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
            );
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    private void showDownloadProgress() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
    }

    private void onExamItemClick(RecyclerView recyclerView, int position, View v) {
        examsAdapter.getItem(position);
    }

    /**
     * Stops the swipe indicator at once and reloads from page 0; the progress dialog from
     * loadExams shows the load.
     */
    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        examsAdapter.clearItems();
        loading = false;
        hasMorePages = true;
        pageIndex = -1;
        loadExams();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stusent_created_exams);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Opens AddNewExamActivity for the currently selected student and grade; on return,
        // onResume fetches the list again from page 0.
        if (item.getItemId() == R.id.add_new_exam) {
            Intent intent = new Intent(this, AddNewExamActivity.class);
            intent.putExtra("is_for_student", true);
            intent.putExtra("student_id", student.getId());
            intent.putExtra("grade_id", student.getGradeId());
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // the first resume is covered by the initial spinner selection
        if (firstResume || examsAdapter == null) {
            firstResume = false;
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        examsAdapter.clearItems();
        loading = false;
        hasMorePages = true;
        pageIndex = -1;
        loadExams();
    }


    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);

    }

    @Override
    public void showError(String error) {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void hideProgress() {
        AppUtils.showProgress(this, false, "");
    }

    @Override
    public void showExams(List<ExamsViewModelDTO> exams) {

        try {
            AppUtils.showProgress(this, false, "");
            if (exams == null || (exams.size() == 0 && examsAdapter.getItemCount() == 0)) {
                hasMorePages = false;
                return;
            }
            pageIndex = pageIndex + 1;
            loading = false;
            if (exams.size() < 30) {
                hasMorePages = false;
            }
            // allow the next page to be requested only after a short delay
            Handler handler = new Handler();
            handler.postDelayed(() -> resetLoadingFlag(),
                    1000);

            examsAdapter.addItems(exams);
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    /**
     * Only hides the progress dialog; the download and report code calls it for that purpose, not
     * just when the connection is lost.
     */
    @Override
    public void onNoInternet() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * Without storage permissions it only asks for them and returns; the download starts on a
     * later call once they are held. The archive is stored as studen_ex<id> plus the URL's
     * extension, and an existing file skips the download and goes straight to extraction.
     */
    public void downloadExam(ExamsViewModelDTO dto) {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, storagePermissions)
                    .setRationale(getString(R.string.fils_perms))
                    .setPositiveButtonText(R.string.dialog_ok).setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(builder.build());
            return;
        }

        String basePath = AppConstants.downloadsCachePath;
        String fileName = "studen_ex" + dto.getExamId() + AppUtils.getFileExtension(dto.getExamUrl());


        if (!FileUtils.isFileExists(basePath + fileName)) {

            // The download URL is the server base, then ws/Uploads/Exams/, then the exam's stored
            // URL.
            DownloadRequest downloader = PRDownloader.download(com.selbevex.ma3ak.network.ApiClient.serverUrl() + "ws/Uploads/Exams/" + dto.getExamUrl(),
                    basePath, fileName).build();

            downloader.setOnStartOrResumeListener(() -> showDownloadProgress());
            downloader.setOnPauseListener(() -> {

            });
            downloader.setOnCancelListener(() -> {
            });
            downloader.setOnProgressListener(progress -> {
            });
            downloader.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {

                    // Hides the dialog shown when the download started, before extracting.
                    onNoInternet();
                    openExamFile(dto);
                }

                @Override
                public void onError(Error anError) {
                    AppUtils.showErrorToast(StudentCreatedExamsActivity.this, anError);
                    onNoInternet();
                }
            });
        } else {
            openExamFile(dto);
        }
    }

    /**
     * Opens the solution report for a solved exam, and does nothing but show a toast when no
     * solution result is stored. A cached studen_rp<id>.zip, then .rar, is opened directly;
     * otherwise the stored result is sent to the server to build the report, and the answer
     * arrives in showSaveExamResult.
     */
    public void openSolutionReport(ExamsViewModelDTO dto) {
        try {
            if (!AppUtils.isNotEmpty(dto.getSolutionResult())) {
                AppUtils.showToast(getString(R.string.not_solved_yet), AppConstants.noSelectionIndex);
                return;
            }
            if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
                PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 1000, storagePermissions)
                        .setRationale(getString(R.string.fils_perms))
                        .setPositiveButtonText(R.string.dialog_ok).setNegativeButtonText(R.string.dialog_cancel);
                EasyPermissions.requestPermissions(builder.build());
                return;
            }


            selectedExam = dto;
            String basePath = AppConstants.downloadsCachePath;
            String fileName = "studen_rp" + selectedExam.getExamId();

            if (FileUtils.isFileExists(basePath + fileName + ".zip")) {
                openReportFile(selectedExam, ".zip");
                return;
            }

            if (FileUtils.isFileExists(basePath + fileName + ".rar")) {
                openReportFile(selectedExam, ".rar");
                return;
            }
            JsonObject request = new JsonObject();
            JsonObject params = new JsonObject();
            // The stored result string is parsed as a JSON array; malformed text throws into the
            // catch below, which shows a retry toast.
            params.add("result", new Gson().fromJson(dto.getSolutionResult(), JsonArray.class));
            // Exam type 1 asks for buildExamReport and any other type for buildExerReport, giving
            // a request of the form {"name": …, "params": {"result": […]}}.
            request.addProperty("name", dto.getExamTypeId() == 1 ? "buildExamReport" : "buildExerReport");
            request.add("params", params);
            AppUtils.showProgress(this, true, getString(R.string.loading));
            presenter.saveExamResult(request);
        } catch (Exception e) {
            onNoInternet();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void showSaveExamResult(SaveExamResultDTO result) {
        try {
            // Hides the dialog shown by openSolutionReport before any branch, so each early return
            // leaves no dialog showing.
            onNoInternet();
            if (result.getResponse().getStatus() != 200) {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                return;
            }
            String basePath = AppConstants.downloadsCachePath;
            String fileName = "studen_rp" + selectedExam.getExamId() + AppUtils.getFileExtension(result.getResponse().getResult().getUrl());
            String downloadUrl = result.getResponse().getResult().getUrl();
            if (downloadUrl.isEmpty()) {
                return;
            }

            if (!FileUtils.isFileExists(basePath + fileName)) {

                DownloadRequest downloader = PRDownloader.download(result.getResponse().getResult().getUrl(),
                        basePath, fileName).build();

                downloader.setOnStartOrResumeListener(() -> showLoadingDialog());
                downloader.setOnPauseListener(() -> {

                });
                downloader.setOnCancelListener(() -> {
                });
                downloader.setOnProgressListener(progress -> {
                });
                downloader.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // openReportFile also hides the dialog shown when this download started.
                        openReportFile(selectedExam, AppUtils.getFileExtension(result.getResponse().getResult().getUrl()));
                    }

                    @Override
                    public void onError(Error anError) {
                        AppUtils.showErrorToast(StudentCreatedExamsActivity.this, anError);
                        onNoInternet();
                    }
                });
            } else {
                openReportFile(selectedExam, AppUtils.getFileExtension(result.getResponse().getResult().getUrl()));
            }

        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }
}
