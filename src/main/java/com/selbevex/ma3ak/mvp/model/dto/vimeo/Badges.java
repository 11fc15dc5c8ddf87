/*
 * Holds the badge flags of an embedded video: three booleans plus nested "live" and "staff_pick"
 * objects, each mapped from JSON by Gson. The booleans default to false when their keys are
 * missing, and the nested objects default to null.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badges {

    @SerializedName("hdr")
    @Expose
    private boolean hdr;
    @SerializedName("live")
    @Expose
    private Live live;
    @SerializedName("staff_pick")
    @Expose
    private StaffPick staffPick;
    @SerializedName("vod")
    @Expose
    private boolean vod;
    @SerializedName("weekend_challenge")
    @Expose
    private boolean weekendChallenge;

    public boolean getHdr() {
        return hdr;
    }

    public Live getLive() {
        return live;
    }

    public StaffPick getStaffPick() {
        return staffPick;
    }

    public boolean getVod() {
        return vod;
    }

    public boolean getWeekendChallenge() {
        return weekendChallenge;
    }

    public void setHdr(boolean hdr) {
        this.hdr = hdr;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setStaffPick(StaffPick staffPick) {
        this.staffPick = staffPick;
    }

    public void setVod(boolean vod) {
        this.vod = vod;
    }

    public void setWeekendChallenge(boolean weekendChalleng) {
        this.weekendChallenge = weekendChalleng;
    }
}
