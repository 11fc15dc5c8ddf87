/*
 * Shows one exam's header from a JSON "exam" intent extra and lists the students assigned to it,
 * page by page, through ExamManagerPresenter, whose results come back through the
 * ExamSubmitStatusView callbacks. Paging state (pageIndex, hasMore, pageLoading) is shared by
 * loadExams, showExams, the scroll listener and both refresh paths. The exam content and each
 * student's solution report are downloaded as archives into the downloads cache, extracted under
 * extracted2/, and their index.html is handed to WebViewActivity only while the screen is resumed.
 * Removing a student keeps the row and position in fields from confirmation until the server
 * answers; deleting the whole exam closes the screen on success.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ExamManagerPresenter;
import com.selbevex.ma3ak.view.ExamSubmitStatusView;
import com.selbevex.ma3ak.mvp.adapters.TeacherStudentExamAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.ExamDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.alMo3aserDTO.SaveExamResultDTO;
import com.selbevex.ma3ak.ui.fragment.AddStudentsToExamFragment;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailsActivity extends BaseActivity implements ExamSubmitStatusView, AddStudentsToExamFragment.StudentsAddedListener {
    @BindView(R.id.examsRC)
    RecyclerView examsRC;
    @BindView(R.id.deleteExame)
    TextView deleteExame;
    @BindView(R.id.examName)
    TextView examName;
    @BindView(R.id.gradeName)
    TextView gradeName;
    @BindView(R.id.mterialId)
    TextView mterialId;
    @BindView(R.id.termName)
    TextView termName;
    @BindView(R.id.startDate)
    TextView startDate;
    @BindView(R.id.endDate)
    TextView endDate;
    @BindView(R.id.durationInMin)
    TextView durationInMin;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.viewExame)
    TextView viewExame;
    @BindView(R.id.durationParent)
    LinearLayout durationParent;


    /**
     * Holds every page loaded so far; refreshes empty it with clearExams before asking for page 0
     * again.
     */
    TeacherStudentExamAdapter adapter;
    /**
     * Built with this activity as its view, so each request started here is answered by one of
     * this class's callbacks.
     */
    ExamManagerPresenter presenter = new ExamManagerPresenter(this);
    /**
     * Set in confirmRemoveStudent and read in showResponse when the server reports code 200, so
     * the right row leaves the list.
     */
    private ExamsViewModelDTO pendingRemoveDto;
    /**
     * True between onResume and onPause. Downloads can finish after the user leaves; the open
     * methods then extract but do not launch WebViewActivity.
     */
    boolean resumed;
    private LoginModel loginModel;
    /**
     * Gate for scroll paging: true means the scroll listener may fetch the next page. loadExams
     * sets it false as a request starts, and allowLoadMore sets it true one second after a page
     * arrives.
     */
    private boolean pageLoading = false;
    /**
     * Index of the last page received, -1 before any. Requests ask for pageIndex + 1, so the first
     * asks for page 0 and the next, after page 0 arrives, for page 1.
     */
    int pageIndex = -1;
    /**
     * Becomes false when a page shorter than 30 rows, a null list or an empty first page arrives;
     * only the refresh paths set it true again.
     */
    private boolean hasMore = true;
    /**
     * Parsed from the intent in initViews; its id drives paging, the exam download name, the
     * invite dialog and deletion.
     */
    private ExamDTO examDto;
    private AddStudentsToExamFragment addStudentsFragment;
    /**
     * Remembered by buildReport because the server's answer arrives later in showSaveExamResult,
     * which needs the exam and student ids to name and open the report.
     */
    private ExamsViewModelDTO selectedDto;
    /**
     * All entries are checked together by EasyPermissions; onViewExam and checkStoragePermissions
     * both request them with code 1000.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};
    private boolean removePending;
    /**
     * Adapter position of the row awaiting removal, passed with pendingRemoveDto to removeExam.
     */
    private int pendingRemovePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);
        // Binding must follow setContentView, since initViews writes into the bound views.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite_student, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.invite_student:
                // Needs examDto already parsed; the fragment gets this activity as its
                // StudentsAddedListener.
                addStudentsFragment=AddStudentsToExamFragment.newInstance(examDto.getId(),this);
                addStudentsFragment.show(getSupportFragmentManager(),"");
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
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * The first try fills the header; if it throws, for example when the extra is missing, the
     * error is swallowed and the list setup in the second try still runs.
     */
    private void initViews() {
        try {
            examDto = new Gson().fromJson(getIntent().getStringExtra("exam"), ExamDTO.class);
            examName.setText(examDto.getExamName());
            gradeName.setText(examDto.getGrade());
            termName.setText(examDto.getTermName());
            mterialId.setText(examDto.getMaterial() + "");
            startDate.setText(AppUtils.formatDate(examDto.getStartDate()));
            endDate.setText(AppUtils.formatDate(examDto.getEndDate()));
            // Type id 1 shows the duration row and the view_exam_ label; any other type hides the
            // duration and uses view_excer. buildReport makes the same split between
            // buildExamReport and buildExerReport.
            if (examDto.getExamTypeId()==1L) {
                durationParent.setVisibility(View.VISIBLE);
                viewExame.setText(getString(R.string.view_exam_));
                durationInMin.setText(getString(R.string.duration)+" : "+examDto.getTimeUnitName());
            } else {
                durationParent.setVisibility(View.GONE);
                viewExame.setText(getString(R.string.view_excer));
            }

            if (examDto == null) {
                return;
            }
        } catch (Exception e) {
        }
        try {
            // The stored login supplies the teacher id needed by loadExams and
            // removeStudentFromExam.
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);


            examsRC.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            examsRC.setLayoutManager(mLayoutManager);
            adapter = new TeacherStudentExamAdapter(this, new ArrayList<>());
            // Paging is tracked by this activity's own fields: isLoading and isLastPage report
            // false, and loadMore fetches only when pageLoading (the one-second wait has passed)
            // and hasMore are both true.
            examsRC.addOnScrollListener(new EndlessScrollListener2(mLayoutManager) {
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
                    if (pageLoading && hasMore) {
                        loadExams();
                    }
                }
            });
            examsRC.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // First request, for page 0, since pageIndex starts at -1.
            loadExams();
        } catch (Exception e) {

        }
    }



    /**
     * Clearing pageLoading before the request stops further scrolls from firing a second request
     * for the same page. If anything throws, such as a missing login, the spinner is hidden and no
     * request is made.
     */
    private void loadExams() {
        try {
            pageLoading = false;
            showLoading();
            presenter.loadManagedExams(examDto.getId(),loginModel.getTeacher().getId(),  pageIndex + 1);
        } catch (Exception e) {
            hideLoading();
        }
    }

    /**
     * Resets paging to its starting state and reloads page 0; onRefreshExamsList performs the same
     * reset.
     */
    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        adapter.clearExams();
        pageLoading = false;
        hasMore = true;
        pageIndex = -1;
        loadExams();
    }

    @Override
    public void showExams(List<ExamsViewModelDTO> studentsList) {
        try {
            hideLoading();
            if (studentsList == null || (studentsList.size() == 0 && adapter.getItemCount() == 0)) {
                hasMore = false;
                return;
            }
            pageIndex++;
            pageLoading = false;
            if (studentsList.size() < 30)
                hasMore = false;
            // Re-opens the scroll gate after one second, so a page that just arrived cannot
            // trigger an immediate next fetch.
            new Handler().postDelayed(() -> allowLoadMore(), 1000);
            adapter.addExams(studentsList);
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    public void hideLoading() {
        AppUtils.showProgress(this, false, "");
    }

    private void showLoading() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
    }
    /**
     * Answer to removeStudentFromExam. Code 200 removes the pending row; 2 only informs; 3 redraws
     * the list; 4 reloads everything from page 0; any other code shows try_again.
     */
    @Override
    public void showResponse(GeneralResponceDTO responceDTO) {
        try {
            hideLoading();

            if (responceDTO.code == 200) {
                adapter.removeExam(pendingRemoveDto, pendingRemovePosition);
                AppUtils.showToast(getString(R.string.removed_successfully), AppConstants.defaultIndex);

            } else {
                if (responceDTO.code == 2) {
                    AppUtils.showToast(getString(R.string.exam_not_belongs), AppConstants.noSelectionIndex);
                } else if (responceDTO.code == 3) {
                    AppUtils.showToast(getString(R.string.student_already_removed), AppConstants.noSelectionIndex);
                    adapter.notifyDataSetChanged();
                } else if (responceDTO.code == 4) {
                    AppUtils.showToast(getString(R.string.student_already_solved_exam), AppConstants.noSelectionIndex);
                    onRefreshExamsList();
                } else {
                    AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
                }
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNetworkError() {
        if (removePending) {
            removePending = false;
        }
        hideLoading();
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);

    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Answer to deleteExam; on code 200 the activity finishes, since the exam it shows no longer
     * exists.
     */
    @Override
    public void showResponseStatus(GeneralResponceDTO responceDTO) {
        try {
            hideLoading();

            if (responceDTO.code == 200) {
                AppUtils.showToast(getString(R.string.deleted_successfully), AppConstants.noSelectionIndex);
                finish();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Without storage permissions this tap only requests them and ends. With them, the archive is
     * cached as ex<id> plus the URL's extension; if that file already exists it is extracted and
     * opened without downloading.
     */
    @OnClick(R.id.viewExame)
    public void onViewExam(View view) {
        String path = AppConstants.downloadsCachePath;
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder params = new PermissionRequest.Builder(this, 1000, storagePermissions);
            params.setRationale(getString(R.string.fils_perms));
            params.setPositiveButtonText(R.string.dialog_ok);
            params.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(params.build());
            return;
        } else {
            String fileName = examDto.getId() + AppUtils.getFileExtension(examDto.getExamUrl());

            if (!FileUtils.isFileExists(path + "ex" + fileName)) {
                // The exam URL is relative and is appended to the server base plus
                // ws/Uploads/Exams/; the file is saved in the cache path under the ex-prefixed
                // name that openExam expects.
                DownloadRequest sdExampleTask = PRDownloader.download(com.selbevex.ma3ak.network.ApiClient.serverUrl() + "ws/Uploads/Exams/" + examDto.getExamUrl(), path, "ex" + fileName).build();
                // Only start and completion matter here: the spinner shows on start, and the
                // pause, cancel and progress listeners do nothing.
                sdExampleTask.setOnStartOrResumeListener(() -> showLoading());

                sdExampleTask.setOnPauseListener(() -> {
                });

                sdExampleTask.setOnCancelListener(() -> {

                });

                sdExampleTask.setOnProgressListener(progress -> {

                });
                // On success the exam opens directly; on error the spinner is hidden and the
                // downloader's error is shown.
                sdExampleTask.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        hideLoading();
                        openExam(examDto);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        hideLoading();
                        AppUtils.showErrorToast(ExamDetailsActivity.this, error);
                    }
                });
            } else {
                openExam(examDto);
            }
        }

    }
    /**
     * Same permission request as onViewExam, returned as a boolean so buildReport can stop while
     * the request is pending.
     */
    public boolean checkStoragePermissions() {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            PermissionRequest.Builder params = new PermissionRequest.Builder(this, 1000, storagePermissions);
            params.setRationale(getString(R.string.fils_perms));
            params.setPositiveButtonText(R.string.dialog_ok);
            params.setNegativeButtonText(R.string.dialog_cancel);
            EasyPermissions.requestPermissions(params.build());

            return false;
        }else {
            return true;
        }
    }

    private void openExam(ExamDTO examDto) {
        String destinationPath = AppConstants.downloadsCachePath;
        String examPath = "file://" + new File(destinationPath).toString() + "/extracted2/ex" + examDto.getId() + "/";
        String file = new File(destinationPath).toString() + "/extracted2/ex" + examDto.getId() + "/";
        String fileName = AppConstants.downloadsCachePath + "ex" + examDto.getId();
        // A URL ending in "zip" takes the zip branch with archive ex<id>.zip. Any other URL takes
        // the other branch, which extracts ex<id> plus the URL's extension.
        try { if (examDto.getExamUrl().endsWith("zip")) {
            fileName += ".zip";
            new ZipFile(fileName, "".toCharArray()).extractAll(file);
        } else {
            Junrar.extract(fileName + AppUtils.getFileExtension(examDto.getExamUrl()), file);
        } } catch (Exception e) {
            // Deleting the cached archive means the next tap downloads it again instead of
            // retrying extraction of the same file.
            new File(AppConstants.downloadsCachePath + "ex" + examDto.getId() + AppUtils.getFileExtension(examDto.getExamUrl())).delete();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }

        // When the user has left the screen, extraction still happens but nothing opens.
        if (resumed) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // WebViewActivity reads the page to show from this static field
            WebViewActivity.contentPath = examPath + "index.html";
            startActivity(intent);
        }
    }

    /**
     * Deletion happens only if the dialog's confirm button is pressed; cancel just closes it.
     */
    @OnClick(R.id.deleteExame)
    public void onViewClicked(View view) {
        try {

            MessageDialog pDialog = new MessageDialog(this, 3);
            pDialog.setTitleText(getString(R.string.delete_exam));
            pDialog.setContentText(getString(R.string.delete_exam_message));
            pDialog.setCancelText(getString(R.string.cancel));
            pDialog.setConfirmText(getString(R.string.delete));
            pDialog.setShowCancelButton(true);
            pDialog.setCancelClickListener(MessageDialog::cancel);
            pDialog.setConfirmClickListener(dialog -> {
                deleteExam(dialog);
            });
            pDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends a DTO carrying only the exam id and teacher id through submitExam; the result arrives
     * in showResponseStatus. The dialog is dismissed whether or not the call threw.
     */
    private void deleteExam(MessageDialog dialog) {

        try {

            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            ExamDTO deletieDto = new ExamDTO();
            deletieDto.setId(examDto.getId());
            deletieDto.setTeacherId(examDto.getTeacherId());
            presenter.submitExam(deletieDto);


        } catch (Exception e) {
            hideProgress();
        }
        dialog.dismissAnimated();
    }

    /**
     * Posted one second after each page arrives, from showExams.
     */
    private void allowLoadMore() {
        pageLoading = true;
    }

    /**
     * Builds or opens one student's solution report. Rows with no solution result stop with a
     * toast. A cached rp<examId>_<studentId>.zip or .rar is opened without contacting the server; exam 42
     * gives rp42_<studentId>.zip.
     */
    public void buildReport(ExamsViewModelDTO dto) {
        try {

            // Rows with an empty solution result have nothing to build a report from.
            if (!AppUtils.isNotEmpty(dto.getSolutionResult())) {
                AppUtils.showToast(getString(R.string.not_solved_yet), AppConstants.noSelectionIndex);
                return;
            }
            if (!checkStoragePermissions()) {
                return;
            }
            // Stored before any early return so that showSaveExamResult and the open paths use the
            // same row.
            selectedDto = dto;
            String destinationPath = AppConstants.downloadsCachePath;
            String fileName =     "rp" + selectedDto.getExamId() + "_" + selectedDto.getStudentId();

            if (FileUtils.isFileExists(destinationPath + fileName+".zip")) {
                openSolutionReport(selectedDto, ".zip");
                return;
            }
            if (FileUtils.isFileExists(destinationPath + fileName+".rar")) {
                openSolutionReport(selectedDto, ".rar");
                return;
            }

            // The body is {"name": "buildExamReport" or "buildExerReport", "params": {"result":
            // <solution array>}}. The solution text must parse as a JSON array; otherwise Gson
            // throws and the catch shows try_again.
            JsonObject jsonObject = new JsonObject();

            JsonObject parameter = new JsonObject();
            JsonArray result = new Gson().fromJson(dto.getSolutionResult(), JsonArray.class);

            parameter.add("result", result);


            jsonObject.addProperty("name", dto.getExamTypeId()==1L?
                    "buildExamReport":"buildExerReport");
            jsonObject.add("params", parameter);

            showLoading();
            presenter.saveExamResult(jsonObject);

        } catch (Exception e) {
            hideLoading();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * The server returns the URL of the built report. It is downloaded as rp<examId>_<studentId><ext> unless
     * already cached, then opened. An empty URL does nothing after hiding the spinner.
     */
    @Override
    public void showSaveExamResult(SaveExamResultDTO responseDTO) {
        try {
            hideLoading();
            if (responseDTO.getResponse().getStatus() == 200) {
                String destinationPath = AppConstants.downloadsCachePath;

                // The report's extension comes from the returned URL, so a URL ending in .rar
                // gives rp<examId>_<studentId>.rar, one of the two names buildReport checks next
                // time.
                String fileName = "rp" + selectedDto.getExamId() + "_" + selectedDto.getStudentId() + AppUtils.getFileExtension(responseDTO.getResponse().getResult().getUrl());

                // With an empty URL nothing is downloaded or opened, and no message is shown.
                if (!responseDTO.getResponse().getResult().getUrl().isEmpty()) {
                    if (!FileUtils.isFileExists(destinationPath + fileName)) {
                        // Unlike the exam download, this URL is used as returned, with no server
                        // prefix.
                        DownloadRequest sdExampleTask = PRDownloader.download(responseDTO.getResponse().getResult().getUrl(), destinationPath, fileName).build();
                        sdExampleTask.setOnStartOrResumeListener(() -> showDownloadProgress());

                        sdExampleTask.setOnPauseListener(() -> {
                        });

                        sdExampleTask.setOnCancelListener(() -> {

                        });

                        sdExampleTask.setOnProgressListener(progress -> {

                        });
                        sdExampleTask.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                hideLoading();
                                openSolutionReport(selectedDto, AppUtils.getFileExtension(responseDTO.getResponse().getResult().getUrl()));
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                AppUtils.showErrorToast(ExamDetailsActivity.this, error);
                                hideLoading();
                            }
                        });
                    } else {
                        openSolutionReport(selectedDto, AppUtils.getFileExtension(responseDTO.getResponse().getResult().getUrl()));
                    }
                }
            } else {
                // Any status other than 200 ends with a try_again toast and no download.
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    private void showDownloadProgress() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
    }

    /**
     * Report version of openExam. It extracts into extracted2/rp<examId>_<studentId>/ and opens that folder's
     * index.html, but only while resumed. An ext ending in "zip" selects the zip branch.
     */
    private void openSolutionReport(ExamsViewModelDTO oldDto, String ext) {
        String destinationPath = AppConstants.downloadsCachePath;
        String path = "file://" + new File(destinationPath).toString() + "/extracted2/";
        String reportPath = path + "rp" + oldDto.getExamId() + "_" + oldDto.getStudentId() + "/";
        String extractedPath = new File(destinationPath).toString() + "/extracted2/";
        String extractedFile = extractedPath+ "rp" + oldDto.getExamId() + "_" + oldDto.getStudentId() + "/";
        String fileName = AppConstants.downloadsCachePath + "rp" + oldDto.getExamId() + "_" + oldDto.getStudentId() ;
        try { if (ext.endsWith("zip")){
            fileName+=".zip";
            new ZipFile(fileName, "".toCharArray()).extractAll(extractedFile);
        }else {
            Junrar.extract(fileName + ext, extractedFile);
        } } catch (Exception e) {
            // Deleting the archive makes the next buildReport ask the server again, since neither
            // cached name will exist.
            new File(AppConstants.downloadsCachePath + "rp" + oldDto.getExamId() + "_" + oldDto.getStudentId() + ext).delete();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            return;
        }


        // The spinner is hidden here only on the resumed path; the download callbacks hide it as
        // well.
        if (resumed) {
            hideLoading();
            Intent intent = new Intent(this, WebViewActivity.class);
            WebViewActivity.contentPath = reportPath + "index.html";
            startActivity(intent);
        }
    }

    /**
     * Generic failure for any presenter request. When a removal was pending, its flag is cleared
     * and the list redrawn so the rows match the adapter's data.
     */
    @Override
    public void showError(String errorMessage) {
        hideLoading();
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        if (removePending) {
            try {
                removePending = false;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }

    /**
     * The pending row, position and flag are stored before the dialog shows, so showResponse can
     * remove the exact row once the server confirms. Cancelling leaves these fields set until the
     * next removal overwrites them.
     */
    public void confirmRemoveStudent(ExamsViewModelDTO oldDto, int position) {
        try {
            pendingRemoveDto = oldDto;
            removePending = true;
            pendingRemovePosition = position;
            MessageDialog pDialog = new MessageDialog(this, 3);
            pDialog.setTitleText(getString(R.string.remove_teacher));
            pDialog.setContentText(getString(R.string.remove_teacher_message));
            pDialog.setCancelText(getString(R.string.cancel));
            pDialog.setConfirmText(getString(R.string.remove));
            pDialog.setShowCancelButton(true);
            pDialog.setCancelClickListener(MessageDialog::cancel);
            pDialog.setConfirmClickListener(dialog -> {
                removeStudentFromExam(oldDto, dialog);
            });


            pDialog.show();
        } catch (Exception e) {

        }
    }
    /**
     * Sends TeacherId, ExamId and StudentId. The answer arrives in showResponse, showError or
     * onNetworkError.
     */
    private void removeStudentFromExam(ExamsViewModelDTO oldDto, MessageDialog dialog) {
        AppUtils.showProgress(this, true, getString(R.string.please_wait));
        Map<String, Object> map = new HashMap<>();
        // The teacher id comes from the stored login; without it this throws before any request is
        // sent.
        map.put("TeacherId", loginModel.getTeacher().getId());
        map.put("ExamId", oldDto.getExamId());
        map.put("StudentId", oldDto.getStudentId());


        presenter.submitExamForm(map);
        dialog.dismissAnimated();
    }


    @Override
    public void onRefreshExamsList() {
        try {
            swipeRefreshLayout.setRefreshing(false);
            adapter.clearExams();
            pageLoading = false;
            hasMore = true;
            pageIndex = -1;
            loadExams();

        } catch (Exception e) {

        }
    }

}
