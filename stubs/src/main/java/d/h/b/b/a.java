// Stand-in for com.pedro.rtplibrary.rtmp.RtmpCamera1 of pedroSG94's rtmp-rtsp-stream-client-java (not
// served here), under the obfuscated names the app's code uses. It stands in for a camera and a
// streaming client: no frames are captured or encoded and no RTMP is spoken. The preview sizes are the
// device's camera's. startStream announces the publish of the URL's stream key to the ingest at the
// URL's host:port (1935 when none is given) with a plain HTTP request (POST /<app>/<key>) on the
// client's own thread, as the library connects there, and reports the answer to the
// ConnectCheckerRtmp: success, an authentication error (401) or a failure with the reason.
// stopStream withdraws the publish (DELETE) and reports the disconnect. Recording writes an empty file.
package d.h.b.b;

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

import d.h.a.f.c.d_2;
import l.b.a.b_2;

public class a {

    private final b_2 connectChecker;
    private final ExecutorService client = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtmp-client");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean streaming, connected;
    private boolean recording, audioMuted;
    private String user, password, publishUrl;

    public a(SurfaceView surfaceView, b_2 connectChecker) {
        this.connectChecker = connectChecker;
    }

    /** disableAudio */
    public void i() {
        audioMuted = true;
    }

    /** enableAudio */
    public void j() {
        audioMuted = false;
    }

    /** getResolutionsBack: the preview sizes of the back camera (none when there is no camera). */
    public List<Camera.Size> m() {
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

    /** isAudioMuted */
    public boolean o() {
        return audioMuted;
    }

    /** isRecording */
    public boolean p() {
        return recording;
    }

    /** isStreaming */
    public boolean q() {
        return streaming;
    }

    /** prepareAudio */
    public boolean s() {
        return true;
    }

    /** prepareVideo */
    public boolean w() {
        return true;
    }

    /** setVideoBitrateOnFly: there is no encoder to retune. */
    public void B(int bitrate) {
    }

    /** setZoom: there is no lens to zoom. */
    public void C(MotionEvent event) {
    }

    /** startPreview */
    public void E() {
    }

    /** startPreview(width, height) */
    public void F(int width, int height) {
    }

    /** startRecord */
    public void J(String path) throws IOException {
        if (!new File(path).createNewFile() && !new File(path).isFile())
            throw new IOException("cannot write " + path);
        recording = true;
    }

    /** startStream */
    public void L(String url) {
        streaming = true;
        client.execute(() -> publish(url));
    }

    /** stopPreview */
    public void N() {
    }

    /** stopRecord */
    public void O() {
        recording = false;
    }

    /** stopStream */
    public void P() {
        streaming = false;
        client.execute(this::unpublish);
    }

    /** switchCamera */
    public void R() throws d_2 {
        if (Camera.getNumberOfCameras() < 2)
            throw new d_2("There is no other camera to switch to");
    }

    /** setAuthorization */
    public void S(String user, String password) {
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
            connectChecker.U0("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        String target = "http://" + uri.getHost() + ":" + (uri.getPort() < 0 ? 1935 : uri.getPort()) + uri.getRawPath();
        try {
            int status = send("POST", target);
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                connectChecker.z();
            } else if (status / 100 != 2) {
                connectChecker.U0("Error configure stream, publish refused (" + status + ")");
            } else {
                publishUrl = target;
                connected = true;
                if (user != null)
                    connectChecker.e0();
                connectChecker.q0();
            }
        } catch (IOException e) {
            connectChecker.U0(String.valueOf(e.getMessage()));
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
        connectChecker.Y0();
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
