/*
 * Gson fills the three string fields from their keys; @Expose matters only when the Gson in use
 * skips fields without it.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Title settings of an Embed: how the name, owner and portrait are shown. Null when absent.
 */
public class Title {
    /**
     * Kept as the raw strings from the reply; nothing here parses them into flags.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("portrait")
    @Expose
    private String portrait;

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
