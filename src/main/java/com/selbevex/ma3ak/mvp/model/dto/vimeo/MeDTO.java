/*
 * An account-level reply that keeps only the live quota under "live_quota". Gson skips any other
 * keys in the JSON.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeDTO {
    @SerializedName("live_quota")
    @Expose
    private Live_quota live_quota;

    public Live_quota getLive_quota() {
        return live_quota;
    }

    public void setLive_quota(Live_quota live_quota) {
        this.live_quota = live_quota;
    }
}
