// Stand-in for com.pedro.encoder.input.video.CameraOpenException of pedroSG94's
// rtmp-rtsp-stream-client-java (not served here).
package com.pedro.encoder.input.video;

public class CameraOpenException extends RuntimeException {
    public CameraOpenException(String message) {
        super(message);
    }
}
