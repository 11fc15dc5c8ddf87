// Stand-in for com.pedro.encoder.input.video.CameraOpenException of pedroSG94's
// rtmp-rtsp-stream-client-java (not served here), under the obfuscated name the app's code uses.
package d.h.a.f.c;

public class d_2 extends RuntimeException {
    public d_2(String message) {
        super(message);
    }
}
