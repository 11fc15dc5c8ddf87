/*
 * Holds two flags for a live item, "archived" and "streaming", which the badges reach through
 * their "live" key. Both read false when absent. A missing object differs from an all-false one
 * only in whether the badges' live reference is null.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Live {
    @SerializedName("archived")
    @Expose
    private boolean archived;
    @SerializedName("streaming")
    @Expose
    private boolean streaming;

    public boolean getArchived() {
        return archived;
    }

    public boolean getStreaming() {
        return streaming;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }
}
