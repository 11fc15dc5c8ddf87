/*
 * Runs a live camera broadcast over RTMP: an RtmpCamera1 publisher draws its preview on a
 * SurfaceView and sends to a URL built from the app's server address and the "rtmb" intent extra.
 * The preview starts in surfaceChanged, and each resume taps the start/stop button from code after
 * three seconds, so the stream normally starts without a user tap. Start/stop, record, connection
 * callbacks and surface teardown all change the same publisher and the same state: the isStopped
 * flag, the button icons and recordFileName. Ending the event calls
 * sessionController.endBroadcast, then checkSubscription from onStreamEnded. An optional countdown
 * leaves the screen when the event's end time arrives.
 */
package com.selbevex.ma3ak.ui.activities.rtmb;

import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.presenter.YoutubePresenter;
import com.selbevex.ma3ak.view.RtmpCallbacks;
import com.selbevex.ma3ak.ui.activities.BaseActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.AppUtils;

import com.pedro.encoder.input.video.CameraOpenException;
import com.pedro.rtplibrary.rtmp.RtmpCamera1;

import net.ossrs.rtmp.ConnectCheckerRtmp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the listener for clicks, touches, surface changes, RTMP connection events from the
 * library and RtmpCallbacks results, so every path below runs through this one object and its
 * fields.
 */
public class RtmbPublisherActivity extends BaseActivity implements RtmpCallbacks, View.OnClickListener, ConnectCheckerRtmp, SurfaceHolder.Callback, View.OnTouchListener {
    private Toolbar toolbar;
    private RtmpCamera1 publisher;
    private EditText rtpUrlInput;
    private ImageView endBroadcastButton, stopButton, voiceControlButton, voiceControlStopIcon,startStopButton ,exitButton;
    private TextView bitrateLabel;
    /**
     * Epoch milliseconds from the "end_time" extra; 0, the default when the extra is missing,
     * means no countdown is started.
     */
    private long endTimeMillis;
    private CountDownTimer eventCountdown;
    private Button recordButton, backButton;
    private EditText wowzaUserInput, wowzaPasswordInput;
    /**
     * Holds the timestamp name of the current recording without ".mp4", and is reset to empty each
     * time a recording is stopped and reported.
     */
    private String recordFileName = "";
    private SurfaceView surfaceView;
    /**
     * Mirrors the start/stop button rather than the publisher: it is true while the button shows
     * the start icon. The home menu item reads it to refuse opening the drawer while a stream
     * runs.
     */
    private boolean isStopped = true;
    private CheckBox noiseSuppressorBox, echoCancelerBox;
    private Spinner resolutionSpinner;
    private RadioGroup channelGroup;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private EditText videoBitrateInput, fpsInput, audioBitrateInput, sampleRateInput;
    private Integer[] rotationOptions = new Integer[]{0, 90, 180, 270};


    @Override
    public void dismissLoader() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * Recordings are written into this folder at the root of external storage, and the folder is
     * created on the first recording if it is missing.
     */
    private File recordDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rtmp-rtsp-stream-client-java");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole life of this activity, so the display does not sleep
        // while it is broadcasting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_custom);
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");

        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(this);
        // The publisher gets this activity as its ConnectCheckerRtmp, so the connection, auth,
        // bitrate and disconnect callbacks further down are called for it.
        publisher = new RtmpCamera1(surfaceView, this);

        setupViews();
        bitrateLabel = findViewById(R.id.tv_bitrate);
        rtpUrlInput = findViewById(R.id.et_rtp_url);
        rtpUrlInput.setText(com.selbevex.ma3ak.network.ApiClient.serverUrl().replaceFirst("^https?", "rtmp") + "live2/" + getIntent().getStringExtra("rtmb"));
        endTimeMillis = getIntent().getLongExtra("end_time", 0);

        // The countdown is only started for a positive end time. A past end time still gives a
        // timer, but its duration is zero or negative.
        if (endTimeMillis > 0)
            startEventCountdown();

        startStopButton = findViewById(R.id.b_start_stop);
        stopButton = findViewById(R.id.b_stop);
        stopButton.setVisibility(View.GONE);
        voiceControlStopIcon = findViewById(R.id.voiceControlstob);
        endBroadcastButton  = findViewById(R.id.end_broadCast);
        exitButton = findViewById(R.id.exitRtmb);
        backButton = findViewById(R.id.btnBack);
        voiceControlButton = findViewById(R.id.voiceControl);
        recordButton = findViewById(R.id.b_record);


        voiceControlButton.setOnClickListener(view -> {
            toggleMicrophone(view);
        });

        backButton.setOnClickListener(view -> {
            onBackClicked(view);
        });
        exitButton.setOnClickListener(view -> {
            onExitClicked(view);
        });
        startStopButton.setOnClickListener(this);
        endBroadcastButton.setOnClickListener(view -> {
            onEndBroadcastClicked(view);
        });
        recordButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.switch_camera)).setOnClickListener(this);
    }

    /**
     * Created while the activity object is being built, before onCreate runs, and given this
     * activity for its results.
     */
    YoutubePresenter sessionController = new YoutubePresenter(this);


    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onExitClicked(View view) {
        onBackPressed();
    }

    /**
     * The event and access token come from the intent. The progress indicator shown here is only
     * hidden by dismissProgress or the error callbacks, unless endBroadcast throws right away,
     * which the catch handles.
     */
    private void onEndBroadcastClicked(View view) {
        try {
            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            String eventId = getIntent().getStringExtra("event_id");
            String accessToken = getIntent().getStringExtra("access_token");
            sessionController.endBroadcast(eventId, accessToken);
        } catch (Exception e) {
            dismissProgress();
        }
    }
    /**
     * performClick sends the click through onClick, so code-started streams follow exactly the
     * same path as a user tap.
     */
    private void triggerStartStop()
    {
        startStopButton.performClick();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    // When the drawer is closed but a stream is running, only a toast is shown,
                    // and the item still counts as handled.
                    if (!isStopped) {
                        Toast.makeText(this, R.string.stop_streaming_first, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    drawerLayout.openDrawer(Gravity.START);
                } else
                    drawerLayout.closeDrawer(Gravity.START);
                break;
            }
            // Toggles publisher audio and swaps the menu icon. The on-screen mic button in
            // toggleMicrophone changes the same publisher state through its own views.
            case R.id.microphone: {
                if (!publisher.isAudioMuted()) {
                    item.setIcon(getResources().getDrawable(R.drawable.icon_microphone_off_1));
                    publisher.disableAudio();
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.icon_microphone_1));
                    publisher.enableAudio();
                }
                break;
            }

            case R.id.exit: {

                onBackPressed();

                break;
            }

            default:
                return false;
        }
        return true;
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle is only created in setupViews during onCreate, so syncing here depends on
        // that order.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Three seconds after every resume, this taps start/stop from code. The tap is skipped
            // while q() is true at that moment, so a resume does not stop a running stream.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {if (!publisher.isStreaming()) triggerStartStop();},3000);
        }catch(Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling onBackPressed after the activity is gone.
        if (eventCountdown != null)
            eventCountdown.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only a move with two or more fingers reaches setZoom, so pinch gestures zoom and single
        // taps do nothing.
        if (event.getPointerCount() > 1) {
            if (action == MotionEvent.ACTION_MOVE) {
                publisher.setZoom(event);
            }
        }
        // Returning true consumes every touch on the surface, including single-finger ones.
        return true;
    }

    /**
     * Wires up the settings drawer: its menu items hold check boxes, a radio group, a resolution
     * spinner and text fields as action views, which are cast and stored here. It also fills the
     * spinner from the back camera's sizes and sets the default field values.
     */
    private void setupViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_custom);

        navigationView = (NavigationView) findViewById(R.id.nv_rtp);
        navigationView.inflateMenu(R.menu.options_rtmp);

        // The toggle's open and close callbacks form a pair: opening saves the bitrate text, and
        // closing applies a changed value to a running stream.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.rtmp_streamer, R.string.rtmp_streamer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerToggle.syncState();
                // This snapshot of the bitrate field lets onDrawerClosed tell whether the user
                // edited it while the drawer was open.
                lastBitrateText = videoBitrateInput.getText().toString();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerToggle.syncState();
                // Nothing happens if the drawer was never opened (null snapshot), if the text is
                // unchanged, or if no stream is running. On devices below API 19 only a toast says
                // the change is ignored.
                if (lastBitrateText != null && !lastBitrateText.equals(videoBitrateInput.getText().toString())) {
                    if (publisher.isStreaming()) {
                        Toast toast;
                        if (Build.VERSION.SDK_INT >= 19) {
                            // The field text is read as an integer and multiplied by 1024, so 2500
                            // becomes 2560000. Text that is not an integer is not applied.
                            int bitrate;
                            try {
                                bitrate = Integer.parseInt(videoBitrateInput.getText().toString()) * 1024;
                            } catch (NumberFormatException e) {
                                return;
                            }
                            publisher.setVideoBitrateOnFly(bitrate);
                            toast=Toast.makeText(RtmbPublisherActivity.this,getString(R.string.new_bitrate)+  bitrate ,Toast.LENGTH_SHORT);
                        } else {
                            toast = Toast.makeText(RtmbPublisherActivity.this, R.string.bitrate_ignored, Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                }
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
        // With the indicator turned off, the custom ic_nav_drawer image is used as the home icon
        // instead of the default hamburger.
        drawerToggle.setDrawerIndicatorEnabled(false);

        try{
            drawerToggle.setHomeAsUpIndicator(R.drawable.ic_nav_drawer);
            toolbar.setNavigationIcon(null);
        }catch(Exception e){

        }

        try{
            // Locked closed, the drawer cannot be opened by swiping from the edge.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }catch(Exception e){

        }

        // Each cast depends on the menu item's action view having that widget type. A different
        // type, or a missing view, fails here with an exception that is not caught.
        echoCancelerBox = (CheckBox) navigationView.getMenu().findItem(R.id.cb_echo_canceler).getActionView();
        noiseSuppressorBox = (CheckBox) navigationView.getMenu().findItem(R.id.cb_noise_suppressor).getActionView();
        CheckBox hardRotationBox = (CheckBox) navigationView.getMenu().findItem(R.id.cb_hardware_rotation).getActionView();
        RadioButton rbTcp = (RadioButton) navigationView.getMenu().findItem(R.id.rb_tcp).getActionView();
        channelGroup = (RadioGroup) navigationView.getMenu().findItem(R.id.channel).getActionView();
        // Starting defaults: mono channel, echo canceler and noise suppressor on, TCP selected.
        channelGroup.check(R.id.rb_mono);
        echoCancelerBox.setChecked(true);
        noiseSuppressorBox.setChecked(true);
        rbTcp.setChecked(true);


        resolutionSpinner = (Spinner) navigationView.getMenu().findItem(R.id.sp_resolution).getActionView();
        ArrayAdapter<Integer> rotationAdapter = new ArrayAdapter<Integer>(this, R.layout.support_simple_spinner_dropdown_item);
        rotationAdapter.addAll(rotationOptions);

        final ArrayAdapter<String> resAdapter = new ArrayAdapter<String>(this,
                R.layout.support_simple_spinner_dropdown_item);
        final List<String> resList = new ArrayList<String>();
        // Each entry is formatted like "1280X720", in the order getResolutionsBack returns.
        // onItemSelected depends on this order because it maps a spinner position back to the same
        // index in that list.
        for (Camera.Size size : publisher.getResolutionsBack()) {
            resList.add(size.width + "X" + size.height);
        }
        resAdapter.addAll(resList);
        resolutionSpinner.setAdapter(resAdapter);
        // Selects the last size. The spinner then reports this selection, so onItemSelected can
        // resize the preview without a user tap.
        resolutionSpinner.setSelection(resList.size() - 1);
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                try{

                    // getResolutionsBack is read again here. The position only matches the right
                    // size if this list has the same order as the one used to fill the spinner.
                    Camera.Size size = publisher.getResolutionsBack().get(pos);
                    // The preview is stopped before the surface is resized and is restarted at the
                    // chosen camera size. Any failure in these steps is swallowed and leaves the
                    // preview as it is.
                    publisher.stopPreview();
                    ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // The surface keeps the camera's width and height, scaled to fit the screen by
                    // fitSurfaceToScreen.
                    params = fitSurfaceToScreen(params, displaymetrics, size.width, size.height);
                    surfaceView.setLayoutParams(params);
                    publisher.startPreview(size.width, size.height);

                }catch(Exception e){

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        videoBitrateInput = (EditText) navigationView.getMenu().findItem(R.id.et_video_bitrate).getActionView();
        fpsInput = (EditText) navigationView.getMenu().findItem(R.id.et_fps).getActionView();
        audioBitrateInput = (EditText) navigationView.getMenu().findItem(R.id.et_audio_bitrate).getActionView();
        sampleRateInput = (EditText) navigationView.getMenu().findItem(R.id.et_samplerate).getActionView();
        // Default values shown in the drawer. Only the video bitrate field is read back in this
        // class, on drawer close, in kbps (multiplied by 1024).
        videoBitrateInput.setText("2500");
        fpsInput.setText("60");
        audioBitrateInput.setText("128");
        sampleRateInput.setText("12000");


        wowzaUserInput = (EditText) navigationView.getMenu().findItem(R.id.et_wowza_user).getActionView();
        wowzaPasswordInput = (EditText) navigationView.getMenu().findItem(R.id.et_wowza_password).getActionView();

    }
    /**
     * Shows progress and calls checkSubscription with the content id from the intent. It is
     * reached after a successful end or after stream error status 10000.
     */
    private void endEventSession() {
        try {
            AppUtils.showProgress(this, true, getString(R.string.please_wait));
            // A missing content id extra gives 0, and that 0 is passed on unchanged.
            long id = getIntent().getLongExtra(AppConstants.contentIdKey,0);
            sessionController.checkSubscription(id);
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            dismissProgress();

        }

    }

    /**
     * Null until the drawer is first opened, and the null check in onDrawerClosed covers this.
     */
    private String lastBitrateText;

    // Shrinks the size tenfold while it exceeds the screen, then grows it by 10% while it still fits.
    private ViewGroup.LayoutParams fitSurfaceToScreen(ViewGroup.LayoutParams layoutParams, DisplayMetrics displaymetrics, int width, int height)
    {
        try {
            // The compound multiply truncates back to int. For example, 1920x1080 on a screen 1080
            // pixels wide becomes 192x108 before the growing steps start.
            if (height > displaymetrics.heightPixels || width > displaymetrics.widthPixels) {
                height *= 0.1F;
                width *= 0.1F;
                return fitSurfaceToScreen(layoutParams, displaymetrics, width, height);
            }
            // Continuing that example, the width grows in truncated 10% steps: 192, 211, 232 and
            // so on up to 1050. It stops there because the next step, 1155, would be wider than
            // the 1080-pixel screen. The height follows the same steps.
            int height2 = (int) (height * 1.1F);
            if (displaymetrics.heightPixels >= height2) {
                int width2 = (int) (width * 1.1F);
                if (displaymetrics.widthPixels >= width2) {
                    return fitSurfaceToScreen(layoutParams, displaymetrics, width2, height2);
                }
            }
            layoutParams.height = height;
            layoutParams.width = width;
            return layoutParams;
        }catch(Exception e){
            return layoutParams;
        }
    }

    /**
     * The timer lasts from now until endTimeMillis. Ticks do nothing, and only onFinish acts.
     */
    private void startEventCountdown() {
        try {
            eventCountdown = new CountDownTimer(endTimeMillis - Calendar.getInstance().getTimeInMillis(), 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    try {
                        // When the event time runs out, the user is told and the screen is left
                        // through onBackPressed, the same exit path used by the back and exit
                        // buttons.
                        Toast.makeText(RtmbPublisherActivity.this, getString(R.string.event_time_is_over), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } catch (Exception e) {

                    }
                }
            }.start();
        } catch (Exception e) {

        }
    }

    // Handlers
    @Override
    public void onClick(View v) {
        Toast toast;
        String msg;
        switch (v.getId()) {
            case R.id.b_start_stop:
                try {
                    // The pause icon and isStopped=false are set before preparing. The else branch
                    // just below undoes both if preparing fails.
                    if (!publisher.isStreaming()) {
                        isStopped = false;
                        startStopButton.setImageResource(R.drawable.ic_pause);
                        String user = wowzaUserInput.getText().toString();
                        String password = wowzaPasswordInput.getText().toString();
                        // Credentials from the drawer are only applied when both the user and
                        // password fields are non-empty.
                        if (!user.isEmpty() && !password.isEmpty())
                            publisher.setAuthorization(user, password);
                        // While a recording is running the encoders are already prepared, so the
                        // short-circuit skips preparing again and goes straight to startStream
                        // with the URL field's current text.
                        if (publisher.isRecording() || isStreamReady())
                            publisher.startStream(rtpUrlInput.getText().toString());
                        else {
                            toast = Toast.makeText(RtmbPublisherActivity.this, R.string.error_preparing_stream, Toast.LENGTH_SHORT);
                            toast.show();
                            isStopped = true;
                            stopButton.setVisibility(View.GONE);
                            startStopButton.setImageResource(R.drawable.ic_video_start);
                        }
                    } else {
                        isStopped = true;
                        stopButton.setVisibility(View.GONE);
                        startStopButton.setImageResource(R.drawable.ic_video_start);
                        publisher.stopStream();
                    }
                } catch (Exception e) {
                    msg = e.getMessage();
                    toast = Toast.makeText(RtmbPublisherActivity.this, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            // switchCamera failures are only shown as a toast. Stream and record state stay as
            // they are.
            case R.id.switch_camera:
                try {
                    publisher.switchCamera();
                } catch (CameraOpenException e) {
                    msg = e.getMessage();
                    toast = Toast.makeText(RtmbPublisherActivity.this, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.b_record:
                // Recording needs API 18 or higher; older devices get only a toast.
                if (Build.VERSION.SDK_INT >= 18) {
                    if (!publisher.isRecording()) {
                        try {
                            if (!recordDirectory.exists())
                                recordDirectory.mkdir();
                            // The file name is a second-precision local timestamp, so two
                            // recordings started within the same second get the same name.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                    Locale.getDefault());
                            recordFileName = sdf.format(new Date());
                            // With no stream running, the encoders are not yet prepared, so
                            // isStreamReady must succeed before startRecord. During a stream they
                            // are already prepared and recording starts directly.
                            if (!publisher.isStreaming()) {

                                if (isStreamReady()) {
                                    publisher.startRecord(recordDirectory.getAbsolutePath() + "/" + recordFileName + ".mp4");
                                    recordButton.setText(R.string.stop_record);
                                    toast = Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT);
                                } else
                                    toast = Toast.makeText(this, R.string.error_preparing_stream, Toast.LENGTH_SHORT);
                            } else {
                                publisher.startRecord(recordDirectory.getAbsolutePath() + "/" + recordFileName + ".mp4");
                                recordButton.setText(R.string.stop_record);
                                toast = Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT);
                            }
                            toast.show();

                        } catch (IOException e) {
                            publisher.stopRecord();
                            recordButton.setText(R.string.start_record);
                            msg = e.getMessage();
                            toast = Toast.makeText(RtmbPublisherActivity.this, msg, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        // Stopping reports the saved file path, built from recordFileName, and
                        // then clears the name.
                        publisher.stopRecord();
                        recordButton.setText(R.string.start_record);
                        Toast.makeText(this, "file " + recordFileName + ".mp4 saved in " + recordDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        recordFileName = "";
                    }
                } else {
                    toast = Toast.makeText(RtmbPublisherActivity.this, R.string.too_old_device, Toast.LENGTH_SHORT);
                    toast.show();
                }


        }
    }

    /**
     * Prepares with the library's default settings. Because of &&, video is not prepared when
     * audio preparation fails.
     */
    private boolean isStreamReady() {
        return publisher.prepareAudio() && publisher.prepareVideo();
    }

    /**
     * Runs on the main thread through onConnectionFailedRtmp. It stops the stream and resets the
     * controls like a user stop, and it also ends and reports any recording in progress.
     */
    private void showConnectionFailure(String msg) {
        Toast.makeText(RtmbPublisherActivity.this, getString(R.string.conn_faild) + msg, Toast.LENGTH_SHORT).show();
        publisher.stopStream();
        isStopped = true;
        startStopButton.setImageResource(R.drawable.ic_video_start);
        stopButton.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 18 && publisher.isRecording()) {
            publisher.stopRecord();
            recordButton.setText(R.string.start_record);
            Toast.makeText(RtmbPublisherActivity.this, "file " + recordFileName + ".mp4 saved in " + recordDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            recordFileName = "";
        }
    }

    private void showConnectedToast() {
        Toast.makeText(RtmbPublisherActivity.this, R.string.conn_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unmuting hides the stop overlay and sets the mic-on image. Muting only shows the overlay on
     * top of the current image.
     */
    private void toggleMicrophone(View view) {
        if (publisher.isAudioMuted()) {
            voiceControlStopIcon.setVisibility(View.GONE);
            voiceControlButton.setImageResource(R.drawable.ic_mic_onn);
            publisher.enableAudio();
        } else {
            voiceControlStopIcon.setVisibility(View.VISIBLE);
            publisher.disableAudio();
        }

    }

    /**
     * The RTMP auth callbacks post their toasts to the main thread, because toasts and views must
     * be handled there.
     */
    @Override
    public void onAuthErrorRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RtmbPublisherActivity.this, R.string.auth_err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onAuthSuccessRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RtmbPublisherActivity.this, R.string.auth_success, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Both failure callbacks hide the progress indicator and show a retry message. They leave the
     * stream itself untouched.
     */
    @Override
    public void onError(String errorMessage) {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
    }

    @Override
    public void onNetworkError() {
        AppUtils.showProgress(this, false, "");
        AppUtils.showToast(getString(R.string.try_again_later), AppConstants.noSelectionIndex);

    }

    /**
     * The parameter shadows the isStopped field, and this method never changes the field. A null
     * value fails on unboxing and falls into the catch, which shows the retry toast.
     */
    @Override
    public void onStopResult(Boolean isStopped) {
        try {
            dismissProgress();
            if (isStopped) {
                AppUtils.showToast(getString(R.string.ended_successfully), AppConstants.firstLongValue);
                onBackPressed();
            } else {
                AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
            }
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }
    }

    /**
     * The reported bitrate is shown as-is in bits per second, updated on the main thread.
     */
    @Override
    public void onNewBitrateRtmp(long bitrate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bitrateLabel.setText(bitrate + " bps");

            }
        });
    }

    @Override
    public void onConnectionSuccessRtmp() {
        runOnUiThread(() -> { showConnectedToast(); });
    }

    /**
     * A disconnect only stops and reports a recording in progress. The start/stop icon and
     * isStopped keep their current values.
     */
    @Override
    public void onDisconnectRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RtmbPublisherActivity.this, R.string.disconnectedd, Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= 18 && publisher.isRecording()) {
                    publisher.stopRecord();
                    recordButton.setText(R.string.start_record);
                    Toast.makeText(RtmbPublisherActivity.this, "file " + recordFileName + ".mp4 saved in " + recordDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    recordFileName = "";
                }

            }
        });
    }

    @Override
    public void onConnectionFailedRtmp(String error) {
        runOnUiThread(() -> { showConnectionFailure(error); });
    }

    @Override
    public void dismissProgress() {
        AppUtils.showProgress(this, false, "");
    }

    /**
     * After a successful end, the flow moves on to the subscription check in endEventSession,
     * which shows its own progress indicator.
     */
    @Override
    public void onStreamEnded(JSONObject response) {
        try {
            dismissProgress();
            AppUtils.showToast(getString(R.string.ended_successfully), AppConstants.firstLongValue);
            endEventSession();
        } catch (Exception e) {
            AppUtils.showToast(getString(R.string.try_again), AppConstants.noSelectionIndex);
        }

    }

    @Override
    public void onStreamError(int statusCode) {
        dismissProgress();
        AppUtils.showProgress(this, false, "");
        String messsage = "";
        // Status 10000 takes the same path as a successful end. 10001 and 10002 map to their own
        // messages, and any other code gets the generic retry message.
        if(statusCode == 10000){
            endEventSession();
        } else {
            if (statusCode == 10001) {
                messsage = getString(R.string.invalidstat);
            } else if (statusCode == 10002) {
                messsage = getString(R.string.activ_stram_first);
            } else {
                messsage = getString(R.string.try_again);
            }
            AppUtils.showToast(messsage, AppConstants.noSelectionIndex);
        }
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Runs on every size or format change of the surface, restarting the preview with the
     * publisher's default size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        publisher.startPreview();
    }

    /**
     * Order matters here: the recording is closed first so its file is finalized, then the stream
     * stops and the controls reset, and only then does the preview stop, because the surface it
     * draws on is going away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Build.VERSION.SDK_INT >= 18 && publisher.isRecording()) {
            publisher.stopRecord();
            recordButton.setText(R.string.start_record);
            Toast.makeText(this, "file " + recordFileName + ".mp4 saved in " + recordDirectory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            recordFileName = "";
        }
        if (publisher.isStreaming()) {
            publisher.stopStream();
            isStopped = true;
            startStopButton.setImageResource(R.drawable.ic_video_start);
            stopButton.setVisibility(View.GONE);
        }
        publisher.stopPreview();
    }
}
