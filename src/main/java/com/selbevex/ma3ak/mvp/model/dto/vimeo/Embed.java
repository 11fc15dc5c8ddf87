/*
 * Holds the settings of an embedded player as read from JSON: nested badge, button, logo and title
 * objects, a color string, an HTML snippet and three player-control flags. The nested objects are
 * null and the flags false when their keys are missing, so callers should null-check before
 * walking into them. The accessors store and return references as given.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Embed {


    @SerializedName("badges")
    @Expose
    private Badges badges;
    @SerializedName("buttons")
    @Expose
    private Buttons buttons;
    /**
     * Kept as raw text; this class does not check its format.
     */
    @SerializedName("color")
    @Expose
    private String color;
    /**
     * Holds the value of the "html" key as an unparsed string.
     */
    @SerializedName("html")
    @Expose
    private String html;
    @SerializedName("logos")
    @Expose
    private Logos logos;
    /**
     * The playbar, speed and volume fields are plain booleans, and each reads false when its key
     * is absent.
     */
    @SerializedName("playbar")
    @Expose
    private boolean playbar;
    @SerializedName("speed")
    @Expose
    private boolean speed;
    /**
     * Null when the JSON has no "title" object.
     */
    @SerializedName("title")
    @Expose
    private Title title;
    @SerializedName("volume")
    @Expose
    private boolean volume;

    public Badges getBadges() {
        return badges;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public String getColor() {
        return color;
    }

    public String getHtml() {
        return html;
    }

    public Logos getLogos() {
        return logos;
    }

    public boolean getPlaybar() {
        return playbar;
    }

    public boolean getSpeed() {
        return speed;
    }

    public Title getTitle() {
        return title;
    }

    public boolean getVolume() {
        return volume;
    }

    public void setBadges(Badges badges) {
        this.badges = badges;
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLogos(Logos logos) {
        this.logos = logos;
    }

    public void setPlaybar(boolean playbar) {
        this.playbar = playbar;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }
}
