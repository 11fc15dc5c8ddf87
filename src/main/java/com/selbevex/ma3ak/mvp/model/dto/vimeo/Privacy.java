/*
 * Holds privacy settings read from JSON: two boolean permissions, "add" and "download", and three
 * string settings, "comments", "embed" and "view". The string settings are kept as text and not
 * matched against any fixed set here, so any value the server sends passes through. Booleans read
 * false and strings null when absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Privacy {

    @SerializedName("add")
    @Expose
    private boolean add;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("download")
    @Expose
    private boolean download;
    /**
     * In this class "embed" is a string, unlike the embed settings object and the boolean embed
     * button flag elsewhere in this package.
     */
    @SerializedName("embed")
    @Expose
    private String embed;
    @SerializedName("view")
    @Expose
    private String view;

    public boolean getAdd() {
        return add;
    }

    public String getComments() {
        return comments;
    }

    public boolean getDownload() {
        return download;
    }

    public String getEmbed() {
        return embed;
    }

    public String getView() {
        return view;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setEmbed(String embed) {
        this.embed = embed;
    }

    public void setView(String view) {
        this.view = view;
    }
}
