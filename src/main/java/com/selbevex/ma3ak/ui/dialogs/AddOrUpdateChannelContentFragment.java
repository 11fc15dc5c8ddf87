/*
 * Shows a full-screen dialog for creating a teacher channel content item or editing an existing
 * one. In create mode the user supplies a name, a privacy flag and one upload source held in
 * fileUri: a picked file, a cropped image or a microphone recording. On submit the fields become
 * multipart request bodies, which go to the presenter. In edit mode the pickers are not wired, the
 * type radios are disabled and only metadata goes out. Presenter results come back through the
 * TeacherContentView methods, which hide progress, notify the ContentListener and dismiss on
 * success, and some of them empty the app storage folder.
 */
package com.selbevex.ma3ak.ui.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.google.gson.Gson;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.TeacherContentPresenter2;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentDTO;
import com.selbevex.ma3ak.mvp.model.dto.TeacherChannelContentTypeDTO;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;
import com.selbevex.ma3ak.utilities.DocumentPathResolver;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.view.TeacherContentView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddOrUpdateChannelContentFragment extends androidx.fragment.app.DialogFragment implements TeacherContentView {
    /**
     * Read from the "edit_mode" argument in onCreate. When true, the radios are disabled, the
     * image, file and record buttons get no listeners in onViewCreated, and the file and audio
     * sections stay hidden.
     */
    private boolean isEditMode;

    /**
     * Implemented by the caller of newInstance or, after the fragment is recreated, by the host
     * activity. onMediaContentChanged follows a successful create result and onContentUpdated2 a
     * successful update result, each just before dismiss.
     */
    public interface ContentListener {
        void onMediaContentChanged(TeacherChannelContentDTO content);
        void onContentUpdated2(TeacherChannelContentDTO content);
    }

    /**
     * Set directly by newInstance and never stored in the arguments Bundle, so it is null when the
     * system recreates the fragment; onCreate then falls back to the host activity.
     */
    ContentListener listener;

    /**
     * Restored from the Gson JSON argument in onCreate, and null when newInstance was given null
     * content.
     */
    private TeacherChannelContentDTO contentDto;

    /**
     * When updateMode is true, content must be non-null, because onViewCreated and onSubmitContent read its
     * id, teacher id, type, privacy, file URL and name.
     */
    public static AddOrUpdateChannelContentFragment newInstance(ContentListener listener, boolean updateMode, TeacherChannelContentDTO content) {
        AddOrUpdateChannelContentFragment fragment = new AddOrUpdateChannelContentFragment();
        Bundle args = new Bundle();
        args.putBoolean("edit_mode", updateMode);
        fragment.listener = listener;
        // Gson writes a null content as the JSON text "null", which fromJson in onCreate reads
        // back as null.
        args.putString("content", new Gson().toJson(content));
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.close_reply_dialog)
    AppCompatImageView closeReplyDialog;

    @BindView(R.id.anonyoms)
    AppCompatCheckBox isPrivate;

    @BindView(R.id.contentName)
    EditText contentName;

    @BindView(R.id.add_record)
    AppCompatImageView addRecord;

    @BindView(R.id.stop_record)
    AppCompatImageView stopRecording;

    @BindView(R.id.fileRB)
    AppCompatRadioButton fileRB;

    @BindView(R.id.radioGroupparent)
    RadioGroup radioGroupparent;

    @BindView(R.id.audioRB)
    AppCompatRadioButton audioRB;

    @BindView(R.id.delete_recorded_audio)
    AppCompatImageView deleteRecordedAudio;

    @BindView(R.id.recorded_time)
    Chronometer recordedTimeChronometer;

    @BindView(R.id.selectedFileParent)
    LinearLayout selectedFileParent;

    @BindView(R.id.audioParent)
    LinearLayout audioParent;

    @BindView(R.id.remove_selectedimage)
    AppCompatImageView removeSelectedimage;

    @BindView(R.id.removeFile)
    AppCompatImageView removeFile;

    @BindView(R.id.fileurl)
    EditText fileurl;

    @BindView(R.id.addFile)
    AppCompatImageView addFile;

    @BindView(R.id.selectedimage)
    ImageView selectedimage;

    @BindView(R.id.selectedimageParent)
    LinearLayout selectedimageParent;

    @BindView(R.id.play_audio_container)
    LinearLayout playAudioContainer;

    //Audio player Controls
    @BindView(R.id.item_reply_voice_seekbar)
    SeekBar itemReplyVoiceSeekbar;
    @BindView(R.id.item_reply_play_voice)
    AppCompatImageView itemReplyPlayVoice;
    @BindView(R.id.item_reply_pause_voice)
    AppCompatImageView itemReplyPauseVoice;

    /**
     * Built with this fragment as its view, so results come back through the TeacherContentView
     * methods below.
     */
    TeacherContentPresenter2 presenter = new TeacherContentPresenter2(this);

    MediaRecorder mediaRecorder;
    /**
     * Created eagerly so the delete and pause handlers have an object before any playback.
     * onPlayRecordedAudio replaces it on every play, and releasePlayer sets it to null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Drives the once-per-second seek bar loop formed by updateSeekBar and tickPlayback.
     */
    final Handler handler = new Handler();

    /**
     * The empty string means there is no recording. onPlayRecordedAudio does nothing while it is
     * empty, and startRecording fills it before the recorder is configured.
     */
    String recordedFilePath = "";
    File recordedFile;
    private List<TeacherChannelContentTypeDTO> contentTypes = new ArrayList<>();
    AudioManager audioManager;

    /**
     * The one upload source shared by the image cropper, the file picker and the recorder.
     * Whichever sets it last is what a create submit sends, and the remove and delete actions
     * clear it.
     */
    private Uri fileUri;
    /**
     * Sent as its text form with every submit. It is set from the MIME type of a picked file, from
     * the audio radio, or from contentDto in edit mode.
     */
    private Long contentTypeId;
    int playbackPosition;

    /**
     * All three are asked for together, with code 1084, when none of them is granted.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when either storage permission is granted, so one grant is enough to pass the last
     * check before recording.
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> onAudioFocusChanged(focusChange);

    /**
     * A transient loss pauses and rewinds to the start, and a later gain plays again from there. A
     * permanent loss releases the player and nulls the field, so the next play builds a new one.
     */
    private void onAudioFocusChanged(int focusChange) {

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mediaPlayer.start();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releasePlayer();
        }

    }

    /**
     * Rewinds for the next play and gives audio focus back. The play and pause icons and the
     * chronometer return to their idle state.
     */
    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        audioManager.abandonAudioFocus(audioFocusListener);
        itemReplyPlayVoice.setVisibility(View.VISIBLE);
        itemReplyPauseVoice.setVisibility(View.GONE);
        recordedTimeChronometer.setBase(SystemClock.elapsedRealtime());
        recordedTimeChronometer.stop();
    }

    /**
     * The seek bar max is the duration in milliseconds, the same unit getCurrentPosition feeds
     * into setProgress, so the thumb reaches the end when playback does. Playback starts here
     * because prepareAsync returns before the data is ready.
     */
    private void onPlayerPrepared(MediaPlayer mediaPlayer1) {
        itemReplyVoiceSeekbar.setMax(mediaPlayer1.getDuration());
        if (!mediaPlayer1.isPlaying()) {
            itemReplyPlayVoice.setVisibility(View.GONE);
            itemReplyPauseVoice.setVisibility(View.VISIBLE);
            mediaPlayer1.start();
            updateSeekBar();
        }
    }

    /**
     * Only hides progress. Returning true marks the error as handled, so MediaPlayer does not go
     * on to call the completion listener.
     */
    private boolean onPlaybackError(MediaPlayer mediaPlayer, int i, int i1) {
        onNoInternet();
        return true;
    }

    private void onCloseDialogClick(View view) {
        dismiss();
    }

    /**
     * Clears both the preview and the upload source. An exception from the views is swallowed.
     */
    private void onRemoveImageClick(View view) {
        try {
            selectedimage.setImageBitmap(null);
            selectedimageParent.setVisibility(View.GONE);
            fileUri = null;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the source and the shown name, but contentTypeId keeps the value the last picked file
     * gave it.
     */
    private void onRemoveFileClick(View view) {
        try {
            fileUri = null;
            fileurl.setText("");
        } catch (Exception e) {
        }
    }

    /**
     * Runs inside a catch-all, so if any step throws, the steps after it are skipped.
     */
    private void onDeleteRecordingClick(View view) {
        try {
            fileUri = null;
            recordedFilePath = "";
            playAudioContainer.setVisibility(View.GONE);
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            recordedTimeChronometer.setBase(SystemClock.elapsedRealtime());
            recordedTimeChronometer.stop();
            itemReplyPlayVoice.setVisibility(View.VISIBLE);
            itemReplyPauseVoice.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Checking fileRB hides the other sections and, in create mode only, shows the file section.
     * It then tries to derive contentTypeId from fileUri. With no file chosen, fileUri is null,
     * the exception is swallowed and contentTypeId keeps its value. Checking audioRB sets the same
     * id setContentTypeFromMime gives an audio MIME type. Any other id changes nothing.
     */
    private void onContentTypeChecked(RadioGroup radioGroup, int i) {
        if (i == R.id.fileRB) {
            audioParent.setVisibility(View.GONE);
            selectedimageParent.setVisibility(View.GONE);
            if (isEditMode)
                selectedFileParent.setVisibility(View.GONE);
            else
                selectedFileParent.setVisibility(View.VISIBLE);
            try {
                // A path ending in "lecture.pdf" gives "pdf", which MimeTypeMap maps to
                // "application/pdf" and so to contentTypeId5. A path with no dot gives lastIndexOf
                // -1, so the whole path is looked up as the extension.
                setContentTypeFromMime(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileUri.getPath().substring(fileUri.getPath().lastIndexOf('.') + 1)));
            } catch (Exception e) {
            }
        } else if (i != R.id.audioRB) {
        } else {
            if (isEditMode)
                audioParent.setVisibility(View.GONE);
            else
                audioParent.setVisibility(View.VISIBLE);
            selectedimageParent.setVisibility(View.GONE);
            selectedFileParent.setVisibility(View.GONE);
            contentTypeId = AppConstants.contentTypeId4;
        }
    }

    private void onSelectImageClick(View view) {
        pickImage();
    }

    private void onAddRecordButtonClick(View view) {
        startRecordingFlow();
    }

    private void onAddFileButtonClick(View view) {
        pickFile();
    }

    /**
     * Positive-button targets of the rationale dialogs below. Each one repeats, with the same
     * code, the request that is made directly when no rationale is shown.
     */
    private void requestAllPermissions(DialogInterface dialogInterface, int i) {
        requestPermissions(requiredPermissions, 1084);
    }

    private void requestRecordPermission(DialogInterface dialogInterface, int i) {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1083);
    }

    private void requestStoragePermissions(DialogInterface dialogInterface, int i) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1085);
    }

    /**
     * Runs one second after updateSeekBar posts it while playback runs, and calls updateSeekBar
     * again, which posts it once more. The loop ends on the first tick after playback stops.
     */
    private void tickPlayback() {
        updateSeekBar();
        playbackPosition -= 1000;
    }

    /**
     * ButterKnife binds this in onCreateView. In create mode, onViewCreated replaces the view's
     * single click listener with onAddRecordButtonClick, which runs the same checks through
     * startRecordingFlow.
     */
    @OnClick(R.id.add_record)
    public void OnAddRecordClick() {
        // hasAudioPermissions is true when any of the three permissions is granted, so this first
        // branch runs only when none is. The next two branches then ask for whichever of record or
        // storage is still missing.
        if (!hasAudioPermissions()) {
            showAllPermissionsRationale();
        } else if (!hasRecordPermission()) {
            showRecordPermissionRationale();
        } else if (!hasStoragePermission()) {
            showStoragePermissionRationale();
        } else {
            startRecording();
        }
    }

    /**
     * Expects the caller to have checked permissions. The chronometer is reset before it starts,
     * so the shown time counts from zero.
     */
    private void startRecording() {
        addRecord.setVisibility(View.GONE);
        stopRecording.setVisibility(View.VISIBLE);
        playAudioContainer.setVisibility(View.GONE);
        recordedTimeChronometer.setBase(SystemClock.elapsedRealtime());
        recordedTimeChronometer.stop();
        recordedTimeChronometer.setVisibility(View.VISIBLE);
        recordedTimeChronometer.start();

        String folderPath = AppConstants.appStoragePath;
        if (!new File(folderPath).exists()) {
            new File(folderPath).mkdirs();
        }
        // The path must exist before prepareRecorder runs, because prepareRecorder hands it to
        // setOutputFile.
        recordedFilePath = folderPath + "/" + "Voice-" + buildFileTimestamp() + ".mp3";

        prepareRecorder();

        recordedFile = new File(recordedFilePath);
        // Uri.parse on a plain path keeps that path, so getPath in onSubmitContent returns this
        // file again. It is set before prepare, and the catch below clears it.
        fileUri = Uri.parse(recordedFile.getPath());

        // If prepare or start throws, the recorder is released and the screen returns to its idle
        // state with no recording selected.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            mediaRecorder = null;
            fileUri = null;
            recordedFilePath = "";
            recordedTimeChronometer.stop();
            recordedTimeChronometer.setVisibility(View.GONE);
            stopRecording.setVisibility(View.GONE);
            addRecord.setVisibility(View.VISIBLE);
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    /**
     * Does anything only after a recording exists. Focus is requested as transient, and nothing
     * happens if it is denied. Each play releases the previous player and prepares a fresh one
     * from the start of the file.
     */
    @OnClick(R.id.item_reply_play_voice)
    public void onPlayRecordedAudio() {
        if (!recordedFilePath.contentEquals("")) {
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(recordedFilePath);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                }

                // The listeners are attached after prepareAsync. This works because MediaPlayer
                // posts its prepared callback to the looper, so it arrives after this method
                // returns.
                mediaPlayer.setOnPreparedListener(temp -> onPlayerPrepared(temp));

                mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlaybackError(mp, what, extra));

                mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));

                itemReplyVoiceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // Only drags by the user seek the player. The setProgress calls from
                    // updateSeekBar arrive with fromUser false and do not feed back into playback.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && mediaPlayer != null)
                            mediaPlayer.seekTo(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }
    }

    /**
     * Pauses without rewinding, but onPlayRecordedAudio always builds a new player, so the next
     * play starts from the beginning.
     */
    @OnClick(R.id.item_reply_pause_voice)
    public void onStopPlayIngRecordedAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.getCurrentPosition();
        }
        audioManager.abandonAudioFocus(audioFocusListener);
        itemReplyPlayVoice.setVisibility(View.VISIBLE);
        itemReplyPauseVoice.setVisibility(View.GONE);
        recordedTimeChronometer.setBase(SystemClock.elapsedRealtime());
        recordedTimeChronometer.stop();

    }

    /**
     * The release sits in finally, so the recorder is freed and nulled even when stop throws, as
     * MediaRecorder.stop does when no valid data was captured; the exception still propagates
     * afterwards. Hiding the stop button here also unblocks onSubmitContent, which returns early
     * while that button is shown.
     */
    @OnClick(R.id.stop_record)
    public void onStopRecordClick() {
        addRecord.setVisibility(View.VISIBLE);
        stopRecording.setVisibility(View.GONE);
        playAudioContainer.setVisibility(View.VISIBLE);
        recordedTimeChronometer.setVisibility(View.GONE);
        recordedTimeChronometer.setBase(SystemClock.elapsedRealtime());
        recordedTimeChronometer.stop();

        try {
            mediaRecorder.stop();
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * With no player, it shows the play icon and returns. Otherwise it copies the position into
     * the seek bar and, while playing, posts tickPlayback for one second later. Once playback has
     * stopped, nothing is posted and the play icon comes back.
     */
    public void updateSeekBar() {
        if (mediaPlayer == null) {
            itemReplyPauseVoice.setVisibility(View.GONE);
            itemReplyPlayVoice.setVisibility(View.VISIBLE);
            return;
        }
        itemReplyVoiceSeekbar.setProgress(mediaPlayer.getCurrentPosition());
        if (!mediaPlayer.isPlaying()) {
            itemReplyPauseVoice.setVisibility(View.GONE);
            itemReplyPlayVoice.setVisibility(View.VISIBLE);
        }

        if (mediaPlayer.isPlaying()) {
            Runnable updater = () -> tickPlayback();
            handler.postDelayed(updater, 1000);
        } else {
            itemReplyPlayVoice.setVisibility(View.VISIBLE);
            itemReplyPauseVoice.setVisibility(View.GONE);
        }
    }

    /**
     * A second call finds the field null and does nothing. Focus is abandoned only when a player
     * existed.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Frees both media objects when the dialog goes away. A recording still in progress is
     * released without stop being called.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        releasePlayer();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Style 1 is DialogFragment.STYLE_NO_TITLE. The arguments must be present, as newInstance sets
     * them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(true);
        isEditMode = getArguments().getBoolean("edit_mode");
        contentDto = new Gson().fromJson(getArguments().getString("content"), TeacherChannelContentDTO.class);
        // Throws ClassCastException if the host activity does not implement ContentListener.
        if (listener == null)
            listener = (ContentListener) getActivity();

        setStyle(1, R.style.MyDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // ButterKnife binds the fields here, before onViewCreated reads them.
        View view = inflater.inflate(R.layout.fragment_add_or_update_channel_content, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The listener and dismiss run only when the returned id is above 0. The app storage folder is
     * emptied in every case, which also removes any recording.
     */
    @Override
    public void showTeacherContentList(TeacherChannelContentDTO content) {
        try {
            onNoInternet();
            if (content.getId() > 0L) {
                AppUtils.showToast(getString(R.string.done_successfully), AppConstants.defaultIndex);
                listener.onMediaContentChanged(content);
                dismiss();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
        deleteFolderContents(new File(AppConstants.appStoragePath));
    }

    /**
     * Uses the same success test as showTeacherContentList but calls onContentUpdated2, and it
     * leaves the storage folder untouched.
     */
    @Override
    public void showTeacherContentItem(TeacherChannelContentDTO content) {
        try {
            onNoInternet();
            if (content.getId() > 0L) {
                AppUtils.showToast(getString(R.string.done_successfully), AppConstants.defaultIndex);
                listener.onContentUpdated2(content);
                dismiss();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * Empties the folder only when no upload source is held. While fileUri is set, a recording
     * saved there stays in place for another submit.
     */
    @Override
    public void onNetworkError() {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);
        if (fileUri == null)
            deleteFolderContents(new File(AppConstants.appStoragePath));

    }
    @Override
    public void onNoInternet() {
        AppUtils.showProgress(getContext(), false, "");

    }
    @Override
    public void hideProgress() {
        AppUtils.showProgress(getContext(), false, "");
    }
    /**
     * Empties the app storage folder even while fileUri still points at a recording saved there.
     */
    @Override
    public void showError(String message) {
        AppUtils.showProgress(getContext(), false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        deleteFolderContents(new File(AppConstants.appStoragePath));
    }

    /**
     * Sets the dialog window to the full display size in pixels. It throws when the dialog or
     * activity is gone, so both callers catch every exception.
     */
    private void resizeDialogToScreen(){
        // 1. Find screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // 2. change width and height of dialog
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onStart() {
        try {
            resizeDialogToScreen();
        } catch (Exception e) {
        }
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the resize 1300 ms later. If the dialog is gone by then, the exception is
        // swallowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    resizeDialogToScreen();
                } catch (Exception ex) {
                }
            }
        }, 1300);

    }

    /**
     * Deletes the files under dir recursively but keeps the directories themselves, including
     * emptied subdirectories. A failed delete is skipped because its result is ignored. A null
     * from listFiles throws into the catch.
     */
    private void deleteFolderContents(File dir) {
        try {
            if (dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file.isDirectory())
                        deleteFolderContents(file);
                    else
                        file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while a recording runs. Create mode requires a non-empty source path and a
     * name, then sends the file part under the field "FileNameWithExtention" with its real name,
     * plus teacher id, privacy "true" or "false", type id and name as form text. Edit mode sends
     * contentDto's id and teacher id with the edited privacy, type and name, and no file. Any
     * exception only hides progress.
     */
    @OnClick(R.id.submit_reply)
    public void onSubmitContent() {
        try {
            if (stopRecording.getVisibility() == View.VISIBLE)
                return;

            if (!isEditMode) {
                if (fileUri == null) {
                    AppUtils.showToast(getString(R.string.add_content), AppConstants.noSelectionIndex);
                    return;
                }
                if (fileUri.getPath().isEmpty()) {
                    AppUtils.showToast(getString(R.string.add_content), AppConstants.noSelectionIndex);
                    return;
                }

                if (contentName.getText().toString().isEmpty()) {
                    AppUtils.showToast(getString(R.string.complete_data), AppConstants.noSelectionIndex);
                    return;
                }

                // The teacher id comes from the login cached under "user_data". A null login or
                // teacher throws, and the catch turns that into onNoInternet.
                LoginModel loginModel = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
                // mediaTypeForPath returns null for an unknown extension, and OkHttp then sends
                // the part with no Content-Type.
                RequestBody requestFile = RequestBody.create(mediaTypeForPath(fileUri.getPath()), new File(fileUri.getPath()));

                RequestBody teacherId = RequestBody.create(MultipartBody.FORM, loginModel.getTeacher().getId() + "");
                RequestBody isPrivateValue = RequestBody.create(MultipartBody.FORM, isPrivate.isChecked() + "");
                RequestBody name = RequestBody.create(MultipartBody.FORM, contentName.getText().toString());
                RequestBody contentTypeId0 = RequestBody.create(MultipartBody.FORM, contentTypeId + "");

                // A source path "/a/b/notes.pdf" gives "notes.pdf", which becomes the filename of
                // the upload part.
                String filename = new File(fileUri.getPath()).getName();

                AppUtils.identity(filename);

                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("FileNameWithExtention", filename, requestFile);

                AppUtils.showProgress(getContext(), true, getString(R.string.saving));
                presenter.loadTeacherContent(fileUpload, teacherId, isPrivateValue, contentTypeId0, name);
            } else {
                RequestBody contentId = RequestBody.create(MultipartBody.FORM, contentDto.getId() + "");
                RequestBody teacherId = RequestBody.create(MultipartBody.FORM, contentDto.getTeacherId() + "");
                RequestBody isPrivateValue = RequestBody.create(MultipartBody.FORM, isPrivate.isChecked() + "");
                RequestBody name = RequestBody.create(MultipartBody.FORM, contentName.getText().toString());
                RequestBody contentTypeId0 = RequestBody.create(MultipartBody.FORM, contentTypeId + "");
                AppUtils.showProgress(getContext(), true, getString(R.string.saving));
                presenter.loadTeacherContentPage(contentId, teacherId, isPrivateValue, contentTypeId0, name);
            }
        } catch (Exception e) {
            onNoInternet();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        try {
            closeReplyDialog.setOnClickListener(v -> onCloseDialogClick(v));

            // Assigned only here, and it must be set before any play, pause or focus call reads
            // it.
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

            //Remove UpLoaded Files
            removeSelectedimage.setOnClickListener(v -> onRemoveImageClick(v));

            removeFile.setOnClickListener(v -> onRemoveFileClick(v));

            //Delete Recorded Audio
            deleteRecordedAudio.setOnClickListener(v -> onDeleteRecordingClick(v));


            contentTypes = AppUtils.getTeacherChannelContentTypes();

            radioGroupparent.setOnCheckedChangeListener((radioGroup, i) -> onContentTypeChecked(radioGroup, i));


            // The radio listener was registered above, so setChecked below calls
            // onContentTypeChecked. That call sets section visibility and, for audio, replaces the
            // contentTypeId just read from contentDto. In create mode, checking fileRB with no
            // file leaves contentTypeId null. Errors during setup are swallowed.
            if (isEditMode) {
                audioRB.setEnabled(false);
                fileRB.setEnabled(false);

                contentTypeId = contentDto.getContentTypeId();
                isPrivate.setChecked(contentDto.isPrivate());

                // AppUtils.isAudioFile on the stored URL decides which disabled radio reflects the
                // existing content. The file itself cannot change, so only the name and privacy
                // are filled for editing.
                boolean isAudio = AppUtils.isAudioFile(contentDto.getFileUrl());
                if (isAudio) {
                    audioRB.setChecked(true);
                } else {
                    fileRB.setChecked(true);
                }
                contentName.setText(contentDto.getFileName());

            } else {
                //Select Image Button
                selectedimage.setOnClickListener(v -> onSelectImageClick(v));

                //Add Record Button
                addRecord.setOnClickListener(v -> onAddRecordButtonClick(v));

                //Add File Button
                addFile.setOnClickListener(v -> onAddFileButtonClick(v));

                //Set Default Checked Content
                fileRB.setChecked(true);
            }

        } catch (Exception e) {
        }
    }

    //Record
    private void prepareRecorder() {
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file. prepare and start follow in startRecording. AAC data goes into an MPEG-4
        // container.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(recordedFilePath);
    }


    /**
     * Started on the activity, so the crop result reaches the activity's onActivityResult rather
     * than this fragment's.
     */
    private void startImageCrop(Uri imageUri) {
        CropImage.activity(imageUri).start(getActivity());
    }

    /**
     * The camera permission request goes through ActivityCompat on the activity, so its result
     * also goes to the activity. Otherwise the library's chooser-plus-crop intent starts from this
     * fragment with a 35:50 aspect ratio, and its result returns here as
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void pickImage() {
        // start picker to get image for cropping and then use the image in
        // cropping activity
        if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.ActivityBuilder builder = CropImage.activity();
            builder.setGuidelines(CropImageView.Guidelines.ON);
            builder.setAspectRatio(35, 50);
            startActivityForResult(builder.getIntent(getContext()), CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * hh is the 12-hour clock and there is no AM/PM field. At 13:05:09 the time part reads
     * 01_05_09, the same as at 01:05:09 on that day.
     */
    private String buildFileTimestamp() {
        Date date = new Date();
        String strDateFormat = "dd_MM_yyyy_hh_mm_ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);

        return dateFormat.format(date);
    }

    /**
     * Runs the same permission chain as OnAddRecordClick.
     */
    private void startRecordingFlow() {
        if (!hasAudioPermissions()) {
            showAllPermissionsRationale();
        } else if (!hasRecordPermission()) {
            showRecordPermissionRationale();
        } else if (!hasStoragePermission()) {
            showStoragePermissionRationale();
        } else {
            startRecording();
        }
    }

    /**
     * Opens a chooser for one openable file of any type, and the result arrives as request 1081.
     * If no app can handle the intent, the click does nothing.
     */
    private void pickFile() {
        try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            intent.addCategory("android.intent.category.OPENABLE");
            try {
                startActivityForResult(Intent.createChooser(intent, " "), 1081);
            } catch (ActivityNotFoundException ignored) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Three requests land here: the library's image chooser, the crop activity, and the file
     * picker with code 1081. The file picker result is handled only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {

            // handling cam result
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                } else {
                    startImageCrop(imageUri);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            handleCropResult(data, resultCode);
        } else if (requestCode == 1081 && resultCode == Activity.RESULT_OK) {
            try {
                String databasePath = DocumentPathResolver.getPathFromUri(getContext(), data.getData());
                // A null path from the resolver makes Uri.parse throw, and the catch below leaves
                // fileUri as it was.
                fileUri = Uri.parse((AppUtils.isNotEmpty(databasePath) ? databasePath : DocumentPathResolver.getPathFromUri(getContext(), data.getData())));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileUri.getPath().substring(fileUri.getPath().lastIndexOf('.') + 1));

                // Files that AppUtils.isMediaType rejects are refused, and the source is cleared.
                boolean isImage_AudioVideoThenFile_Doc = AppUtils.isMediaType(mimeType, false);
                if (!isImage_AudioVideoThenFile_Doc) {
                    Toast.makeText(getContext(), getString(R.string.only_audio_video_doc_image), Toast.LENGTH_LONG).show();
                    fileUri = null;
                    return;
                }

                File file = new File(fileUri.getPath());
                // Integer division truncates twice. 63,900,000 bytes gives 62402 and then 60, so
                // it is accepted, while 63,963,136 bytes is exactly 61 MiB and is rejected.
                long sizeInMgb = ((file.length() / 1024) / 1024);
                if (sizeInMgb > 60L) {
                    Toast.makeText(getContext(), getString(R.string.file_is_more_than_60), Toast.LENGTH_LONG).show();
                    fileUri = null;
                    return;
                }

                // getLastPathSegment shows only the file name, not the full path.
                fileurl.setText(fileUri.getLastPathSegment());
                setContentTypeFromMime(mimeType);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same extension lookup as the picker. A null MIME type maps to a null MediaType.
     */
    private MediaType mediaTypeForPath(String path) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
        return mimeType == null ? null : MediaType.parse(mimeType);
    }

    /**
     * Tests prefixes in order after lower-casing: image gives contentTypeId3, audio gives
     * contentTypeId4, "application/pdf" gives contentTypeId5, and everything else, video included,
     * gives contentTypeId6. For example, "Audio/MPEG" becomes "audio/mpeg" and gives
     * contentTypeId4. A null type throws, which both callers catch.
     */
    private void setContentTypeFromMime(String mimeType) {
        contentTypeId = mimeType.toLowerCase().startsWith("image") ? AppConstants.contentTypeId3 : mimeType.toLowerCase().startsWith("audio") ? AppConstants.contentTypeId4 : mimeType.toLowerCase().startsWith("application/pdf") ? AppConstants.contentTypeId5 : AppConstants.contentTypeId6;
    }

    /**
     * With RESULT_OK the cropped file becomes both the upload and the preview.
     */
    private void handleCropResult(Intent intent, int resultCode) {
        CropImageView.CropResult cropResult = CropImage.getActivityResult(intent);
        if (resultCode == Activity.RESULT_OK) {
            Uri croppedUri = cropResult.getUri();
            fileUri = croppedUri;
            Bitmap decodeFile = BitmapFactory.decodeFile(croppedUri.getPath());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            decodeFile.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
            byteArrayOutputStream.toByteArray();
            selectedimage.setImageBitmap(decodeFile);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            cropResult.getError();
        }
    }

    //Check permission
    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when any one of the three permissions is granted.
     */
    private boolean hasAudioPermissions() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The explanation dialog appears only when shouldShowRequestPermissionRationale holds for all three permissions. Otherwise the
     * request goes straight out with code 1084, the same code its OK button uses.
     */
    private void showAllPermissionsRationale() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setMessage(getResources().getString(R.string.permission_denied_message));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog, id) -> requestAllPermissions(dialog, id));
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
            alertDialogBuilder.create().show();
        } else {
            requestPermissions(requiredPermissions, 1084);
        }
    }

    /**
     * Shows the explanation only when the system reports that a rationale should be shown.
     * Otherwise it requests directly with code 1083, the same code the OK button uses.
     */
    private void showRecordPermissionRationale() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            AlertDialog.Builder alertDialogBuilder0 = new AlertDialog.Builder(getContext());
            alertDialogBuilder0.setTitle(getResources().getString(R.string.permission_denied));
            alertDialogBuilder0.setMessage(getResources().getString(R.string.recorde_permission_denied_message));
            alertDialogBuilder0.setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog0, id0) -> requestRecordPermission(dialog0, id0));
            alertDialogBuilder0.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
            alertDialogBuilder0.create().show();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1083);
        }
    }

    /**
     * The dialog appears only when a rationale is due for both storage permissions. Otherwise it
     * requests directly with code 1085, as the OK button does.
     */
    private void showStoragePermissionRationale() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getContext());
            alertDialogBuilder1.setTitle(getResources().getString(R.string.permission_denied));
            alertDialogBuilder1.setMessage(getResources().getString(R.string.storage_permission_denied_message));
            alertDialogBuilder1.setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog1, id1) -> requestStoragePermissions(dialog1, id1));
            alertDialogBuilder1.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
            alertDialogBuilder1.create().show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1085);
        }
    }

}
