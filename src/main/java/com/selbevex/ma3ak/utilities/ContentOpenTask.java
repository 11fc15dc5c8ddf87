/*
 * Decrypts a stored content file off the main thread and then opens it in a viewer chosen by its
 * content type. doInBackground takes four arguments in a fixed order: the activity, the content
 * type, the file URI and the content record. It keeps them in fields, reads the whole file into
 * memory and hands the bytes to FileEncryption, returning the decrypted cache file's path or an
 * empty string on any exception. onPostExecute runs afterwards on the UI thread, hides the
 * progress indicator, and either shows an error toast or routes the path to ContentLauncher, the
 * web view or the video player.
 */
package com.selbevex.ma3ak.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.utilities.AppConstants.ContentType;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.ui.activities.VideoPlayerActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;

public class ContentOpenTask extends AsyncTask<Object, Integer, String> {

    /**
     * These fields are filled in doInBackground and read in onPostExecute, which AsyncTask always
     * runs after the background step has finished.
     */
    Activity activity;
    ContentType contentType;
    URI contentUri;
    ContentDTO content;

    @Override
    protected String doInBackground(Object... arg0) {
        try {
            // Callers must pass exactly these four types in this order; a wrong type or a short
            // array throws, and the catch turns it into a failed result.
            activity = (Activity) arg0[0];
            contentType = (ContentType) arg0[1];
            contentUri = (URI) arg0[2];
            content = (ContentDTO) arg0[3];

            File encodedFile = new File(contentUri.getPath());

            // The buffer is sized to the whole file, so the entire encrypted file is held in
            // memory at once.
            byte[] bytes = new byte[(int) encodedFile.length()];

            FileInputStream fileStream = new FileInputStream(encodedFile);
            try {
                fileStream.read(bytes);
            } finally {
                fileStream.close();
            }

            FileEncryption cry = new FileEncryption();
            // The name passed on is the last path segment with its leading slash, e.g.
            // "/files/x/lesson.bin" gives "/lesson.bin".
            String path = cry.decryptToCacheFile(bytes, contentUri.getPath().substring(contentUri.getPath().lastIndexOf('/')));
            return path;
        } catch (Exception e) {
            // An empty path is the failure marker that onPostExecute checks for.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // The progress indicator is hidden first, whatever the outcome.
            AppUtils.showProgress(App.appContext, false, "");

            if (result.contentEquals("")) {
                AppUtils.showToast(App.appContext.getString(R.string.error_while_decoding), Toast.LENGTH_SHORT);
            } else {

                // Visibility is probed by casting to each of the two detail activities in turn;
                // for any other activity both casts throw and the flag stays false, so launches
                // are replaced by the open-content dialog.
                boolean activityStillActive = false;
                try {
                    activityStillActive = ((BookDetailsActivity) activity).isActivityVisible();
                } catch (Exception e1) {
                    try {
                        activityStillActive = ((LessonDetailsActivity) activity).isActivityVisible();
                    } catch (Exception e2) {
                    }
                }

                if (contentType == ContentType.PDF_OR_IMAGE) {
                    // This branch opens the file whether or not the activity is visible.
                    ContentLauncher.openLocalPdf(result, activity, content);
                } else if (contentType == ContentType.ZIP_OR_RAR) {

                    File outputDir = new File(App.appContext.getCacheDir() + "/ma3ak_content");
                    String contentPath = "file://" + outputDir.toString() + "/ma3ak_content/extracted/"+content.getId()+"/";
                    String absContentPath = outputDir.toString() + "/ma3ak_content/extracted/"+content.getId()+"/";

                    // Only a data path ending in "zip" uses the ZIP extractor; every other archive
                    // is treated as RAR.
                    if(content.getDataPath().endsWith("zip")) {
                        String archiveFileName=content.getId() + "." + content.getDataPath().split("\\.")[content.getDataPath().split("\\.").length-1];
                        // A failed extraction shows the error toast and returns, so nothing is
                        // launched and no progress is saved.
                        try { new ZipFile(result, "".toCharArray()).extractAll(absContentPath); } catch (Exception ex) { AppUtils.showToast(App.appContext.getString(R.string.error_while_decoding), Toast.LENGTH_SHORT); return; }
                    }
                    else
                        try { Junrar.extract(result, absContentPath); } catch (Exception ex) { AppUtils.showToast(App.appContext.getString(R.string.error_while_decoding), Toast.LENGTH_SHORT); return; }

                    if (activityStillActive) {
                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                        // The web view reads its page from this static field rather than from an
                        // intent extra, so it must be set before startActivity; the archive is
                        // expected to hold index.html at its top level.
                        WebViewActivity.contentPath = contentPath + "index.html";
                        // Exam content also carries an exercise flag and the whole record
                        // serialised to JSON.
                        if(content.getExam())
                        {
                            webIntent.putExtra("content_exercise", true);
                            webIntent.putExtra("content_dto", new Gson().toJson(content));
                        }
                        activity.startActivity(webIntent);
                        // Progress is saved only after the viewer has been started.
                        ContentLauncher.saveProgress(activity, content);
                    } else
                        ContentLauncher.showOpenContentDialog(activity, content);

                } else if (contentType == ContentType.VIDEO) {

                    if (activityStillActive) {
                        Intent videoIntent = new Intent(activity, VideoPlayerActivity.class);
                        videoIntent.putExtra("videourl", result);
                        activity.startActivity(videoIntent);
                        ContentLauncher.saveProgress(activity, content);
                    } else
                        ContentLauncher.showOpenContentDialog(activity, content);
                } else {

                    if (activityStillActive) {
                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                        // Other types load the decrypted file itself as the page.
                        WebViewActivity.contentPath = result;
                        if(content.getExam())
                        {
                            webIntent.putExtra("content_exercise", true);
                            webIntent.putExtra("content_dto", new Gson().toJson(content));
                        }
                        activity.startActivity(webIntent);
                        ContentLauncher.saveProgress(activity, content);
                    } else
                        ContentLauncher.showOpenContentDialog(activity, content);

                }
            }

        } catch (Exception e) {
            // Any unexpected exception in the routing ends with the same decoding error toast.
            AppUtils.showToast(App.appContext.getString(R.string.error_while_decoding), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // onPostExecute does not run after cancellation, so the progress indicator is hidden here
        // instead.
        AppUtils.showProgress(App.appContext, false, "");
    }

}
