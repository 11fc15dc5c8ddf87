/*
 * Turns the voice button's touch gestures into start, complete and cancel calls on one listener,
 * and swaps the message box for the recording hint while a recording runs. onRecordTouch and
 * showRecording share the recording flag and startX. A press must come first, because it sets both
 * of them; the later move, release and cancel events act only while the flag is set. The other
 * buttons and the message box are only handed out through getters, so the host wires their clicks.
 */
package com.selbevex.ma3ak.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selbevex.ma3ak.R;

/**
 * The chat's send bar: a file, a photo and a video button, the message box, the send button and the
 * voice button. Holding the voice button records (the listener does the recording): pressing starts,
 * releasing completes, and sliding a quarter of the bar's width away (or a cancelled touch) cancels.
 * While recording, the message box gives way to a hint.
 */
public class AudioRecordView extends LinearLayout {

    /**
     * For one press, onRecordingStarted comes first and at most one of the other two follows,
     * because each of those paths clears the recording flag before calling.
     */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingCompleted();

        void onRecordingCanceled();
    }

    private final View attachmentView;
    private final View photoView;
    private final View videoView;
    private final View sendView;
    private final View recordView;
    private final View recordingHint;
    private final EditText messageView;
    private RecordingListener recordingListener;
    /**
     * True from the press until the release, the cancelled touch or the first slide past the
     * threshold, whichever comes first.
     */
    private boolean recording;
    /**
     * A raw screen X, so the threshold is measured on the screen rather than inside the button
     * that is being touched.
     */
    private float startX;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    /**
     * The touch listener consumes the events without calling performClick, which is what this lint
     * check flags.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become children of this bar; the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.view_audio_record, this, true);
        attachmentView = findViewById(R.id.audioRecordAttachment);
        photoView = findViewById(R.id.audioRecordPhoto);
        videoView = findViewById(R.id.audioRecordVideo);
        messageView = findViewById(R.id.audioRecordMessage);
        recordingHint = findViewById(R.id.audioRecordHint);
        sendView = findViewById(R.id.audioRecordSend);
        recordView = findViewById(R.id.audioRecordVoice);
        // Returning true for the handled actions keeps the later move and up events of the same
        // gesture coming to this listener.
        recordView.setOnTouchListener((v, event) -> onRecordTouch(event));
    }

    public View getAttachmentView() {
        return attachmentView;
    }

    public View getImageViewPhoto() {
        return photoView;
    }

    public View getImageViewVideo() {
        return videoView;
    }

    public View getSendView() {
        return sendView;
    }

    public EditText getMessageView() {
        return messageView;
    }

    /**
     * May stay null; every call below checks for it, and the bar still shows its recording state
     * without a listener.
     */
    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    private boolean onRecordTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // showRecording runs before the listener, so the hint is already showing when
                // recording starts.
                startX = event.getRawX();
                showRecording(true);
                if (recordingListener != null) recordingListener.onRecordingStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Either direction counts. On an 800 px wide bar the limit is 200 px, so sliding
                // from x=600 to x=390 (210 px) cancels. Once cancelled, recording is false, so
                // later moves and the release report nothing more.
                if (recording && Math.abs(event.getRawX() - startX) > getWidth() / 4f) {
                    showRecording(false);
                    if (recordingListener != null) recordingListener.onRecordingCanceled();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    showRecording(false);
                    if (recordingListener != null) recordingListener.onRecordingCompleted();
                }
                return true;
            // The system cancels the gesture, for example when a parent takes the touch; this is
            // reported like a slide-off.
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    showRecording(false);
                    if (recordingListener != null) recordingListener.onRecordingCanceled();
                }
                return true;
            default:
                // Other actions, such as a second pointer, go unhandled.
                return false;
        }
    }

    /**
     * setPressed keeps the button drawn as held for as long as the recording lasts; GONE frees the
     * message box's space for the hint.
     */
    private void showRecording(boolean recording) {
        this.recording = recording;
        recordView.setPressed(recording);
        messageView.setVisibility(recording ? GONE : VISIBLE);
        recordingHint.setVisibility(recording ? VISIBLE : GONE);
    }
}
