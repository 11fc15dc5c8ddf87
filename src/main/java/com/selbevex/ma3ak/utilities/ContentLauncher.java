/*
 * Opens a content item in the viewer that fits its data path: the PDF reader for PDF or bitmap
 * files, a video player for MP4, and a web view for archives (unpacked, then index.html) and for
 * other documents. Each entry point first looks for the item's local copy under the cache folder
 * ma3ak_content. When the copy is there the viewer starts at once; otherwise ContentOpenTask runs
 * on the thread pool with the activity, the content kind, the source URI and the item. Visible
 * details screens open directly, other hosts get a confirmation dialog whose confirm calls
 * openContentDirect, and each viewer launch then calls saveProgress.
 */
package com.selbevex.ma3ak.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;
import com.radaee.pdf.Global;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ProgressPresenter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.ProgressPostDTO;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.ui.activities.VideoPlayerActivity;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.ui.activities.SelbevexPDFViewAct;
import com.selbevex.ma3ak.utilities.storage.files.StoragePaths;

import com.github.junrar.Junrar;
import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.net.URI;

public class ContentLauncher {

    /**
     * Asks the user before opening an item. Confirm goes to openContentDirect, which has no
     * visibility check, so confirming never brings this dialog back. The message is the localized
     * prompt, two spaces, then the item name.
     */
    public static void showOpenContentDialog(Activity activity, ContentDTO contentData) {
        MessageDialog msgDialog = new MessageDialog(activity, 2);
        msgDialog.setTitleText(App.appContext.getString(R.string.conten_downloaded));
        msgDialog.setContentText(App.appContext.getString(R.string.open_message)+"  " + contentData.getName());
        msgDialog.setCancelText(App.appContext.getString(R.string.cancel));
        msgDialog.setConfirmText(App.appContext.getString(R.string.open));

        msgDialog.setShowCancelButton(true);

        msgDialog.setCancelClickListener(dialog -> {
            dialog.dismiss();
        });
        msgDialog.setConfirmClickListener(dialog -> {
            openContentDirect(activity, contentData);
            dialog.dismiss();
        });

        // An exception while showing the dialog is swallowed, and the item is then simply not
        // opened.
        try {
            msgDialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Same dialog as showOpenContentDialog, but confirm opens an already chosen PDF path in the
     * reader. Any exception while building or showing it is swallowed.
     */
    private static void showOpenPdfDialog(String pdfFilePath,Activity activity, ContentDTO contentData) {
        try {
            MessageDialog msgDialog = new MessageDialog(activity, 2);
            msgDialog.setTitleText(App.appContext.getString(R.string.conten_downloaded));
            msgDialog.setContentText(App.appContext.getString(R.string.open_message)+"  " + contentData.getName());
            msgDialog.setCancelText(App.appContext.getString(R.string.cancel));
            msgDialog.setConfirmText(App.appContext.getString(R.string.open));

            msgDialog.setShowCancelButton(true);

            msgDialog.setCancelClickListener(dialog -> {
                dialog.dismiss();
            });
            msgDialog.setConfirmClickListener(dialog -> {
                openPdfViewer(pdfFilePath,activity, contentData);
                dialog.dismiss();
            });

            msgDialog.show();
        } catch (Exception ignored) {}

    }

    public static void openPdfViewer(String pdfFilePath,Activity activity, ContentDTO contentData) {

        // TextUtils.isEmpty is true for null as well as for an empty string, so both end in the
        // invalid-path toast and no progress is saved.
        if (!TextUtils.isEmpty(pdfFilePath)) {
            // The PDF library is initialised with this activity before each launch, and the
            // annotation author is cleared first.
            com.radaee.pdf.Global.Init(activity);
            Global.sAnnotAuthor = null;
            Intent intent = new Intent(activity, SelbevexPDFViewAct.class);
            // Reader settings travel as extras: the book id is the content id, there is no
            // password, the file is editable and saved automatically, reading starts at page 0,
            // and the bitmap format is null.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PDFPath", pdfFilePath);
            intent.putExtra("book_id",contentData.getId());
            intent.putExtra("PDFPswd", "");
            intent.putExtra("READ_ONLY", false);
            intent.putExtra("AUTOMATIC_SAVE", true);
            intent.putExtra("GOTO_PAGE", 0);
            intent.putExtra("BMPFormat", (String) null);
            activity.startActivity(intent);

            // Progress is posted right after the reader is started, not when it closes.
            saveProgress(activity,contentData);
        } else {
            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes an item's cached copy and resets its unpack folder. Example: id 7 with data path
     * media/unit1.rar gives ext rar, deletes <cache>/ma3ak_content/7.rar, then deletes and
     * recreates <cache>/ma3ak_content/ma3ak_content/extracted/7/. Every failure is swallowed.
     */
    public static void deleteCachedContent(ContentDTO contentData) {
        try {
            // Cached copies live under the app's internal cache directory, in ma3ak_content.
            File storage_path = new File(App.appContext.getCacheDir() + "/ma3ak_content");
            String extended;
            String id = contentData.getId() + "";
            final String[] split = contentData.getDataPath().split("\\.");
            // The extension is the text after the last dot; a data path with no dot yields the
            // whole path.
            extended = split[split.length - 1];

            try {
                File new_file = new File(storage_path + "/" + id + "." + extended);
                // A missing file is skipped, and a failed delete is ignored.
                if (new_file.exists())
                new_file.delete();
            } catch (Exception e) {}

            // This nested path must match the extract path built in the open methods, or stale
            // unpacked files would survive.
            String extract_path = storage_path.toString() + "/ma3ak_content/extracted/"+contentData.getId() + "/";

            try {
                FileUtils.delete(extract_path);
            } catch (Exception e) {
            }

            // Recreating the folder leaves an empty directory ready for the next extraction.
            FileUtils.createOrExistsDir(extract_path);
        } catch (Exception e) {}
    }

    /**
     * Opens a local PDF at once when the host is a visible BookDetailsActivity or
     * LessonDetailsActivity, and asks first otherwise.
     */
    public static void openLocalPdf(String pdfFilePath, Activity activity, ContentDTO contentData) {

        boolean isBookDetailsFragment;

        // Any other host activity falls through both casts and gets the dialog
        try {
            isBookDetailsFragment = ((BookDetailsActivity)activity).isActivityVisible();
        } catch (Exception e) {
            try {
                isBookDetailsFragment = ((LessonDetailsActivity)activity).isActivityVisible();
            } catch (Exception e1) {
                isBookDetailsFragment = false;
            }
        }

        if (isBookDetailsFragment) {
            openPdfViewer(pdfFilePath,activity, contentData);
        } else {
            showOpenPdfDialog(pdfFilePath,activity, contentData);
        }
    }

    /**
     * Posts a progress record for the current student. It returns without posting for guests, for
     * items whose unit or lesson id is 0, and for teachers. Anything that throws inside or below
     * it ends the call silently, with nothing posted.
     */
    public static void saveProgress(Activity activity, ContentDTO contentData) {
        try {
            if (App.globalListener == AppConstants.UserRole.GUEST) {
                return;
            }

            if (contentData.getUnitOrLessOnId() == 0) {
                return;
            }

            // The login is read from the stored preference object under user_data.
            LoginModel loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);

            if (loginModel.getTeacher() != null) {
                return;
            }

            // Stays 0 when the login has neither a student nor a parent, or when a parent has no
            // selected child.
            long studentId = 0;
            if (loginModel.getStudent() != null) {
                studentId = loginModel.getStudent().getId();
            } else if (loginModel.getParent() != null) {

                // A parent's progress goes to the first selected child. Example: children A
                // (unselected) and B (selected, id 15) give studentId 15.
                for (StudentModel studentM: loginModel.getParent().getStudentModels()) {
                    if (studentM.isSelected()) {
                        studentId = studentM.getId();
                        break;
                    }
                }
            }

            // A new presenter is made per call. postProgress receives the content, book, unit or
            // lesson, and student ids.
            ProgressPresenter presenter = new ProgressPresenter();

            ProgressPostDTO progressData = new ProgressPostDTO();

            progressData.setContentId(contentData.getId());
            progressData.setIsLesson(contentData.isLesson());
            progressData.setBookId(contentData.getBookId());
            progressData.setLessonOrUnitId(contentData.getUnitOrLessOnId());
            progressData.setStudentId(studentId);

            // postProgress is fired without waiting, and its outcome is not checked here.
            presenter.postProgress(progressData);
        } catch (Exception ignored) {}
    }

    /**
     * Opens an item from a details screen. When its local copy exists, it opens at once if the
     * host is a visible details activity and shows the confirmation dialog otherwise. When the
     * copy is missing, ContentOpenTask runs regardless of visibility.
     */
    public static void openContentFromDetails(ContentDTO contentData, Activity activity) {
        boolean isBookDetailsFragment;

        // Any other host activity falls through both casts and gets the dialog
        try {
            isBookDetailsFragment = ((BookDetailsActivity)activity).isActivityVisible();
        } catch (Exception e) {
            try {
                isBookDetailsFragment = ((LessonDetailsActivity)activity).isActivityVisible();
            } catch (Exception e1) {
                isBookDetailsFragment = false;
            }
        }

        AppConstants.ContentType fileType;
        String filePath;
        URI fileUri;
        File destination_dir = null;

        // The local name is the content id plus the data path's last extension. Example: id 42 and
        // data path files/lesson.zip give 42.zip.
        String id = contentData.getId() + "";
        // split takes a regular expression, so the dot is escaped.
        final String[] split = contentData.getDataPath().split("\\.");
        String extension = split[split.length - 1];

        if (!AppUtils.isPdfOrBmpFile(contentData.getDataPath())) {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            // The cached copy sits in <cache>/ma3ak_content under the last path segment of the
            // file StoragePaths returns. Only its existence is checked here.
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            if (AppUtils.isArchiveFile(contentData.getDataPath())) {
                if (destination_dir.exists()) {

                    File storage_path = new File(App.appContext.getCacheDir() + "/ma3ak_content");

                    String orginalAssetPath = "file://" + storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String extract_path = storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String password = "";
                    // Data paths ending in zip are unpacked with zip4j using an empty password,
                    // and any other archive goes to Junrar. Either failure shows the invalid-path
                    // toast and opens nothing.
                    if (contentData.getDataPath().endsWith("zip")) {
                        try { new ZipFile(destination_dir, password.toCharArray()).extractAll(extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else {
                        try { Junrar.extract(destination_dir.getPath(), extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    // Extraction runs before the visibility check, so an item is unpacked again
                    // even when only the dialog is shown.
                    if (isBookDetailsFragment) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        // The page path is passed through the static WebViewActivity.contentPath,
                        // not an extra, so it must be set before startActivity. The archive is
                        // expected to hold index.html at its root.
                        WebViewActivity.contentPath = orginalAssetPath + "index.html";
                        // Exam items also carry content_exercise set to true, and the whole item
                        // serialised to JSON with Gson under content_dto.
                        if (contentData.getExam()) {
                            intent.putExtra("content_exercise", true);
                            Gson gson = new Gson();
                            String exerciseId = gson.toJson(contentData);
                            intent.putExtra("content_dto", exerciseId);
                        }
                        // Progress is posted only once the viewer has been started. The dialog
                        // route posts later, through openContentDirect.
                        activity.startActivity(intent);
                        saveProgress(activity,contentData);
                    } else {
                        // The item was already unpacked here; confirming runs openContentDirect,
                        // which unpacks it once more before opening.
                        showOpenContentDialog(activity, contentData);
                    }
                } else {
                    fileType = AppConstants.ContentType.ZIP_OR_RAR;
                    // Without a cached copy, the item is handed to ContentOpenTask on the shared
                    // pool executor, with the activity, the ZIP_OR_RAR kind, the source URI and
                    // the item.
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else if (AppUtils.isMp4File(contentData.getDataPath())) {
                if (destination_dir.exists()) {
                    if (isBookDetailsFragment) {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // The player receives the cached file path under videourl.
                        intent.putExtra("videourl", destination_dir.getPath());
                        activity.startActivity(intent);
                        saveProgress(activity,contentData);
                    } else {
                        showOpenContentDialog(activity, contentData);
                    }
                } else {
                    fileType = AppConstants.ContentType.VIDEO;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else {
                // Other documents are loaded by the web view straight from the cached file.
                if (destination_dir.exists()) {
                    if (isBookDetailsFragment) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        WebViewActivity.contentPath = destination_dir.getPath();
                        if (contentData.getExam()) {
                            intent.putExtra("content_exercise", true);
                            Gson gson = new Gson();
                            String exerciseId = gson.toJson(contentData);
                            intent.putExtra("content_dto", exerciseId);
                        }
                        activity.startActivity(intent);
                        saveProgress(activity,contentData);
                    } else {
                        showOpenContentDialog(activity, contentData);
                    }
                } else {
                    fileType = AppConstants.ContentType.DOC;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            }
        } else {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            if (destination_dir.exists()) {
                // PDF or bitmap items reuse openLocalPdf, which does its own visibility check.
                openLocalPdf(destination_dir.getPath(),activity,contentData);
            } else {
                fileType = AppConstants.ContentType.PDF_OR_IMAGE;
                new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
            }
        }
    }


    /**
     * Same routing as openContentFromDetails without the visibility check: archives, MP4 and other
     * documents open at once. PDF and bitmap items still go through openLocalPdf and its check.
     */
    public static void openContentInWebView(ContentDTO contentData, Activity activity) {
        AppConstants.ContentType fileType;
        String filePath;
        URI fileUri;
        File destination_dir = null;

        String id = contentData.getId() + "";
        final String[] split = contentData.getDataPath().split("\\.");
        String extension = split[split.length - 1];

        if (!AppUtils.isPdfOrBmpFile(contentData.getDataPath())) {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            if (AppUtils.isArchiveFile(contentData.getDataPath())) {
                if (destination_dir.exists()) {

                    File storage_path = new File(App.appContext.getCacheDir() + "/ma3ak_content");

                    String orginalAssetPath = "file://" + storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String extract_path = storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String password = "";
                    // Unpacks on every call. A failed unpack shows the invalid-path toast and
                    // returns before any launch or progress post.
                    if (contentData.getDataPath().endsWith("zip")) {
                        try { new ZipFile(destination_dir, password.toCharArray()).extractAll(extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else {
                        try { Junrar.extract(destination_dir.getPath(), extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Intent intent = new Intent(activity, WebViewActivity.class);
                    WebViewActivity.contentPath = orginalAssetPath + "index.html";
                    if (contentData.getExam()) {
                        intent.putExtra("content_exercise", true);
                        Gson gson = new Gson();
                        String exerciseId = gson.toJson(contentData);
                        intent.putExtra("content_dto", exerciseId);
                    }
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.ZIP_OR_RAR;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else if (AppUtils.isMp4File(contentData.getDataPath())) {
                if (destination_dir.exists()) {
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("videourl", destination_dir.getPath());
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.VIDEO;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else {
                if (destination_dir.exists()) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    WebViewActivity.contentPath = destination_dir.getPath();
                    if (contentData.getExam()) {
                        intent.putExtra("content_exercise", true);
                        Gson gson = new Gson();
                        String exerciseId = gson.toJson(contentData);
                        intent.putExtra("content_dto", exerciseId);
                    }
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.DOC;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            }
        } else {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            if (destination_dir.exists()) {
                openLocalPdf(destination_dir.getPath(),activity,contentData);
            } else {
                fileType = AppConstants.ContentType.PDF_OR_IMAGE;
                new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
            }
        }
    }

    /**
     * Opens an item without asking; the confirm button of showOpenContentDialog calls it. Its
     * branches match openContentInWebView branch for branch, with the parameters in the other
     * order.
     */
    public static void openContentDirect(Activity activity, ContentDTO contentData) {
        AppConstants.ContentType fileType;
        String filePath;
        URI fileUri;
        File destination_dir = null;

        String id = contentData.getId() + "";
        final String[] split = contentData.getDataPath().split("\\.");
        String extension = split[split.length - 1];

        if (!AppUtils.isPdfOrBmpFile(contentData.getDataPath())) {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            if (AppUtils.isArchiveFile(contentData.getDataPath())) {
                if (destination_dir.exists()) {

                    File storage_path = new File(App.appContext.getCacheDir() + "/ma3ak_content");

                    String orginalAssetPath = "file://" + storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String extract_path = storage_path.toString() + "/ma3ak_content/extracted/" + contentData.getId() + "/";
                    String password = "";
                    if (contentData.getDataPath().endsWith("zip")) {
                        try { new ZipFile(destination_dir, password.toCharArray()).extractAll(extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else {
                        try { Junrar.extract(destination_dir.getPath(), extract_path); } catch (Exception e) {
                            Toast.makeText(activity, activity.getString(R.string.failed_invalid_path), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Intent intent = new Intent(activity, WebViewActivity.class);
                    WebViewActivity.contentPath = orginalAssetPath + "index.html";
                    if (contentData.getExam()) {
                        intent.putExtra("content_exercise", true);
                        Gson gson = new Gson();
                        String exerciseId = gson.toJson(contentData);
                        intent.putExtra("content_dto", exerciseId);
                    }
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.ZIP_OR_RAR;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else if (AppUtils.isMp4File(contentData.getDataPath())) {
                if (destination_dir.exists()) {
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("videourl", destination_dir.getPath());
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.VIDEO;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            } else {
                if (destination_dir.exists()) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    WebViewActivity.contentPath = destination_dir.getPath();
                    if (contentData.getExam()) {
                        intent.putExtra("content_exercise", true);
                        Gson gson = new Gson();
                        String exerciseId = gson.toJson(contentData);
                        intent.putExtra("content_dto", exerciseId);
                    }
                    activity.startActivity(intent);
                    saveProgress(activity,contentData);
                } else {
                    fileType = AppConstants.ContentType.DOC;
                    new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
                }
            }
        } else {
            filePath = id+"."+extension;
            fileUri = StoragePaths.getContentFile(filePath + "").toURI();
            destination_dir = new File(App.appContext.getCacheDir() + "/ma3ak_content/"+fileUri.getPath().substring(fileUri.getPath().lastIndexOf('/')));
            // A PDF whose copy exists can still show the PDF dialog here when the host is not a
            // visible details activity.
            if (destination_dir.exists()) {
                openLocalPdf(destination_dir.getPath(),activity,contentData);
            } else {
                fileType = AppConstants.ContentType.PDF_OR_IMAGE;
                // ContentOpenTask receives the PDF_OR_IMAGE kind for items not yet in the cache.
                new ContentOpenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity, fileType, fileUri, contentData);
            }
        }
    }
}
