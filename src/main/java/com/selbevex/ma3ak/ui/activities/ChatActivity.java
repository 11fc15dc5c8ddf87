/*
 * Runs one teacher–student conversation screen: it pages older messages in through the presenter,
 * polls for newer ones, sends text, voice, image, video and file messages as multipart uploads,
 * and plays voice messages through one shared ExoPlayer. Presenter results come back through the
 * ChatMessageView callbacks, which clear the loadingInProgress, uploading and deletePending flags
 * that gate polling and further requests. oldestMessageId and newestMessageId act as paging
 * cursors, and pendingCount tracks locally added messages that a later poll will return again.
 * onCreate does the setup once permissions are held, onResume starts polling and the broadcast
 * receiver, and onPause and onStop stop polling and reset voice playback.
 */
package com.selbevex.ma3ak.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.ChatApi;
import com.selbevex.ma3ak.view.ChatMessageView;
import com.selbevex.ma3ak.customViews.AudioRecordView;
import com.selbevex.ma3ak.mvp.adapters.BaseChatAdapter;
import com.selbevex.ma3ak.mvp.model.dto.ChatDTO;
import com.selbevex.ma3ak.mvp.model.dto.GeneralResponceDTO;
import com.selbevex.ma3ak.ui.ItemClickSupport;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.network.ApiClient;
import com.selbevex.ma3ak.utilities.DocumentPathResolver;
import com.selbevex.ma3ak.utilities.EndlessScrollListener2;
import com.selbevex.ma3ak.utilities.ExoCacheProvider;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.NotificationHelper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Serves as the presenter's view, the record bar's listener, the EasyPermissions callback target
 * and the player's event listener; most handlers catch every exception, so a failure leaves the
 * screen as it was.
 */
public class ChatActivity extends BaseActivity implements ChatMessageView, AudioRecordView.RecordingListener,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, Player.EventListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.studentAvatar)
    CircleImageView partnerAvatar;
    @BindView(R.id.partnerName)
    TextView partnerName;
    @BindView(R.id.myStudent)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.linearLayout2)
    FrameLayout linearLayout2;
    /**
     * Record-and-send bar: setupClickListeners wires its photo, video, attachment and send views,
     * and its recording events arrive through the RecordingListener methods.
     */
    @BindView(R.id.sendToChatParentLYT)
    AudioRecordView messegView;
    /**
     * Shown only when updateEmptyState gets 2 while the list is empty.
     */
    @BindView(R.id.networkErroreView)
    ConstraintLayout networkView;
    @BindView(R.id.noDataMessage)
    TextView noDataMessage;
    /**
     * Built in onPermissionsGranted, so it stays null until all permissions are held; callbacks
     * that touch it before then end in their catch blocks.
     */
    BaseChatAdapter adapter;
    /**
     * Static, so it outlives this instance; preparePlayer builds it lazily and releasePlayer sets
     * it back to null.
     */
    private static SimpleExoPlayer player;
    /**
     * Constructed with this activity as its view; each request's result comes back through the
     * ChatMessageView overrides.
     */
    private ChatApi presenter = new ChatApi(this);
    /**
     * pollTimer drives fetchNewMessages every 10 s; progressTimer refreshes the playing row once a
     * second.
     */
    private Timer progressTimer, pollTimer;
    private TimerTask progressTask, pollTask;
    private MediaRecorder recorder;
    private ChatNotificationReceiver chatReceiver;
    /**
     * audioPath is set by onRecordingStarted; videoPath and compressedVideoPath by onVideoClick,
     * both from the same timestamp stem.
     */
    private String audioPath, videoPath, compressedVideoPath;
    private LinearLayoutManager layoutManager;
    /**
     * uploading runs from the start of a send until a success or error callback and makes poll
     * ticks skip; deletePending marks a postChatStatus request in flight so the error callbacks
     * show a toast for it.
     */
    private boolean uploading, deletePending, fromNotification, openAsStudent;
    /**
     * hasMore turns false once a history page returns empty or with fewer than 30 items;
     * loadPending is cleared when a page lands and set again 2 s later, so one scroll cannot fire
     * repeated page requests.
     */
    private boolean receiverRegistered, hasMore = true, loadPending = false;
    /**
     * Length of the loaded voice clip in whole seconds; used as the seek bar maximum.
     */
    private int durationSeconds;
    /**
     * True between onResume and onPause.
     */
    public static boolean resumed;
    /**
     * Messages this screen prepended itself that the next poll will also return; showChatList
     * hands it to adapter.updateRange and then lowers it. Example: after two sends it is 2.
     */
    private int pendingCount = 0;
    /**
     * Seek target held until the player reports the ready state, with pendingSeek saying whether
     * one is waiting.
     */
    private int pendingSeekPosition;
    /**
     * Paging cursors taken from message ids; 0 means none yet and is sent to the presenter as
     * null.
     */
    long oldestMessageId = 0, newestMessageId = 0;
    /**
     * Set before a history or poll request and cleared by showNewChats, showChatList, showError or
     * onNetworkError; a new poll is skipped while it is true.
     */
    private boolean loadingInProgress;
    /**
     * setup only continues when all four are granted.
     */
    String[] permissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * selectedPosition of -1 means no voice row is loaded; playbackState is written only when
     * playback ends (4); deletePosition is the adapter row of the message being deleted.
     */
    private int selectedPosition = -1, playbackState, deletePosition;
    /**
     * Wall-clock millis at recording start, used for the 2-second minimum and as a fallback
     * duration.
     */
    private long recordStartTime;
    private Gson gson = new Gson();
    /**
     * The conversation parsed from the "chat_dto" extra; its teacher and student ids go into every
     * request.
     */
    private ChatDTO partnerChat;
    private Uri videoUri;
    private boolean pendingSeek;
    /**
     * The voice message currently loaded in the player; currentHolder (next) is the row showing
     * its progress.
     */
    private ChatDTO currentChat;
    private RecyclerView.ViewHolder currentHolder;
    /**
     * Set while a picked attachment uploads, so that onResume, which runs after onActivityResult,
     * shows the progress dialog again.
     */
    private boolean pendingUpload = false;
    /**
     * Message whose delete request is in flight; showResponse removes it from the adapter on
     * success.
     */
    private ChatDTO removingChat;

    /**
     * Runs from onCreate and again from the grant callback. Without all four permissions it
     * requests them (code 1000) and returns before the list, listeners and polling are set up.
     * Each full run builds a new adapter, and every exception is swallowed.
     */
    protected void onPermissionsGranted() {
        try {
            // A missing or malformed extra leaves partnerChat unusable, and the next access throws
            // into the catch below, skipping all setup.
            partnerChat = gson
                    .fromJson(this.getIntent().getStringExtra("chat_dto"), ChatDTO.class);
            openAsStudent = getIntent().getBooleanExtra("open_as_student", false);
            fromNotification = getIntent().getBooleanExtra(AppConstants.startFromNotificationKey, false);
            com.squareup.picasso.RequestCreator requestCreator;
            // The viewer sees the other side: opened as a student, the header shows the teacher's
            // name and photo, otherwise the student's.
            if (openAsStudent) {
                partnerName.setText(partnerChat.getTeacherName());
                requestCreator = com.squareup.picasso.Picasso.get().load("https://backend.example/" + partnerChat.getTeacherPhoto());
                requestCreator.error(R.drawable.img_default_user);
            } else {
                partnerName.setText(partnerChat.getStudentName());
                requestCreator = com.squareup.picasso.Picasso.get().load("https://backend.example/" + partnerChat.getStudentPhoto());
                requestCreator.error(R.drawable.img_default_user);
            }
            // Picasso loads asynchronously and falls back to the default avatar drawable on error.
            requestCreator.into(partnerAvatar);

            if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, permissions)) {
                pub.devrel.easypermissions.PermissionRequest.Builder requestBuilder =
                        new pub.devrel.easypermissions.PermissionRequest.Builder(this, 1000, permissions);
                requestBuilder.setRationale(getString(R.string.fils_perms));
                requestBuilder.setPositiveButtonText(R.string.dialog_ok);
                requestBuilder.setNegativeButtonText(R.string.dialog_cancel);
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(requestBuilder.build());
                return;
            }

            mRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // reverseLayout true puts position 0 at the bottom, so newest messages sit at index 0
            // and scrollToPosition(0) shows the latest.
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);

            mRecyclerView.setLayoutManager(layoutManager);

            adapter = new BaseChatAdapter(new ArrayList<>(), this, openAsStudent);
            mRecyclerView.setAdapter(adapter);
            // Paging listener: reaching the oldest loaded row asks for the next older history
            // page.
            mRecyclerView.addOnScrollListener(
                    new EndlessScrollListener2(layoutManager) {
                        @Override
                        public boolean isLoading() {
                            return false;
                        }

                        public void onLoadMore(int page, int totalItemsCount) {

                        }

                        @Override
                        protected void loadMore() {
                            // A page is requested only when the 2 s cool-down after the last page
                            // has passed, the last page was full, and no request is in flight.
                            if (loadPending && hasMore && !loadingInProgress) {
                                fetchOldMessages();
                            }
                        }

                        @Override
                        public int getVisibleThreshold() {
                            return 0;
                        }

                        @Override
                        public boolean isLastPage() {
                            return false;
                        }
                    });
            noDataMessage.setText(R.string.no_messages_founded);

            // Long-pressing a row offers deletion for the viewer's own messages.
            ItemClickSupport.from(mRecyclerView)
                    .setOnItemLongClickListener(this::onMessageLongClick);

            messegView.setRecordingListener(this);
            this.setupClickListeners();

            // First history page goes out with a null cursor; polling then starts its 1 s-delayed
            // ticks.
            fetchOldMessages();
            startPolling();
        } catch (Exception e) {
            // Continue non-blocking
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    /**
     * Only 2 shows the network error view for an empty list; other values (1 and 3 are used) show
     * the empty view, and a non-empty list always shows the list. A thrown exception, such as a
     * null adapter, falls back to showing the list.
     */
    private void updateEmptyState(int showNetworkView) {
        try {
            if (adapter.getItemCount() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (showNetworkView == 2) {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    networkView.setVisibility(View.VISIBLE);
                    return;
                }

                mRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Reached for every case except the empty-list network error, so that view is hidden
            // again once data or a plain empty state appears.
            networkView.setVisibility(View.GONE);
        } catch (Exception err) {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            networkView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("MissingPermission")
    private void setupClickListeners() {
        // Each bar control routes to its own handler; results of pickers and the camera return
        // through onActivityResult.
        messegView.getImageViewPhoto().setOnClickListener(this::onImageClick);
        messegView.getImageViewVideo().setOnClickListener(this::onVideoClick);
        messegView.getAttachmentView().setOnClickListener(this::onAttachmentClick);
        messegView.getSendView().setOnClickListener(this::onSendClick);
    }

    /**
     * Replaces any earlier timer. The first call has no timer yet, and its failure is ignored.
     * Ticks fire after 1 s, then every 10 s, hop to the main thread, and are skipped while an upload or
     * load is running.
     */
    private void startPolling() {
        try {
            if (presenter == null) return;

            try {
                pollTimer.cancel();
                pollTask = null;
            } catch (Exception e) {
            }

            // A cancelled Timer cannot schedule again, so each start creates a fresh one.
            pollTimer = new Timer();
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer thread; the flags and the request are handled on
                    // the main thread.
                    runOnUiThread(() -> {
                        if (uploading || loadingInProgress) return;
                        fetchNewMessages();
                    });
                }
            };

            pollTimer.schedule(pollTask, 1000, 10000);
        } catch (Exception e) {
        }
    }

    /**
     * Posted 500 ms after a send succeeds, right after the message is added, so poll ticks resume
     * only once it is in the list.
     */
    private void clearUploading() {
        uploading = false;
    }

    /**
     * Posted 2 s after a history page arrives, reopening scroll paging.
     */
    private void enableLoadMore() {
        loadPending = true;
    }

    /**
     * Prepending counts toward pendingCount because the server returns this same message on the
     * next poll; null shows a retry toast instead.
     */
    private void addMessage(ChatDTO message) {
        try {
            if (message != null) {
                pendingCount++;
                adapter.prependMessage(message);
                mRecyclerView.scrollToPosition(0);
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception err) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        updateEmptyState(3);
    }

    /**
     * No in-flight check here; the scroll listener's loadMore does that before calling it.
     */
    private void fetchOldMessages() {
        loadingInProgress = true;
        presenter.loadChatHistory(partnerChat.getTeacherId(), partnerChat.getStudentId(),
                oldestMessageId > 0 ? oldestMessageId : null);
    }

    /**
     * Asks for messages newer than newestMessageId, or from the start when no cursor exists.
     */
    private void fetchNewMessages() {
        if (loadingInProgress) return;
        loadingInProgress = true;
        presenter.loadChatMessages(partnerChat.getTeacherId(), partnerChat.getStudentId(),
                newestMessageId > 0 ? newestMessageId : null);
    }

    /**
     * Called 10 ms after the record bar reports completion; the recorder is stopped before any
     * check so the file is finished.
     */
    private void sendVoiceMessage() {
        try {
            Date recordEndDate = Calendar.getInstance().getTime();
            long timeDuration = recordEndDate.getTime();
            stopRecorder();
            // Recordings under 2000 ms are dropped. Example: start 10 000, end 11 500; 11 500 < 12
            // 000, so nothing is sent.
            if (timeDuration < recordStartTime + 2000) return;

            long audioDurationMillis = readAudioDuration(audioPath);
            // A failed metadata read gives 0, and the wall-clock span is used instead. Example:
            // start 10 000, end 14 300 gives 4300 ms.
            audioDurationMillis = (audioDurationMillis == 0) ? timeDuration - recordStartTime : audioDurationMillis;

            // An empty audioPath means no recording was set up.
            if (!audioPath.contentEquals("")) {
                // Multipart fields: the audio file, teacher id, student id, a "true"/"false"
                // sent-by-teacher flag, and the duration in millis, all as strings.
                RequestBody audioFile = RequestBody.create(MediaType.parse(audioPath), new File(audioPath));
                RequestBody tId = RequestBody.create(MultipartBody.FORM, partnerChat.getTeacherId() + "");
                RequestBody sId = RequestBody.create(MultipartBody.FORM, partnerChat.getStudentId() + "");
                RequestBody sentByTeacher = RequestBody.create(MultipartBody.FORM, (!openAsStudent) + "");
                RequestBody duration = RequestBody.create(MultipartBody.FORM, audioDurationMillis + "");
                String fileName = new File(audioPath).getName();
                AppUtils.log(fileName);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("FileNameWithExtention", fileName, audioFile);

                // Set before the request so poll ticks skip; showChatMessage, showError or
                // onNetworkError clear it.
                uploading = true;
                AppUtils.showProgress(this, true, getString(R.string.sendig));
                presenter.uploadChatMedia(fileToUpload, tId, sId, sentByTeacher, duration);
            }
        } catch (Exception err) {
            // A failed build clears uploading and the dialog so polling resumes.
            uploading = false;
            hideLoading();
        }
    }

    /**
     * Sends cropped images and captured videos, compressed or not; unlike the voice path it has no
     * duration part.
     */
    private void uploadFile(Uri fileUri) {
        try {
            if (fileUri != null && !fileUri.getPath().isEmpty()) {
                uploading = true;
                RequestBody videoFile = RequestBody.create(MediaType.parse(fileUri.getPath()), new File(fileUri.getPath()));
                RequestBody tId = RequestBody.create(MultipartBody.FORM, partnerChat.getTeacherId() + "");
                RequestBody sId = RequestBody.create(MultipartBody.FORM, partnerChat.getStudentId() + "");
                RequestBody sentByTeacher = RequestBody.create(MultipartBody.FORM, (!openAsStudent) + "");
                String fileName = new File(fileUri.getPath()).getName();
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("FileNameWithExtention", fileName, videoFile);

                uploading = true;
                // Cleared here because this path shows the progress dialog itself.
                pendingUpload = false;

                AppUtils.showProgress(this, true, getString(R.string.sendig));
                presenter.uploadChatAttachment(fileToUpload, tId, sId, sentByTeacher);
            }
        } catch (Exception err) {
            uploading = false;
            hideLoading();
        }
    }

    private void showLoading() {
        AppUtils.showProgress(this, true, getString(R.string.loading));
    }


    /**
     * First call downloads the file into the cache folder as "chat" + id +
     * AppUtils.getFileExtension(fileUrl), then calls itself on completion to take the open branch;
     * later calls open the cached copy directly.
     */
    public void openChatFile(ChatDTO chatDTO) {
        try {
            String folderDir = App.appContext.getCacheDir() + "/ma3ak_content/Chat/";
            String fileExtension = AppUtils.getFileExtension(chatDTO.getFileUrl());
            String fileName = "chat" + chatDTO.getId() + fileExtension;
            if (!com.blankj.utilcode.util.FileUtils.isFileExists(folderDir + fileName)) {
                DownloadRequest chatFileDownloader =
                        PRDownloader.download(ApiClient.serverUrl() + "ws/Uploads/Chat/" + chatDTO.getFileUrl(), folderDir, fileName)
                                .build();
                // Download start shows the loading dialog; completion and error both hide it.
                chatFileDownloader.setOnStartOrResumeListener(this::showLoading);
                chatFileDownloader.setOnPauseListener(() -> {
                });
                chatFileDownloader.setOnCancelListener(() -> {
                });
                chatFileDownloader.setOnProgressListener((progress) -> {
                });

                chatFileDownloader.start(
                        new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                hideLoading();
                                openChatFile(chatDTO);
                            }

                            @Override
                            public void onError(Error error) {
                                AppUtils.showErrorToast(ChatActivity.this, error);
                                hideLoading();
                            }
                        }
                );
            } else {
                File file = new File(folderDir + fileName);
                // Files are shared with the viewer app as a FileProvider content Uri with a read
                // grant, not as a raw path.
                Uri apkURI =
                        FileProvider.getUriForFile(
                                this, "com.selbevex.ma3ak.utilities.fileprovider", file);
                grantUriPermission(getPackageName(), apkURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // MIME type comes from the text after the last '.' of fileUrl; with no dot the
                // whole URL is looked up.
                String mimeType =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(chatDTO.getFileUrl().
                                substring(chatDTO.getFileUrl().lastIndexOf('.') + 1));
                // When no app handles the type, the exception falls into the catch below and
                // nothing is shown.
                startActivity(
                        new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(apkURI, mimeType)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                );
            }
        } catch (Exception err) {
            // Continue non-blocking
        }
    }

    /**
     * Any type, one file, openable only; the choice comes back in onActivityResult with request
     * 1081.
     */
    private void onAttachmentClick(View view) {
        Intent intent_upload = new Intent(Intent.ACTION_GET_CONTENT);
        intent_upload.setType("*/*");
        intent_upload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent_upload.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent_upload, " "), 1081);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every holder that is not a UserMessageHolder is cast to SenderMessageHolder, so any other
     * type or a null holder throws; callers wrap these calls in try blocks.
     */
    private AppCompatCheckBox getCheckBox(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseChatAdapter.UserMessageHolder) {
            return ((BaseChatAdapter.UserMessageHolder) holder).getItemChatPlayVoice();
        } else {
            return ((BaseChatAdapter.SenderMessageHolder) holder).getItemChatPlayVoice();
        }
    }

    private SeekBar getSeekBar(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseChatAdapter.UserMessageHolder) {
            return ((BaseChatAdapter.UserMessageHolder) holder).getSeekBar();
        } else {
            return ((BaseChatAdapter.SenderMessageHolder) holder).getSeekBar();
        }
    }

    private TextView getDurationView(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseChatAdapter.UserMessageHolder) {
            return ((BaseChatAdapter.UserMessageHolder) holder).getItemChatVoiceTimer();
        } else {
            return ((BaseChatAdapter.SenderMessageHolder) holder).getItemChatVoiceTimer();
        }
    }

    /**
     * Builds both paths from one stem: ".../Video-<stamp>.mp4" for the camera and
     * ".../Video-<stamp>compressed.mp4" for the compressor.
     */
    private void onVideoClick(View view) {
        String path = AppConstants.appStoragePath;
        if (!new File(path).exists()) new File(path).mkdirs();
        videoPath = path + "/Video-" + createTimestampName();
        compressedVideoPath = videoPath + "compressed.mp4";
        videoPath += ".mp4";
        File file = new File(videoPath);
        videoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.selbevex.ma3ak.utilities.fileprovider",
                        file));
        // Capture starts only if some activity handles the intent; otherwise the click does
        // nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1080);
        }
    }

    /**
     * Throws when player is null; callers catch it.
     */
    private void resumePlayback() {
        player.setPlayWhenReady(true);
    }

    private void pausePlayback() {
        player.setPlayWhenReady(false);
    }

    private void onImageClick(View view) {
        pickImage();
    }

    /**
     * When CropImage needs an explicit camera grant it asks with its own code; otherwise the
     * chooser opens and its result returns as PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void pickImage() {
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.ActivityBuilder cropActivityBuilder = CropImage.activity();
            cropActivityBuilder.setGuidelines(CropImageView.Guidelines.ON);
            cropActivityBuilder.start(ChatActivity.this);
        }
    }

    private void startCrop(Uri uri) {
        CropImage.activity(uri)
                .start(this);
    }

    /**
     * Blank or whitespace-only text is ignored. When NetworkUtils.isConnected() is false the method returns before
     * sending, while vibration errors do not stop the send.
     */
    private void onSendClick(View view) {
        String message = messegView.getMessageView().getText().toString();
        if (message.trim().length() > 0) {
            try {
                // This return leaves the whole method, so offline taps send nothing and keep the
                // text.
                if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) return;
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);
            } catch (Exception err) {
            }
            // The untrimmed text is sent.
            sendTextMessage(message);
        }
    }

    /**
     * Handles poll results, newest first, so index 0 becomes the new cursor. Example: pendingCount
     * 2 and 5 messages: updateRange gets 2, and since 5 ≥ 3 the count resets to 0; pendingCount 3
     * with 2 messages leaves 1.
     */
    @Override
    public void showChatList(List<ChatDTO> messages) {
        try {
            loadingInProgress = false;
            if (messages.size() != 0) {
                newestMessageId = messages.get(0).getId();
                int newMessagesCount = pendingCount;
                if (messages.size() >= pendingCount + 1) {
                    pendingCount = 0;
                } else {
                    pendingCount = pendingCount - messages.size();
                }

                adapter.updateRange(messages, newMessagesCount);

                // Auto-scroll happens only when the newest row is visible and more arrived than
                // this screen added, after a 500 ms delay.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && messages.size() > newMessagesCount) {
                    new Handler(Looper.getMainLooper()).postDelayed(this::scrollToTopOnUiThread, 500);
                }
            }
        } catch (Exception err) {
        }
        updateEmptyState(3);
    }

    /**
     * The message counts as the viewer's own when its sent-by-teacher flag equals !openAsStudent;
     * returning false leaves the long click unconsumed.
     */
    private boolean onMessageLongClick(RecyclerView recyclerView, int position, View view) {
        try {
            ChatDTO chatDTO = adapter.getItem(position);
            if (chatDTO.isSentByTeacher() == !openAsStudent) {
                MessageDialog dialog = new MessageDialog(this, 3);
                dialog.setTitleText(getString(R.string.delete_message));
                dialog.setContentText(getString(R.string.delete_message_hint));
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setConfirmText(getString(R.string.delete));
                dialog.showCancelButton(true);

                dialog.setCancelClickListener(MessageDialog::cancel);
                dialog.setConfirmClickListener(clickedDialog -> deleteMessage(chatDTO, position, clickedDialog));

                dialog.show();
            }
            return false;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Saves the message and row for showResponse and marks which side removed it; the dialog
     * closes whether or not the request went out.
     */
    private void deleteMessage(ChatDTO message, int position, MessageDialog dialog) {
        try {
            removingChat = message;
            deletePosition = position;
            deletePending = true;
            message.setRemovingByTeacher(!openAsStudent);
            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            presenter.postChatStatus(message);
        } catch (Exception err) {
            hideProgress();
            deletePending = false;
        }
        dialog.dismissDialog();
    }

    /**
     * Handles history pages, newest first. Example: ids 130..101 (30 items) set newest 130 on the
     * first page, oldest 101, and hasMore stays true; a 12-item page sets hasMore false.
     */
    @Override
    public void showNewChats(List<ChatDTO> messages) {
        try {
            loadingInProgress = false;
            if (messages != null && messages.size() != 0) {
                // Only the first page sets the poll cursor and resets pendingCount, since later
                // pages are older.
                if (oldestMessageId == 0) {
                    newestMessageId = messages.get(0).getId();
                    pendingCount = 0;
                }

                oldestMessageId = messages.get(messages.size() - 1).getId();
                loadPending = false;
                if (messages.size() < 30) {
                    hasMore = false;
                }
                // Handler() binds to the calling thread's looper, here the main one, so paging
                // reopens 2 s later on the UI thread.
                new Handler().postDelayed(this::enableLoadMore, 2000);
                adapter.appendMessages(messages);
                new Handler(Looper.getMainLooper()).postDelayed(this::scrollToTopOnUi, 500);
            } else {
                hasMore = false;
            }
        } catch (Exception err) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        updateEmptyState(3);
    }

    /**
     * Posted on the main looper so the upload starts after the record bar's own handling.
     */
    @Override
    public void onRecordingCompleted() {
        new Handler(Looper.getMainLooper()).postDelayed(this::sendVoiceMessage, 10);
    }

    /**
     * onPermissionsGranted reruns onPermissionsGranted(), whatever the request code; a denial closes the screen.
     */
    @Override
    public void onPermissionsDenied(int request, List<String> perms) {
        finish();
    }

    /**
     * Handles delete results: 200 removes the saved row and lowers pendingCount by one, 4 and 5
     * show a retry toast, and any code clears deletePending.
     */
    @Override
    public void showResponse(GeneralResponceDTO response) {
        try {
            deletePending = false;
            if (response.code == 200) {
                pendingCount--;
                adapter.removeMessage(removingChat, deletePosition);
            }
            if (response.code == 4) {
                Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
            if (response.code == 5) {
                Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        } catch (Exception err) {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
    }

    /** Stops and releases the recorder; a recorder that is missing or already stopped is ignored. */
    private void stopRecorder() {
        try {
            recorder.stop();
        } catch (Exception err) {
        }
        try {
            recorder.release();
        } catch (Exception err) {
        }
    }

    /**
     * Also deletes the partial recording file; errors are ignored.
     */
    @Override
    public void onRecordingCanceled() {
        stopRecorder();
        try {
            new File(audioPath).delete();
        } catch (Exception signError) {
        }
    }

    /**
     * Stops any older recorder and the current voice playback, then records AAC in an MPEG-4
     * container to a new timestamped file.
     */
    @Override
    public void onRecordingStarted() {
        try {
            // Taken first so sendVoiceMessage measures from the moment recording was requested.
            recordStartTime = Calendar.getInstance().getTime().getTime();

            stopRecorder();

            try {
                getCheckBox(currentHolder).setChecked(false);
                resetRecording();
            } catch (Exception e) {
            }

            String path = AppConstants.appStoragePath;
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
            audioPath = path + "/Voice-" + createTimestampName() + ".mp3";
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception err) {
            // A setup failure releases the recorder and leaves audioPath as set above.
            stopRecorder();
        }
    }

    /**
     * Builds a cache-backed source; if that construction throws, it falls back to a plain HTTP
     * source with a fixed user agent.
     */
    private MediaSource buildMediaSource(Uri uri) {
        try {
            return new ProgressiveMediaSource.Factory(
                    new ChatMediaSourceFactory(this, 209715200L, 20971520L)
            ).createMediaSource(uri);
        } catch (Exception ex) {
            return new ProgressiveMediaSource.Factory(
                    new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
        }
    }

    /**
     * Builds a new ChatDTO from the conversation ids and text; success arrives in showChatMessage,
     * failure in showError or onNetworkError.
     */
    private void sendTextMessage(String message) {
        try {
            AppUtils.showProgress(this, true, getString(R.string.sendig));
            uploading = true;
            ChatDTO chatDTO = new ChatDTO();
            chatDTO.setTeacherId(partnerChat.getTeacherId());
            chatDTO.setStudentId(partnerChat.getStudentId());
            chatDTO.setSentByTeacher(!openAsStudent);
            chatDTO.setMessage(message);
            presenter.postChat(chatDTO);
        } catch (Exception err) {
            hideLoading();
        }
    }

    /**
     * Returns 0 when the file cannot be read or has no duration tag; the retriever is released on
     * every path.
     */
    public static long readAudioDuration(String audioPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long millis = 0;
        try {
            mmr.setDataSource(audioPath);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            millis = Long.valueOf(durationStr);
        } catch (Exception err) {
        } finally {
            try {
                mmr.release();
            } catch (Exception err) {
            }
        }
        return millis;
    }

    @Override
    public void onPermissionsGranted(int request, List<String> perms) {
        this.onPermissionsGranted();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Stops and releases the player, then restores the row: duration label from voiceDuration (or
     * "00:00"), play box unchecked, seek bar at 0. If the row cannot be updated,
     * adapter.removeByIdOrUrl gets the message instead; selection is cleared either way.
     */
    private void resetRecording() {
        try {
            releasePlayerSafely();
            cancelProgressTimer();
            releasePlayer();
            try {
                String duration = (currentChat.getVoiceDuration() == 0) ? "00:00" :
                        AppUtils.formatDuration(currentChat.getVoiceDuration());
                this.getDurationView(currentHolder).setText(duration);
                this.getCheckBox(currentHolder).setChecked(false);
                this.getSeekBar(currentHolder).setProgress(0);
            } catch (Exception err) {
                adapter.removeByIdOrUrl(currentChat.getId(), currentChat.getFileUrl(), selectedPosition);
            }
            currentChat = new ChatDTO();
            currentHolder = null;
            selectedPosition = -1;
        } catch (Exception err) {
        }
    }

    /**
     * Posted 1 ms later, then run on the UI thread, so the toggle runs after the current event
     * finishes.
     */
    public void onVoicePlayToggled(RecyclerView.ViewHolder holder, ChatDTO chat, boolean play, int position) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> postPlaybackToggle(play, chat, holder, position), 1);
    }

    private void postPlaybackToggle(boolean play, ChatDTO chat, RecyclerView.ViewHolder holder, int position) {
        runOnUiThread(() -> applyPlaybackToggle(play, chat, holder, position));
    }

    /**
     * Compares by id when both ids are non-zero, otherwise by fileUrl. Example: loaded id 7,
     * tapped 7 resumes without reloading; tapped 9 passes row 7 to adapter.removeByIdOrUrl and
     * loads 9 from the start. Pausing only records the row and message.
     */
    private void applyPlaybackToggle(boolean play, ChatDTO chat, RecyclerView.ViewHolder holder, int position) {
        try {
            if (play) {
                if (currentChat != null && selectedPosition >= 0) {
                    // Same message as the one already loaded: just continue playing it
                    if (currentChat.getId() != 0 && chat.getId() != 0) {
                        if (currentChat.getId() == chat.getId()) {
                            resumePlayback();
                            return;
                        }
                    } else {
                        if (currentChat.getFileUrl().contentEquals(chat.getFileUrl())) {
                            resumePlayback();
                            return;
                        }
                    }
                    adapter.removeByIdOrUrl(currentChat.getId(), currentChat.getFileUrl(), selectedPosition);
                }
                try {
                    player.seekTo(0L);
                } catch (Exception err) {
                }
                currentChat = chat;
                currentHolder = holder;
                selectedPosition = position;
                preparePlayer(0);
            } else {
                currentHolder = holder;
                currentChat = chat;
                selectedPosition = position;
                pausePlayback();
            }
        } catch (Exception err) {
            this.resetRecording();
        }
    }

    /**
     * The seek target is only recorded here and is applied when onPlayerStateChanged reports state 3. The player is
     * built once and kept in the static field, with this activity as its listener, until
     * releasePlayer clears it.
     */
    private void preparePlayer(int seekPosition) {
        try {
            pendingSeekPosition = seekPosition;
            pendingSeek = true;
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this, new com.google.android.exoplayer2.DefaultRenderersFactory(this)).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
                // New players start as soon as they are ready, so one play tap both loads and
                // plays.
                player.setPlayWhenReady(true);
                player.seekTo(0L);
                player.addListener(this);
            }
            // Same server path as openChatFile's download, built from the message's fileUrl.
            MediaSource mediaSource = buildMediaSource(
                    Uri.parse(ApiClient.serverUrl() + "ws/Uploads/Chat/" + currentChat.getFileUrl()));
            // Both reset flags are false, so position and state carry over until the pending seek
            // applies.
            player.prepare(mediaSource, false, false);
        } catch (Exception err) {
        }
    }

    /**
     * Ended (4) clears the loaded message, stops progress ticks and hands its row to the adapter;
     * ready (3) applies any pending seek, then starts the progress timer and sizes the seek bar.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playback ended
        if (playbackState == 4) {
            // Stored only here, so isPlaybackActive sees 4 after a clip finishes.
            this.playbackState = playbackState;
            long removingId = currentChat.getId();
            String removingUrl = currentChat.getFileUrl();
            currentChat = new ChatDTO();
            cancelProgressTimer();
            adapter.removeByIdOrUrl(removingId, removingUrl, selectedPosition);
            selectedPosition = -1;
        }
        // ready to play
        if (playbackState == 3) {
            if (pendingSeek) {
                player.seekTo(pendingSeekPosition);
                pendingSeek = false;
            }
            // The cast applies to the millisecond duration before division. Example: 65 400 ms
            // gives 65 seconds.
            durationSeconds = (int) player.getDuration() / 1000;
            this.startProgressTimer();
            // Max in seconds matches the per-second progress the timer writes.
            this.getSeekBar(currentHolder).setMax(durationSeconds);
        }
    }

    /**
     * PRDownloader is initialized before any openChatFile call; setup then runs through the
     * permission-gated path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PRDownloader.initialize(getApplicationContext());

        this.onPermissionsGranted();
    }

    /**
     * Handles four flows: image chooser, crop result, video capture (1080) and file pick (1081).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image may need a read grant first; otherwise it goes straight to cropping.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE
                && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                startCrop(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bm = BitmapFactory.decodeFile(resultUri.getPath());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 25, baos); //bm is the bitmap object
                byte[] b = baos.toByteArray();

                //encode bitmap
                try {
                    Base64.encodeToString(b, Base64.DEFAULT);
                } catch (Exception err) {
                }

                // Images skip compression and upload from the cropped file's path.
                compressAndUpload(resultUri, false);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        } else if (requestCode == 1080
                && resultCode == RESULT_OK) {
            if (videoUri == null) return;
            // Captured video is compressed before upload.
            compressAndUpload(videoUri, true);
        } else if (requestCode == 1081 && resultCode == RESULT_OK) {
            try {
                // The picked document is turned into a file path so it can be read as a File.
                String resolvedPath = DocumentPathResolver.getPathFromUri(this, data.getData());
                Uri uri;
                if (!AppUtils.isNotEmpty(resolvedPath)) {
                    uri = Uri.parse(DocumentPathResolver.getPathFromUri(this, data.getData()));
                } else {
                    uri = Uri.parse(resolvedPath);
                }

                String mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(uri.getPath().substring(uri.getPath().lastIndexOf('.') + 1));

                // Only types AppUtils.isMediaType accepts are sent; others get a toast.
                if (!AppUtils.isMediaType(mime, true)) {
                    Toast.makeText(this, getString(R.string.only_audio_video_doc_image), Toast.LENGTH_LONG).show();
                    return;
                }

                File file = new File(uri.getPath());
                // Integer division floors the size: 63 963 136 bytes gives 61 and is rejected,
                // while a 60.9 MB file gives 60 and passes.
                long fileSizeInMB = file.length() / 1024 / 1024;
                if (fileSizeInMB > 60) {
                    Toast.makeText(this, getString(R.string.file_is_more_than_60), Toast.LENGTH_LONG).show();
                    return;
                }
                uploadAttachment(uri);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Without compression, or below API 21, the given Uri is uploaded as it is. Otherwise the
     * compressor reads videoPath and writes compressedVideoPath; success uploads the compressed
     * file, failure or cancel only hides the dialog, and a thrown start uploads the original.
     */
    private void compressAndUpload(Uri imageUri, boolean compress) {
        if (!compress || Build.VERSION.SDK_INT < 21) {
            uploadFile(imageUri);
            return;
        }
        try {
            VideoCompressor.start(
                    videoPath, compressedVideoPath, new CompressionListener() {
                        @Override
                        public void onStart() {
                            AppUtils.showProgress(ChatActivity.this, true, getString(R.string.sendig));
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                hideLoading();
                                File file = new File(compressedVideoPath);
                                uploadFile(Uri.fromFile(file));
                            } catch (Exception err) {
                            }
                        }

                        @Override
                        public void onFailure(String failureMessage) {
                            hideLoading();
                        }

                        @Override
                        public void onProgress(float v) {
                            ChatActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onCancelled() {
                            hideLoading();
                        }
                    }, VideoQuality.LOW, true, false);
        } catch (Exception ex) {
            uploadFile(imageUri);
        }
    }

    /**
     * Like uploadFile, but adds a thumbnail part holding the file name and leaves the progress
     * dialog to onResume via pendingUpload.
     */
    private void uploadAttachment(Uri uri) {
        try {
            if (uri != null && !uri.getPath().isEmpty()) {
                uploading = true;
                RequestBody videoFile = RequestBody.create(MediaType.parse(uri.getPath()), new File(uri.getPath()));
                RequestBody tId = RequestBody.create(MultipartBody.FORM, partnerChat.getTeacherId() + "");
                RequestBody sId = RequestBody.create(MultipartBody.FORM, partnerChat.getStudentId() + "");
                RequestBody sentByTeacher = RequestBody.create(MultipartBody.FORM, (!openAsStudent) + "");
                RequestBody thumbnail =
                        RequestBody.create(MultipartBody.FORM,
                                com.blankj.utilcode.util.FileUtils.getFileName(uri.getPath()));
                String fileName = new File(uri.getPath()).getName();
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("FileNameWithExtention", fileName, videoFile);

                uploading = true;
                pendingUpload = true;
                presenter.uploadChatAttachmentWithThumbnail(fileToUpload, tId, sId, sentByTeacher, thumbnail);
            }
        } catch (Exception err) {
            uploading = false;
            hideLoading();
        }
    }

    /**
     * Local time to the second in a 12-hour clock without AM/PM, used to name recordings and
     * captures.
     */
    private String createTimestampName() {
        Date date = new Date();
        String strDateFormat = "dd_MM_yyyy_hh_mm_ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);
        return dateFormat.format(date);
    }

    /**
     * Any case other than the notification restart falls through to normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            List<ActivityManager.RunningTaskInfo> runningTasks =
                    ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10);
            // Opened from a notification as the only screen of the task: restart from the splash screen
            if (runningTasks.get(0).numActivities == 1
                    && runningTasks.get(0).topActivity.getClassName().equals(getClass().getName())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Stops polling, voice playback and the receiver while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        cancelPollTimer();
        this.resetRecording();
        unregisterChatReceiver();
    }

    /**
     * EasyPermissions turns the grant result into onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Restarts polling and the receiver each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        startPolling();
        if (pendingUpload) {
            pendingUpload = false;
            AppUtils.showProgress(this, true, getString(R.string.sendig));
        }
        registerChatReceiver();
    }

    /**
     * Repeats the pause cleanup; both calls tolerate running twice.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.resetRecording();
        cancelPollTimer();
    }

    /**
     * Guarded by receiverRegistered so repeated resumes register once; the filter matches
     * ACTION_MAIN broadcasts.
     */
    private void registerChatReceiver() {
        if (!receiverRegistered) {
            this.unregisterChatReceiver();

            if (chatReceiver == null) {
                chatReceiver = new ChatNotificationReceiver();
            }
            IntentFilter broadcastFilter =
                    new IntentFilter(Intent.ACTION_MAIN);
            // Not exported (before API 33, open only to senders holding this app's signature
            // permission), so broadcasts from other apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(chatReceiver, broadcastFilter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(
                    chatReceiver, broadcastFilter, getPackageName() + ".CHAT_BROADCAST", null);
            receiverRegistered = true;
        }
    }

    /**
     * Dropping the instance means the next registration creates a fresh receiver.
     */
    private void unregisterChatReceiver() {
        try {
            if (receiverRegistered) {
                unregisterReceiver(chatReceiver);
                chatReceiver = null;
                receiverRegistered = false;
            }
        } catch (Exception err) {
        }
    }

    /**
     * The timer is left in place; startPolling cancels it again and replaces it.
     */
    private void cancelPollTimer() {
        try {
            pollTimer.cancel();
        } catch (Exception err) {
        }
    }

    /**
     * A failed load clears its flag without hiding the dialog, since loads show none; a failed
     * send clears the stored files, the flag and the dialog; a failed delete toasts, and other
     * errors update the empty view.
     */
    @Override
    public void showError(String error) {
        boolean hideLoadingView = true;
        if (loadingInProgress) {
            loadingInProgress = false;
            hideLoadingView = false;
        }
        if (uploading) {
            deleteRecursively(new File(AppConstants.appStoragePath));
            this.uploading = false;
            hideLoadingView = true;
        }
        if (hideLoadingView) hideLoading();

        if (deletePending) {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_LONG).show();
            deletePending = false;
        } else {
            updateEmptyState(1);
        }
    }

    /**
     * Success of a text, voice or file send: the stored files are cleared, the dialog hidden, and
     * the message added after 500 ms.
     */
    @Override
    public void showChatMessage(ChatDTO chat) {
        try {
            deleteRecursively(new File(AppConstants.appStoragePath));
            uploading = false;
            AppUtils.showProgress(this, false, "");
            this.addMessageDelayed(chat);
        } catch (Exception err) {
        }
    }

    /**
     * uploading is raised again so poll ticks wait; both posts share the main looper and 500 ms
     * delay and run in order, adding the message and raising pendingCount before polling resumes.
     */
    public void addMessageDelayed(ChatDTO chat) {
        try {
            uploading = true;
            new Handler(Looper.getMainLooper()).postDelayed(() -> addMessageOnUi(chat), 500);
            new Handler(Looper.getMainLooper()).postDelayed(this::clearUploading, 500);
        } catch (Exception err) {
            uploading = false;
        }
    }

    private void addMessageOnUi(ChatDTO chat) {
        runOnUiThread(() -> this.addMessage(chat));
    }

    /**
     * Only files are deleted, and directories stay; a directory that cannot be listed throws into
     * the catch.
     */
    private void deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Both pairs of scroll helpers post the same scroll to the main thread.
     */
    private void scrollToTopOnUi() {
        runOnUiThread(this::scrollToTop);
    }

    private void scrollToTop() {
        try {
            mRecyclerView.scrollToPosition(0);
        } catch (Exception err) {
        }
    }

    private void scrollToTopOnUiThread() {
        runOnUiThread(this::scrollToTopNow);
    }

    private void scrollToTopNow() {
        try {
            mRecyclerView.scrollToPosition(0);
        } catch (Exception err) {
        }
    }

    private void cancelProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
            }
        } catch (Exception err) {
        }
    }

    /**
     * A fresh timer starts on each ready state and ticks every 1000 ms from 0, hopping to the main
     * thread. Example: at 12 500 ms the seek bar shows 12 and the label formatDuration(12 500).
     */
    private void startProgressTimer() {
        try {
            progressTimer.cancel();
            progressTask = null;
        } catch (Exception err) {
        }
        try {
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    Handler h = new Handler(Looper.getMainLooper());
                    h.postDelayed(this::runOnUi, 1);
                }

                private void runOnUi() {
                    ChatActivity.this.runOnUiThread(this::updateProgressUi);
                }

                private void updateProgressUi() {
                    try {
                        String duration = AppUtils.formatDuration(player.getCurrentPosition());
                        getSeekBar(currentHolder).setProgress((int) (player.getCurrentPosition() / 1000));
                        getDurationView(currentHolder).setText(duration);
                    } catch (Exception err) {
                    }
                }
            };

            progressTimer.schedule(progressTask, 0, 1000);
        } catch (Exception err) {
        }
    }

    /**
     * Player events this screen does not react to.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    public void C0() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * The toolbar up arrow behaves like back, including the notification restart.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the input box after the presenter reports a send.
     */
    @Override
    public void clearChat() {
        try {
            messegView.getMessageView().setText("");
        } catch (Exception err) {
        }
    }

    /**
     * Both this and hideProgress close the same AppUtils dialog; errors are ignored.
     */
    public void hideLoading() {
        try {
            AppUtils.showProgress(this, false, "");
        } catch (Exception err) {
        }
    }

    @Override
    public void hideProgress() {
        try {
            AppUtils.showProgress(this, false, "");
        } catch (Exception err) {
        }
    }

    /**
     * Never returns null; an empty ChatDTO is created on first use.
     */
    public ChatDTO getSelectedChat() {
        if (currentChat == null) currentChat = new ChatDTO();
        return currentChat;
    }

    /**
     * When playback counts as active, later progress updates and resets go to the given row.
     */
    public void setCurrentHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (isPlaybackActive()) {
                currentHolder = holder;
            }
        } catch (Exception err) {
            this.resetRecording();
        }
    }

    /**
     * playbackState starts at 0 and changes only on end, so this is true before any clip has
     * finished; a null player throws and gives false.
     */
    private boolean isPlaybackActive() {
        try {
            return player.isPlaying() || playbackState != 4;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Stops but keeps the player, unlike releasePlayer.
     */
    public void releasePlayerSafely() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception err) {
        }
    }

    /**
     * Unlike releasePlayerSafely, this also calls release and clears the static player, so the next
     * play builds a new one.
     */
    private void releasePlayer() {
        // The progress timer stops first so no tick reads a player being released.
        cancelProgressTimer();

        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception err) {
        }
    }

    /**
     * Like showError, but failed loads toast and show the network view via updateEmptyState(2),
     * and failed sends and deletes toast the later-retry text.
     */
    @Override
    public void onNetworkError() {
        boolean hideLoadingView = true;
        if (loadingInProgress) {
            loadingInProgress = false;
            hideLoadingView = false;
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            updateEmptyState(2);
        }
        if (uploading) {
            deleteRecursively(new File(AppConstants.appStoragePath));
            AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
            hideLoadingView = true;
            this.uploading = false;
        }
        if (hideLoadingView) hideLoading();

        if (deletePending) {
            Toast.makeText(this, getString(R.string.try_again_later), Toast.LENGTH_LONG).show();
            deletePending = false;
        }
    }

    /**
     * Reads a ChatDTO from the "notificationChatDTO" JSON extra; a missing or empty payload parses
     * to null and is ignored.
     */
    public class ChatNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String chatDTOString = intent.getStringExtra("notificationChatDTO");
                ChatDTO chatDTO = new Gson().fromJson(chatDTOString, ChatDTO.class);
                if (chatDTO == null) return;
                handleNotification(chatDTO);
            } catch (Exception err) {
            }
        }
    }

    /**
     * A message for another conversation becomes a system notification; one for this conversation
     * triggers an immediate poll unless a send or load is running.
     */
    private void handleNotification(ChatDTO chat) {
        if (partnerChat.getStudentId() != chat.getStudentId() ||
                partnerChat.getTeacherId() != chat.getTeacherId()) {
            String title = App.appContext.getString(R.string.app_name);
            NotificationHelper.notifyChatMessage(title, chat, ChatActivity.class);
        } else {
            if (!uploading && !loadingInProgress) {
                fetchNewMessages();
            }
        }
    }

    /**
     * Each createDataSource() builds a cache-backed source over the shared ExoCacheProvider cache, capped by
     * cacheSize and reading through upstreamFactory.
     */
    class ChatMediaSourceFactory implements DataSource.Factory {
        private final Context context;
        private final long cacheSize;
        private final com.google.android.exoplayer2.upstream.DefaultDataSourceFactory upstreamFactory;

        /**
         * Only cacheSize is stored; the user agent comes from the app name.
         */
        ChatMediaSourceFactory(Context context, long folderSize, long cacheSize) {
            this.context = context;
            this.cacheSize = cacheSize;
            String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(
                    context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            // The default factory handles local URIs itself and sends HTTP to the HTTP factory,
            // which shares the bandwidth meter.
            upstreamFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                    context, bandwidthMeter, new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)
            );
        }

        @Override
        public DataSource createDataSource() {
            // Cached data is read back with FileDataSource and written by CacheDataSink with
            // cacheSize as its fragment size; flags 3 combine ExoPlayer's block-on-cache (1) and
            // ignore-cache-on-error (2), with no event listener.
            return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(ExoCacheProvider.getCache(),
                    upstreamFactory.createDataSource(),
                    new com.google.android.exoplayer2.upstream.FileDataSource(), new com.google.android.exoplayer2.upstream.cache.CacheDataSink(
                    ExoCacheProvider.getCache(), cacheSize),
                    3, null);
        }
    }
}
