// Stand-in for net.ossrs.rtmp.ConnectCheckerRtmp of pedroSG94's rtmp-rtsp-stream-client-java (not served
// here), under the obfuscated name the app's code uses: what the RTMP client reports to its owner.
package l.b.a;

public interface b_2 {
    /** onConnectionSuccessRtmp */
    void q0();

    /** onConnectionFailedRtmp */
    void U0(String reason);

    /** onNewBitrateRtmp */
    void C1(long bitrate);

    /** onDisconnectRtmp */
    void Y0();

    /** onAuthErrorRtmp */
    void z();

    /** onAuthSuccessRtmp */
    void e0();
}
