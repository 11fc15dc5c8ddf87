/*
 * Broadcast content settings sent as "contentDetails" inside YoutubeAddBroadCastDTO, one boolean
 * per JSON key. The field initializers set what a new instance sends: every flag is true except
 * enableAutoStop, which is false.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    /**
     * The fields are public and also have getters and setters, so callers may write them directly;
     * both routes change the same value that Gson sends.
     */
    @SerializedName("startWithSlate")
    @Expose
    public boolean startWithSlate=true;
    @SerializedName("enableAutoStart")
    @Expose
    public boolean enableAutoStart=true;
    /**
     * The only default that is false, so a fresh instance requests auto start but not auto stop.
     */
    @SerializedName("enableAutoStop")
    @Expose
    public boolean enableAutoStop=false;
    @SerializedName("recordFromStart")
    @Expose
    public boolean recordFromStart=true;
    @SerializedName("enableDvr")
    @Expose
    public boolean enableDvr=true;
    @SerializedName("enableContentEncryption")
    @Expose
    public boolean enableContentEncryption=true;
    @SerializedName("enableClosedCaptions")
    @Expose
    public boolean enableClosedCaptions=true;

    /**
     * When Gson reads this type, it runs the implicit no-args constructor, so any key missing from
     * the JSON keeps the initializer default shown above rather than false.
     */
    public boolean isEnableAutoStart() {
        return enableAutoStart;
    }

    public boolean isEnableAutoStop() {
        return enableAutoStop;
    }

    public boolean isEnableClosedCaptions() {
        return enableClosedCaptions;
    }

    public boolean isEnableContentEncryption() {
        return enableContentEncryption;
    }

    public boolean isEnableDvr() {
        return enableDvr;
    }

    public boolean isRecordFromStart() {
        return recordFromStart;
    }

    public boolean isStartWithSlate() {
        return startWithSlate;
    }

    public void setEnableAutoStart(boolean enableAutoStart) {
        this.enableAutoStart = enableAutoStart;
    }

    public void setEnableAutoStop(boolean enableAutoStop) {
        this.enableAutoStop = enableAutoStop;
    }

    public void setEnableClosedCaptions(boolean enableClosedCaptions) {
        this.enableClosedCaptions = enableClosedCaptions;
    }

    public void setEnableContentEncryption(boolean enableContentEncryption) {
        this.enableContentEncryption = enableContentEncryption;
    }

    public void setEnableDvr(boolean enableDvr) {
        this.enableDvr = enableDvr;
    }

    public void setRecordFromStart(boolean recordFromStart) {
        this.recordFromStart = recordFromStart;
    }

    public void setStartWithSlate(boolean startWithSlate) {
        this.startWithSlate = startWithSlate;
    }

}
