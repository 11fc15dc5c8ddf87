/*
 * Shows a full-screen dialog that either uploads a new video over the tus resumable protocol and
 * registers it as channel content, or edits the name and privacy of existing content. In add mode,
 * tapping the pick area checks storage permission and opens a video chooser. onActivityResult then
 * records the file, builds a size-based upload request and shows a thumbnail. The upload button
 * sends that request through the presenter, whose showVideo callback passes the upload link to
 * startTusUpload and UploadTask. UploadTask sends the file in chunks off the UI thread and, when
 * it finishes without cancellation, builds a content record for presenter.updateChannelContent. In
 * edit mode the same button sends the edited fields as multipart text parts, and results come back
 * through the TeacherVideoView callbacks, which close progress, show toasts and notify the
 * ContentListener.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TeacherChannelPresenter;
import com.selbevex.ma3ak.view.TeacherVideoView;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.UploadDTO2;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.UploadDTO3;
import com.selbevex.ma3ak.mvp.model.dto.vimeo.VideoVimeoDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.DocumentPathResolver;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.io.File;
import java.net.URL;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadVideoDialogFragment extends androidx.fragment.app.DialogFragment implements TeacherVideoView {
    private String vimeoUri;

    /**
     * showContentUpdate calls onContentAdded, and showTeacherContent calls onContentUpdated when
     * the returned id is positive.
     */
    public interface ContentListener {
        void onContentAdded(TeacherChannelContentDTO content);
        void onContentUpdated(TeacherChannelContentDTO content);
    }

    @BindView(R.id.upload_video)
    LinearLayout uploadVideo;

    @BindView(R.id.updateView)
    View updateView;

    @BindView(R.id.video_thumb)
    ImageView videoThumb;

    @BindView(R.id.delete_video_thumb)
    ImageView deleteVideoThumb;

    @BindView(R.id.video_name_in_english)
    EditText videoNameInEnglish;

    @BindView(R.id.video_privacy)
    CheckBox videoPrivacychbx;


    /**
     * Read from the arguments in onCreate; it picks the form layout in onCreateView and the branch
     * taken in uploadBtnClick.
     */
    private boolean editMode;

    ContentListener listener;

    private TeacherChannelContentDTO contentToEdit;

    private UploadTask uploadTask;
    TeacherChannelPresenter presenter = new TeacherChannelPresenter(this);

    /**
     * videoUri is the chooser result and is what the tus upload reads. videoFile is the resolved
     * local file, used for the size and the thumbnail; null means no video is selected, which
     * uploadBtnClick checks.
     */
    private Uri videoUri;
    File videoFile = null;

    private List<TeacherChannelContentTypeDTO> contentTypes;
    /**
     * The content type whose broadcast flag is set; onPostExecute uses its id to tag uploaded
     * videos.
     */
    private TeacherChannelContentTypeDTO broadcastContentType;

    /**
     * Built in onCreateView, with resuming backed by the "tus" preferences file.
     */
    private io.tus.java.client.TusClient tusClient;
    /**
     * Set in showVideo; onPostExecute stores it as the content's file URL, so showVideo must have
     * run before the upload ends.
     */
    private String vimeoLink;

    /**
     * Both are built in onActivityResult once a file is chosen. uploadDto holds the byte size and
     * "tus", and uploadInfo wraps it with a name that uploadBtnClick refreshes.
     */
    UploadDTO2 uploadDto;
    UploadDTO3 uploadInfo;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // 1080 must match the request code passed with the chooser intent in
            // onUploadVideoClick and onRequestPermissionsResult; other results are ignored here.
            if (requestCode == 1080 && resultCode == Activity.RESULT_OK) {
                videoUri = data.getData();
                // The content URI is turned into a file-system path so File can report its length
                // and ThumbnailUtils can read frames from it.
                String videoPath = getRealPathFromUri(videoUri);
                videoFile = new File(videoPath);

                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(getContext(), videoUri);
                    // parseLong throws when the duration key is missing; the duration is then
                    // skipped.
                    long millis = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Example: 125000 ms gives 2 minutes and 5 seconds, so the string is "2.5";
                    // seconds are not zero-padded.
                    long minutes = millis / 1000 / 60;
                    long seconds = millis / 1000 % 60;
                    String duration = minutes + "." + seconds;
                } catch (Exception e) {
                } finally {
                    // Released in finally, so the retriever's native resources are freed whether
                    // or not reading the metadata failed.
                    mediaMetadataRetriever.release();
                }

                // The size is captured now; the name is read again from the name field on
                // upload.
                uploadDto = new UploadDTO2(videoFile.length(), "tus");
                uploadInfo = new UploadDTO3(videoNameInEnglish.getText().toString(), uploadDto);

                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);

                videoThumb.setVisibility(View.VISIBLE);
                videoThumb.setImageBitmap(thumb);

                // The delete icon is shown only with a thumbnail; tapping it hides both and clears
                // videoFile.
                deleteVideoThumb.setVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            // Any failure in the block, including a null data intent, leaves the method as the
            // original throwable, not wrapped.
            throw rethrow(throwable);
        }

    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // 1 is the value of DialogFragment.STYLE_NO_TITLE; R.style.MyDialog supplies the theme.
        setStyle(1, R.style.MyDialog);
        editMode = getArguments().getBoolean("edit_mode");
        // In add mode newInstance may have stored the JSON text null, which Gson decodes back to a
        // null object.
        contentToEdit = new Gson().fromJson(getArguments().getString("content_to_edit"), TeacherChannelContentDTO.class);
        // A listener set by newInstance takes priority; otherwise the hosting activity must
        // implement ContentListener, or the cast throws ClassCastException.
        if (listener == null)
            listener = (ContentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_video_to_vimeo_dialog, container, false);
        ButterKnife.bind(this, view);

        // Edit mode swaps the pick area for updateView and fills the form from contentToEdit, so
        // no file is picked while editing.
        if (editMode) {
            uploadVideo.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);

            videoNameInEnglish.setText(contentToEdit.getFileName());
            videoPrivacychbx.setChecked(contentToEdit.isPrivate());
        }

        // An exception anywhere in this block is swallowed, and the steps after it in the block
        // are skipped.
        try {
            contentTypes = AppUtils.getTeacherChannelContentTypes();

            for (TeacherChannelContentTypeDTO content : contentTypes) {
                // If several types carry the flag, the last one in the list is kept.
                if (content.isBroadCastedVideo()) {
                    broadcastContentType = content;
                }
            }

            // Mode 0 is MODE_PRIVATE; the URL store keeps the client's upload URLs in this
            // preferences file for resuming.
            SharedPreferences pref = getContext().getSharedPreferences("tus", 0);

            tusClient = new io.tus.java.client.TusClient();

            tusClient.enableResuming(new io.tus.android.client.TusPreferencesURLStore(pref));
        } catch (Exception e) {
        }

        setupViews();

        return view;
    }

    private void setupViews() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fits the window again 1300 ms after resuming. Exceptions, for example when there is no
        // dialog window yet, are ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    fitDialogToScreen();
                } catch (Exception e) {
                }
            }
        }, 1300);
    }

    @Override
    public void onStart() {
        // Fitting runs before super.onStart shows the dialog.
        try {
            fitDialogToScreen();
        } catch (Exception e) {
        }

        super.onStart();
    }

    /**
     * editMode and contentToEdit (as JSON) go into the arguments, so they survive the dialog being
     * made again. The listener is kept in a field; a dialog made again reports to its activity.
     */
    public static UploadVideoDialogFragment newInstance(ContentListener listener, boolean editMode, TeacherChannelContentDTO contentToEdit) {
        UploadVideoDialogFragment fragment = new UploadVideoDialogFragment();

        Bundle args = new Bundle();
        fragment.listener = listener;
        args.putBoolean("edit_mode", editMode);
        args.putString("content_to_edit", new Gson().toJson(contentToEdit));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true if either storage permission is granted. onRequestPermissionsResult is stricter
     * and needs both.
     */
    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            return false;
        }

    }

    private void requestStoragePermission(DialogInterface dialog, int which) {
        // Uses the same code, 1082, as checkStoragePermission, so onRequestPermissionsResult
        // handles both routes.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1082);
    }

    private void checkStoragePermission() {
        // When shouldShowRequestPermissionRationale is true for both permissions, an explanation dialog comes first; its OK button
        // asks for the same two permissions under 1082.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(getResources().getString(R.string.permission_denied));
            builder.setMessage(getResources().getString(R.string.storage_permission_denied_message));
            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> requestStoragePermission(dialog, which));
            builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1082);
        }

    }

    /**
     * Sizes the dialog window to the full display in pixels; for example, a 1080x2340 display
     * gives a 1080x2340 window.
     */
    private void fitDialogToScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int width, height;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1082) {
            // Checks grantResults[0] and both permissions directly, then opens the same chooser as
            // onUploadVideoClick under code 1080.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 1080);

            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        }
    }

    @OnClick(R.id.close_upload_video_dialog)
    public void onCloseUploadVideoDialogClick(View view) {
        dismiss();
    }

    @OnClick(R.id.delete_video_thumb)
    public void onDeleteVideoThumb(View view) {
        videoThumb.setVisibility(View.GONE);
        deleteVideoThumb.setVisibility(View.GONE);
        // With videoFile cleared, uploadBtnClick asks for a new pick; uploadInfo and videoUri keep
        // their old values until the next pick replaces them.
        videoFile = null;
    }

    @OnClick(R.id.upload_video)
    public void onUploadVideoClick(View view) {
        if (hasStoragePermission()) {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1080);
        } else {
            checkStoragePermission();
        }
    }

    /**
     * Presenter callback after uploadVideo. It stores the link and URI from the response, then
     * starts the tus upload to the response's upload link.
     */
    @Override
    public void showVideo(VideoVimeoDTO videoVimeoDTO) {
        vimeoLink = videoVimeoDTO.getLink();
        vimeoUri = videoVimeoDTO.getUri();

        RequestBody video = RequestBody.create(MultipartBody.FORM, vimeoLink);
        RequestBody uri = RequestBody.create(MultipartBody.FORM, vimeoUri);

        String url = videoVimeoDTO.getUpload().getUploadLink();

        startTusUpload(url);
    }

    /**
     * Reports a new item: it shows a toast, closes the dialog, then calls onContentAdded.
     */
    @Override
    public void showContentUpdate(TeacherChannelContentDTO contentDTO) {
        AppUtils.showToast(getString(R.string.added_successfully), AppConstants.defaultIndex);
        dismiss();

        listener.onContentAdded(contentDTO);
    }

    @Override
    public void showTeacherContent(TeacherChannelContentDTO teacherChannelContentDTO) {
        try {
            onNoInternet();
            // A positive id means the item was saved. Any other id, or an exception such as a null
            // response, shows a retry toast and keeps the dialog open.
            if (teacherChannelContentDTO.getId() > 0) {
                AppUtils.showToast(getString(R.string.done_successfully), AppConstants.defaultIndex);
                listener.onContentUpdated(teacherChannelContentDTO);
                dismiss();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R.id.upload_video_btn)
    public void uploadBtnClick(View view) {
        // The name is required in both modes.
        if (TextUtils.isEmpty(videoNameInEnglish.getText().toString())) {
            AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
        } else {
            if (!editMode) {
                // videoFile is null until a video is picked, and again after the thumbnail is
                // deleted.
                if (videoFile != null) {
                    try {
                        // Failures showing the progress indicator are ignored, so the upload
                        // request still goes out.
                        AppUtils.showProgress(getContext(), true, getString(R.string.uploading));
                    } catch (Exception e) {
                    }

                    // The name is read again here because the user may type it after picking the
                    // file, which is when uploadInfo was built.
                    uploadInfo.setName(videoNameInEnglish.getText().toString());
                    if (uploadInfo.getName().isEmpty()) {
                        uploadInfo.setName(videoUri.getPath().substring(videoUri.getPath().indexOf("/")));
                    }

                    // The presenter's reply arrives in showVideo, which starts sending the bytes.
                    presenter.uploadVideo(uploadInfo);
                } else {
                    AppUtils.showToast(getString(R.string.select_vid_eer), AppConstants.noSelectionIndex);
                }
            } else {
                // Every field goes as a text part of media type MultipartBody.FORM; numbers and the privacy flag
                // are sent as their string forms, e.g. "true".
                RequestBody lessonId = RequestBody.create(MultipartBody.FORM, contentToEdit.getId() + "");
                // The ids come from contentToEdit and the name and privacy come from the form, so
                // only those two values can change.
                RequestBody teacherId = RequestBody.create(MultipartBody.FORM, contentToEdit.getTeacherId() + "");
                RequestBody privacy = RequestBody.create(MultipartBody.FORM, videoPrivacychbx.isChecked() + "");
                RequestBody fileName = RequestBody.create(MultipartBody.FORM, videoNameInEnglish.getText().toString());
                RequestBody contentType = RequestBody.create(MultipartBody.FORM, contentToEdit.getTeacherChanelContentTypeId() + "");

                AppUtils.showProgress(getContext(), true, getString(R.string.saving));
                presenter.uploadChannelContent(lessonId, teacherId, privacy, contentType, fileName);
            }
        }
    }

    /**
     * hideProgress, showError, onNetworkError and onNoInternet all close the progress indicator;
     * showError and onNetworkError also show a toast.
     */
    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }

    @Override
    public void showError(String message) {
        AppUtils.showProgress(getContext(), false, "");
        // An empty or null message falls back to the generic retry text.
        AppUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.try_again) : message, AppConstants.noSelectionIndex);
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
    }

    /**
     * Runs the tus upload off the UI thread. doInBackground sends the file, onPostExecute
     * registers the content, and onCancelled closes progress after a failure or a cancel. The
     * constructor receives the outer client, and it is stored in a field of the same name.
     */
    private class UploadTask extends AsyncTask<Void, Long, URL> {
        private io.tus.java.client.TusUpload tusUpload;
        private io.tus.java.client.TusClient tusClient;
        private URL uploadUrl;

        public UploadTask(io.tus.java.client.TusClient tusClient, io.tus.java.client.TusUpload tusUpload, URL uploadUrl, Activity activity) {
            this.tusClient = tusClient;
            this.tusUpload = tusUpload;
            this.uploadUrl = uploadUrl;
        }

        private void showUploadFailed() {
            AppUtils.showToast(getString(R.string.video_uploaded_failed), AppConstants.noSelectionIndex);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected URL doInBackground(Void... params) {
            try {
                // Starts a new upload at uploadUrl, or continues it from the offset the server
                // reports.
                io.tus.java.client.TusUploader uploader = tusClient.beginOrResumeUploadFromURL(tusUpload, uploadUrl);
                long totalBytes = tusUpload.getSize();
                long uploadedBytes = uploader.getOffset();
                // The first chunk goes out at 1 MB (1,048,576 bytes) before the loop. The loop
                // stops when uploadChunk returns 0 or less, meaning no data is left, or when the
                // task is cancelled.
                uploader.setChunkSize(1*1024*1024);
                int chunkSize = uploader.uploadChunk();
                // Upload in 1 MB chunks, shrinking the chunk to what is left near the end
                while (!isCancelled() && chunkSize > 0) {
                    long bytesLeft = totalBytes - uploadedBytes;
                    // Example: with 300,000 bytes left, the chunk size drops to 300,000.
                    if (bytesLeft<1*1024*1024) {
                        uploader.setChunkSize((int)bytesLeft);
                    }

                    chunkSize = uploader.uploadChunk();
                    uploadedBytes = uploader.getOffset();

                    publishProgress(uploadedBytes, totalBytes);
                }

                // finish closes the upload; the URL it returns goes to onPostExecute.
                uploader.finish();
                return uploader.getUploadURL();
            } catch (Exception ex) {
                // On failure, progress is closed and the failure toast is posted to the UI thread
                // if the fragment still has an activity. cancel(true) makes AsyncTask call
                // onCancelled instead of onPostExecute.
                onNoInternet();

                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        showUploadFailed();
                    });
                }
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected void onPostExecute(URL uploadedUrl) {
            // The teacher id comes from the login cached under "user_data". The file URL is the
            // link saved by showVideo, not the tus URL passed in.
            LoginModel loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
            TeacherChannelContentDTO contentDTO = new TeacherChannelContentDTO();
            contentDTO.setTeacherId(loginModel.getTeacher().getId());
            contentDTO.setPrivate(videoPrivacychbx.isChecked());
            // Marks the item as broadcast media under the broadcast type found in onCreateView.
            contentDTO.setContentTypeIsBroadCastedVideo(true);
            contentDTO.setTeacherChanelContentTypeId(broadcastContentType.getId());
            contentDTO.setFileName(videoNameInEnglish.getText().toString());
            contentDTO.setFileUrl(vimeoLink);
            contentDTO.setContentTypeIsMedia(true);
            presenter.updateChannelContent(contentDTO);
        }

        @Override
        protected void onCancelled() {
            try {
                onNoInternet();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called from showVideo with the upload link. It wraps the chosen content URI in a
     * TusAndroidUpload; a malformed URL or any other setup failure closes progress and shows the
     * failure toast.
     */
    public void startTusUpload(String url) {
        try {
            URL uploadUrl = new URL(url);
            io.tus.java.client.TusUpload upload = new io.tus.android.client.TusAndroidUpload(videoUri, getContext());

            // Uses tusClient as built in onCreateView.
            uploadTask = new UploadTask(tusClient, upload, uploadUrl, getActivity());
            uploadTask.execute();
        } catch (Exception e) {
            onNoInternet();
            AppUtils.showToast(getString(R.string.video_uploaded_failed), AppConstants.noSelectionIndex);
        }

    }

    /**
     * Resolves a content URI to a file path in two queries. The first reads the display name and
     * size from the URI itself; the second searches external MediaStore files for a path ending in
     * that name with the same size. Example: "clip.mp4" of size 5242880 becomes DATA LIKE
     * "%clip.mp4" AND size = 5242880. With no match it falls back to getFilePath, and any
     * exception returns "".
     */
    public String getRealPathFromUri(Uri uri) {
        try {
            Uri queryUri = MediaStore.Files.getContentUri("external");

            String[] column = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

            String id = null, size = null;
            try {
                // A null or empty cursor leaves id and size null, which skips the second query.
                if (cursor != null && cursor.getCount() > 0) {
                    int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    cursor.moveToFirst();
                    id = cursor.getString(idx);
                    size = cursor.getString(sizeIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            String path = "";

            // Find the file on external storage by its display name and size
            if (id != null && size != null) {
                cursor = getActivity().getContentResolver().query(queryUri, column, MediaStore.MediaColumns.DATA + " LIKE ? AND " + MediaStore.Video.Media.SIZE + "=?", new String[]{"%" + id, size}, null);
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // Only the first matching row is used, and a null path becomes "".
                        path = cursor.getString(columnIndex) != null ? cursor.getString(columnIndex) : "";
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }

            if (path.contentEquals("")) {
                path = getFilePath(uri);
            }

            return path;
        } catch (Exception e) {
            return "";
        }
    }

    public String getFilePath(Uri uri) {
        // The resolver is asked again only when the first answer is empty.
        String filePath = DocumentPathResolver.getPathFromUri(getContext(), uri);
        if (!AppUtils.isNotEmpty(filePath)) {

            filePath = DocumentPathResolver.getPathFromUri(getContext(), uri);
        }
        return filePath;
    }


}
