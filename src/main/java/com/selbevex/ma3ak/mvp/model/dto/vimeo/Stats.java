/*
 * Holds a single "plays" count as an int, which reads 0 when the key is absent.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stats {

    @SerializedName("plays")
    @Expose
    private int plays;

    public int getPlays() {
        return plays;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }
}
