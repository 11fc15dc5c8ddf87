/*
 * Holds two flags for a custom logo, "active" and "sticky", read by Gson. The logos object reaches
 * this through its "custom" key, and both flags are false when absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Custom {
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("sticky")
    @Expose
    private boolean sticky;

    public boolean getActive() {
        return active;
    }

    public boolean getSticky() {
        return sticky;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
