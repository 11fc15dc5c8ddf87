/*
 * Holds the logo settings for an embed: a nested custom-logo object and a single "vimeo" flag. The
 * custom object is null and the flag false when their keys are absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logos {
    @SerializedName("custom")
    @Expose
    private Custom custom;
    @SerializedName("vimeo")
    @Expose
    private boolean vimeo;

    public Custom getCustom() {
        return custom;
    }

    public boolean getVimeo() {
        return vimeo;
    }

    public void setCustom(Custom custom) {
        this.custom = custom;
    }

    public void setVimeo(boolean vimeo) {
        this.vimeo = vimeo;
    }
}
