/*
 * Carries a title and four timestamps, sent as "snippet" inside YoutubeAddBroadCastDTO. Every
 * value is a plain String, so no date parsing or format check happens here and Gson writes
 * whatever text is set.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    /**
     * All five fields start null, and Gson omits null fields unless serializeNulls is configured,
     * so an unset time or title adds no key to the request.
     */
    @SerializedName("actualEndTime")
    @Expose
    public String actualEndTime;
    @SerializedName("actualStartTime")
    @Expose
    public String actualStartTime;
    @SerializedName("scheduledEndTime")
    @Expose
    public String scheduledEndTime;
    @SerializedName("scheduledStartTime")
    @Expose
    public String scheduledStartTime;
    @SerializedName("title")
    @Expose
    public String title;

    /**
     * The getters and setters mirror the public fields, so assigning a field directly has the same
     * effect on the serialized JSON as calling the setter.
     */
    public String getActualEndTime() {
        return actualEndTime;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public String getScheduledEndTime() {
        return scheduledEndTime;
    }

    public String getScheduledStartTime() {
        return scheduledStartTime;
    }

    public String getTitle() {
        return title;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public void setScheduledEndTime(String scheduledEndTime) {
        this.scheduledEndTime = scheduledEndTime;
    }

    public void setScheduledStartTime(String scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
