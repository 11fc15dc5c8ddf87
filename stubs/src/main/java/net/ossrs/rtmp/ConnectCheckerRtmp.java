// Stand-in for net.ossrs.rtmp.ConnectCheckerRtmp of pedroSG94's rtmp-rtsp-stream-client-java (not served
// here): what the RTMP client reports to its owner.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onNewBitrateRtmp(long bitrate);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
