// Stand-in for com.pedro.rtplibrary.rtmp.RtmpCamera1 of pedroSG94's rtmp-rtsp-stream-client-java (not
// served here). It stands in for a camera and a
// streaming client: no frames are captured or encoded and no RTMP is spoken. The preview sizes are the
// device's camera's. startStream announces the publish of the URL's stream key to the ingest at the
// URL's host:port (1935 when none is given) with a plain HTTP request (POST /<app>/<key>) on the
// client's own thread, as the library connects there, and reports the answer to the
// ConnectCheckerRtmp: success, an authentication error (401) or a failure with the reason.
// stopStream withdraws the publish (DELETE) and reports the disconnect. Recording writes an empty file.
package com.pedro.rtplibrary.rtmp;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.pedro.encoder.input.video.CameraOpenException;
import net.ossrs.rtmp.ConnectCheckerRtmp;

public class RtmpCamera1 {

    private final ConnectCheckerRtmp connectChecker;
    private final ExecutorService client = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtmp-client");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean streaming, connected;
    private boolean recording, audioMuted;
    private String user, password, publishUrl;

    public RtmpCamera1(SurfaceView surfaceView, ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void disableAudio() {
        audioMuted = true;
    }

    public void enableAudio() {
        audioMuted = false;
    }

    /** The preview sizes of the back camera (none when there is no camera). */
    public List<Camera.Size> getResolutionsBack() {
        Camera camera = null;
        try {
            camera = Camera.open();
            List<Camera.Size> sizes = camera == null ? null : camera.getParameters().getSupportedPreviewSizes();
            if (sizes != null)
                return sizes;
        } catch (RuntimeException e) {
            // no camera to ask
        } finally {
            if (camera != null)
                camera.release();
        }
        return new ArrayList<>();
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean prepareAudio() {
        return true;
    }

    public boolean prepareVideo() {
        return true;
    }

    /** There is no encoder to retune. */
    public void setVideoBitrateOnFly(int bitrate) {
    }

    /** There is no lens to zoom. */
    public void setZoom(MotionEvent event) {
    }

    public void startPreview() {
    }

    public void startPreview(int width, int height) {
    }

    public void startRecord(String path) throws IOException {
        if (!new File(path).createNewFile() && !new File(path).isFile())
            throw new IOException("cannot write " + path);
        recording = true;
    }

    public void startStream(String url) {
        streaming = true;
        client.execute(() -> publish(url));
    }

    public void stopPreview() {
    }

    public void stopRecord() {
        recording = false;
    }

    public void stopStream() {
        streaming = false;
        client.execute(this::unpublish);
    }

    public void switchCamera() throws CameraOpenException {
        if (Camera.getNumberOfCameras() < 2)
            throw new CameraOpenException("There is no other camera to switch to");
    }

    public void setAuthorization(String user, String password) {
        this.user = user;
        this.password = password;
    }

    // ---- the client's thread

    private void publish(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            uri = null;
        }
        String path = uri == null ? null : uri.getPath();
        if (uri == null || !"rtmp".equals(uri.getScheme()) || uri.getHost() == null || path == null
                || path.length() < 2 || path.indexOf('/', 1) < 0 || path.endsWith("/")) {
            connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        String target = "http://" + uri.getHost() + ":" + (uri.getPort() < 0 ? 1935 : uri.getPort()) + uri.getRawPath();
        try {
            int status = send("POST", target);
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                connectChecker.onAuthErrorRtmp();
            } else if (status / 100 != 2) {
                connectChecker.onConnectionFailedRtmp("Error configure stream, publish refused (" + status + ")");
            } else {
                publishUrl = target;
                connected = true;
                if (user != null)
                    connectChecker.onAuthSuccessRtmp();
                connectChecker.onConnectionSuccessRtmp();
            }
        } catch (IOException e) {
            connectChecker.onConnectionFailedRtmp(String.valueOf(e.getMessage()));
        }
    }

    private void unpublish() {
        if (!connected)
            return;
        connected = false;
        try {
            send("DELETE", publishUrl);
        } catch (IOException e) {
            // the connection is gone either way
        }
        connectChecker.onDisconnectRtmp();
    }

    private int send(String method, String target) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestMethod(method);
        if (user != null && password != null)
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                    .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
