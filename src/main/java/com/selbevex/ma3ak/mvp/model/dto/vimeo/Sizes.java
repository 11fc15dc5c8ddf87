/*
 * One rendition of a picture: its pixel height and width as ints, a plain "link" and a
 * "link_with_play_button" variant. Width and height read 0 when their keys are absent, so a 0 can
 * mean missing data. The camel-case fields are mapped to snake-case keys by the annotations.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sizes {

    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("link_with_play_button")
    @Expose
    private String linkWithPlayButton;
    @SerializedName("width")
    @Expose
    private int width;

    public int getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    public String getLinkWithPlayButton() {
        return linkWithPlayButton;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkWithPlayButton(String linkWithPlayButton) {
        this.linkWithPlayButton = linkWithPlayButton;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
