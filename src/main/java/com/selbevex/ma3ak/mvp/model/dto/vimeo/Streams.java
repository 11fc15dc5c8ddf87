/*
 * Holds the stream counts within the live quota as two ints, "maximum" and "remaining". Nothing
 * here ties remaining to maximum, and both read 0 when their keys are missing.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Streams {

    @SerializedName("maximum")
    @Expose
    private int maximum;
    @SerializedName("remaining")
    @Expose
    private int remaining;

    public int getMaximum() {
        return maximum;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }
}
