/*
 * Shows a lesson resource chosen by contentPath in a WebView, whether a live-broadcast URL, an
 * HTML page, an image or a text file, and hands any other file type to an external viewer. Page
 * scripts can call saveResultToAndroid on the "Android" object. submitSolution then reads the
 * score from the JSON result and, by the intent flags set, sends an exam, a student-created exam
 * or a content-exercise solution through ExamSubmitPresenter. The presenter's callbacks hide the
 * progress dialog and show a toast, and isSaving lets showError report failure only for saves.
 */
package com.selbevex.ma3ak.ui.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ExamSubmitPresenter;
import com.selbevex.ma3ak.view.ExamSubmitView2;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.ExamsViewModelDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.mvp.model.dto.StudentContentExerciseSolutionDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.PrefsCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;

public class WebViewActivity extends BaseActivity implements ExamSubmitView2 {

    ExamSubmitPresenter presenter = new ExamSubmitPresenter(this);
    /**
     * Static and public, so every instance shares it. It is assigned here only for live
     * broadcasts, from the "youtub_path" extra, and otherwise keeps the last value written to it.
     */
    public static String contentPath;

    private boolean isYoutubePlaying;
    /**
     * Set from the notification-start extra, and makes back start SplashActivity when this screen
     * is its task's only activity.
     */
    private boolean returnToSplash;
    /**
     * True from the start of a save until onRequestCompleted or showError clears it; onExamSaved
     * and onSaveResult leave it as it is.
     */
    private boolean isSaving;
    private boolean isForExam;
    private boolean isForStudentExam;
    private boolean isContentExercise;

    /**
     * Parsed from extras in onCreate: examDto supplies the student and exam ids, and contentDto
     * the content, book and lesson ids, for saved results.
     */
    private ExamsViewModelDTO examDto;
    private LoginModel loginModel;
    private ContentDTO contentDto;

    private WebView webView;
    private Toolbar toolbar;

    private void loadContent() {

        // The live-broadcast check comes first, so its URL loads as-is whatever it ends with, and
        // the rest choose by suffix: "notes.htm" loads directly, while "scan.png" is wrapped in a
        // page.
        if (isYoutubePlaying) {
            webView.loadUrl(contentPath);
        } else if (contentPath.endsWith("html") || contentPath.endsWith("htm")) {
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl(contentPath);
        } else if (contentPath.endsWith("jpg") || contentPath.endsWith("bmp") || contentPath.endsWith("png") || contentPath.endsWith("ico")) {
            String imgSrc = "file://" + contentPath;
            String imgTag = "<html><head></head><body><img src=\"" + imgSrc + "\"    width=\"100%\" height=\"100%\"  ></body></html>";
            webView.loadDataWithBaseURL("", imgTag, "text/html", "utf-8", "");
        } else if (contentPath.endsWith("txt")) {
            String content = readContentFile();
            // Escaping keeps characters such as < and & literal, and pre-wrap keeps the file's
            // line breaks while wrapping long lines.
            webView.loadDataWithBaseURL(null, "<html><body><pre style=\"white-space:pre-wrap\">" + TextUtils.htmlEncode(content) + "</pre></body></html>", "text/html", "UTF-8", null);
        } else {
            // A remote viewer cannot read a local file, so the document goes to a viewer app
            // through the app's FileProvider, as the channel's documents do.
            Uri document = FileProvider.getUriForFile(this, "com.selbevex.ma3ak.utilities.fileprovider", new File(contentPath));
            // The MIME type comes from the text after the last dot, e.g. "/x/report.pdf" gives
            // "pdf". The read-grant flag lets the viewer open the content URI, and finish closes
            // this otherwise empty screen.
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(document, MimeTypeMap.getSingleton().getMimeTypeFromExtension(contentPath.substring(contentPath.lastIndexOf('.') + 1)))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            finish();
        }
    }

    /**
     * Parses the trimmed text, e.g. " 72.5 " gives 72.5, and anything unparsable, null included,
     * gives 0.0.
     */
    private double parseScore(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception ex) {
            return 0.0;
        }
    }

    private String readContentFile() {

        // Each line, the last included, gets a trailing '\n', and on IOException the text read so
        // far is returned, possibly empty.
        StringBuffer datax = new StringBuffer("");
        try {
            FileInputStream fIn = new FileInputStream(contentPath);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            String readString = buffreader.readLine();
            while (readString != null) {
                datax.append(readString).append('\n');
                readString = buffreader.readLine();
            }
            // Closing the reader also closes the file stream beneath it, but the close is skipped
            // if reading throws.
            isr.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return datax.toString();

    }

    private void submitSolution(String result) {
        try {
            // Guests' results are never sent.
            if (App.globalListener == AppConstants.UserRole.GUEST) {
                return;
            }

            // Reloaded from the cached "user_data" entry on each submission.
            loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            if (isForExam || isContentExercise || isForStudentExam) {
                if (isForExam) {
                    JSONArray jsonArray = new JSONArray(result);
                    ExamsViewModelDTO model = new ExamsViewModelDTO();

                    // The score is read from the first array element's "examRslts" array, at its
                    // first entry's "usrScorePrcntg", so "85%" becomes 85.0. If any key is missing
                    // the score stays unset and the full result is still sent.
                    try {
                        model.setScore(parseScore(jsonArray.getJSONObject(0)
                                .getJSONArray("examRslts")
                                .getJSONObject(0).getString("usrScorePrcntg").replace("%", "")));
                    } catch (Exception ex) {
                    }
                    model.setSolutionResult(result);
                    model.setStudentId(examDto.getStudentId());
                    model.setExamId(examDto.getExamId());

                    // The progress dialog and isSaving are set before the request, so the
                    // presenter's callback or showError can clear them.
                    AppUtils.showProgress(this, true, getString(R.string.saving));
                    isSaving = true;
                    presenter.submitExam(model);
                } else if (isForStudentExam) {
                    JSONArray jsonArray = new JSONArray(result);
                    ExamsViewModelDTO model = new ExamsViewModelDTO();

                    try {
                        model.setScore(parseScore(jsonArray.getJSONObject(0).getJSONArray("examRslts")
                                .getJSONObject(0).getString("usrScorePrcntg").replace("%", "")));
                    } catch (Exception ex) {
                    }
                    model.setSolutionResult(result);
                    model.setStudentId(examDto.getStudentId());
                    model.setStudentCreatedExamId(examDto.getExamId());

                    AppUtils.showProgress(this, true, getString(R.string.saving));
                    isSaving = true;
                    presenter.updateExam(model);
                } else if (isContentExercise) {

                    // Teachers' exercise results are not saved.
                    if (loginModel.getTeacher() != null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result);
                    StudentContentExerciseSolutionDTO model = new StudentContentExerciseSolutionDTO();

                    try {
                        model.setScore(parseScore(jsonArray.getJSONObject(0).getJSONArray("examRslts")
                                .getJSONObject(0).getString("usrScorePrcntg").replace("%", "")));
                    } catch (Exception ex) {
                    }
                    model.setSolutionResult(result);
                    model.setContentId(contentDto.getId());
                    if (loginModel.getStudent() != null) {
                        model.setStudentId(loginModel.getStudent().getId());
                    } else if (loginModel.getParent() != null) {

                        // If several children are marked selected, the last one wins.
                        for (StudentModel student : loginModel.getParent().getStudentModels()) {
                            if (student.isSelected()) {
                                model.setStudentId(student.getId());
                            }
                        }

                        // Fall back to the first child when none is selected
                        if (model.getStudentId() == 0) {
                            // If the parent has no children, get(0) throws and the outer catch
                            // shows the retry toast.
                            model.setStudentId(loginModel.getParent()
                                    .getStudentModels().get(0).getId());
                        }
                    }
                    model.setBookId(contentDto.getBookId());
                    model.setLessonOrUnitId(contentDto.getUnitOrLessOnId());
                    model.setLesson(contentDto.isLesson());

                    AppUtils.showProgress(this, true, getString(R.string.saving));
                    isSaving = true;
                    presenter.submitExerciseSolution(model);
                }
            }

        } catch (Exception ex) {
            // Any failure above, malformed result JSON included, clears isSaving and the progress
            // dialog before the toast.
            onRequestCompleted();
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onExamSaved(GeneralResponceDTO value) {
        try {
            AppUtils.showProgress(this, false, "");
            // Only response code 200 counts as saved.
            if (value.code == 200) {
                AppUtils.showToast(getString(R.string.saved_successfully), AppConstants.defaultIndex);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Registered as "Android" in onCreate, and only its annotated method is callable from page
     * script; the context argument is not kept.
     */
    public class JavascriptBridge {

        JavascriptBridge(Context c) {
        }

        @JavascriptInterface
        public void saveResultToAndroid(String answers) {
            // Page script calls this with the result JSON, e.g. Android.saveResultToAndroid(json).
            submitSolution(answers);
        }
    }

    @Override
    public void onRequestCompleted() {
        try {
            if (isSaving) {
                isSaving = false;
            }
            AppUtils.showProgress(this, false, "");
        } catch (Exception ex) {}
    }

    @Override
    public void onSaveResult(Long value) {
        try {
            AppUtils.showProgress(this, false, "");
            // A positive id means saved, while a null value throws on unboxing and falls through
            // to the retry toast.
            if (value > 0) {
                AppUtils.showToast(getString(R.string.saved_successfully), AppConstants.defaultIndex);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception ex) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onBackPressed() {

        if (returnToSplash) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The first entry is the task in front, this screen's own while it is visible. If that
            // task holds only this activity, back would empty it, so the splash screen is started
            // in a new, cleared task instead.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

            if (taskInfo.get(0).numActivities == 1 &&
                    taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                Intent intent = new Intent(WebViewActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_lov);

            try {
                // Both folders are only marked for deletion when the process exits, and nothing is
                // removed now.
                File dir = new File(getCacheDir() + "/WebView");

                File dir2 = new File("/data/data/com.selbevex.ma3ak/app_webview");


                dir.deleteOnExit();
                dir2.deleteOnExit();
            } catch (Exception ex) {
            }
            webView = findViewById(R.id.webview);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            try {
                // Each extra falls back to its default, and if one throws, those after it keep
                // their defaults too.
                isYoutubePlaying = getIntent().getBooleanExtra("is_playing_youtube", false);
                if (isYoutubePlaying) {
                    getSupportActionBar().setTitle(R.string.live_broadcasting);
                    contentPath = getIntent().getStringExtra("youtub_path");
                }

                returnToSplash = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
                isForExam = getIntent().getBooleanExtra("ForExam", false);
                isForStudentExam = getIntent().getBooleanExtra("ForStudentExam", false);
                isContentExercise = getIntent().getBooleanExtra("content_exercise", false);
                // Gson gives null for a missing extra, so the DTO stays null.
                examDto = new Gson().fromJson(getIntent().getStringExtra("ExamDTO"), ExamsViewModelDTO.class);
                contentDto = new Gson().fromJson(getIntent().getStringExtra("content_dto"), ContentDTO.class);
            } catch (Exception ex) {
            }

            webView.setWebViewClient(new UrlLoadingClient());
            WebSettings jobs = webView.getSettings();
            jobs.setBuiltInZoomControls(true);
            jobs.setDisplayZoomControls(false);
            jobs.setJavaScriptEnabled(true);
            // Registered before any content loads, so page scripts find the "Android" object from
            // the start.
            webView.addJavascriptInterface(new JavascriptBridge(this), "Android");
            jobs.setMediaPlaybackRequiresUserGesture(false);
            try {
                jobs.setBlockNetworkLoads(false);
                jobs.setBlockNetworkImage(false);
                jobs.setAllowFileAccess(true);
            } catch (Exception ex) {

            }
            // Scale 1 with overview mode and a wide viewport starts the page zoomed out to fit the
            // screen width.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            jobs.setJavaScriptCanOpenWindowsAutomatically(false);
            jobs.setDomStorageEnabled(true);
            jobs.setAllowContentAccess(true);
            jobs.setAllowFileAccessFromFileURLs(true);
            jobs.setAllowUniversalAccessFromFileURLs(false);
            jobs.setUseWideViewPort(true);

            // Content loads only while external storage is mounted; otherwise the WebView stays
            // empty.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                loadContent();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // This cleanup runs after super.onDestroy, and if webView was never set because
            // onCreate failed early, the exception is ignored.
            webView.clearCache(true);

            webView.clearHistory();

            webView.clearFormData();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen as the app-wide context while it is in front.
        App.appContext = WebViewActivity.this;
        trackScreen("LOS Screen");
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Pauses and rewinds every audio and video element. The script uses $, so it acts only
            // on pages that define it, and errors are ignored.
            webView.loadUrl("javascript:(function() { $('audio').each(function(){ this.pause();  this.currentTime = 0; }); $('video').each(function() { $(this).get(0).pause(); $(this).get(0).currentTime = 0; }); })()");

        } catch (Exception w) {
        }
    }

    @Override
    public void showNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    @Override
    public void onApiUnavailable() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * Only a failed save produces a toast, and other errors just hide the progress dialog.
     */
    @Override
    public void showError(String value) {

        AppUtils.showProgress(this, false, "");
        if (isSaving) {
            isSaving = false;
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A link back to contentPath reloads the page when storage is mounted, and returning
            // false lets the WebView go on loading it.
            if (url.equals(contentPath)) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    webView.getSettings().setAllowFileAccess(true);
                    webView.reload();
                }

                return false;
            } else if (isYoutubePlaying || url.startsWith("file:")) {
                // During live broadcasts, and for file: URLs, the link loads inside this WebView.
                webView.getSettings().setAllowFileAccess(true);
                webView.loadUrl(url);
                return false;
            } else {
                try {
                    // Other links open in an external app, returning true stops the WebView
                    // loading them, and a missing handler is ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                }
                return true;
            }
        }
    }

}
