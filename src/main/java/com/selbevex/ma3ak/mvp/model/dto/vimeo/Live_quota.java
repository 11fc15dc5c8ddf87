/*
 * Holds the live-streaming quota read from JSON: a status string plus nested stream counts and
 * time limits. The account object reaches it through "live_quota", and each nested object is null
 * when its key is absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Live_quota {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("streams")
    @Expose
    private Streams streams;
    @SerializedName("time")
    @Expose
    private Time time;

    public String getStatus() {
        return status;
    }

    public Streams getStreams() {
        return streams;
    }

    public Time getTime() {
        return time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreams(Streams streams) {
        this.streams = streams;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}
