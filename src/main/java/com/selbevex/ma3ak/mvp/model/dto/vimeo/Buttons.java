/*
 * Holds seven boolean switches for the player's buttons, each mapped to its JSON key by Gson. The
 * getters use a get prefix rather than is. Every flag reads false when its key is absent, so a
 * missing key and an explicit false look the same to callers.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Buttons {

    @SerializedName("embed")
    @Expose
    private boolean embed;
    @SerializedName("fullscreen")
    @Expose
    private boolean fullscreen;
    /**
     * The JSON key is "hd". Because the field is a plain boolean, there is no way to tell whether
     * the server sent this key.
     */
    @SerializedName("hd")
    @Expose
    private boolean hd;
    @SerializedName("like")
    @Expose
    private boolean like;
    @SerializedName("scaling")
    @Expose
    private boolean scaling;
    @SerializedName("share")
    @Expose
    private boolean share;
    /**
     * The JSON key is the single word "watchlater", matching the field name exactly.
     */
    @SerializedName("watchlater")
    @Expose
    private boolean watchlater;

    public boolean getEmbed() {
        return embed;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public boolean getHd() {
        return hd;
    }

    public boolean getLike() {
        return like;
    }

    public boolean getScaling() {
        return scaling;
    }

    public boolean getShare() {
        return share;
    }

    public boolean getWatchlater() {
        return watchlater;
    }

    public void setEmbed(boolean embed) {
        this.embed = embed;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setWatchlater(boolean watchlater) {
        this.watchlater = watchlater;
    }
}
