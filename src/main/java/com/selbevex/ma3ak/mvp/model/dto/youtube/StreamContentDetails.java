/*
 * Wraps the single "isReusable" flag that AddStreamDTO sends as "contentDetails".
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamContentDetails {

    @SerializedName("isReusable")
    @Expose
    private boolean isReusable;

    public StreamContentDetails(boolean isReusable) {
        this.isReusable = isReusable;
    }

    public boolean isReusable() {
        return isReusable;
    }

    /**
     * Named setReusable rather than setIsReusable, but it writes the same isReusable field and
     * therefore the same JSON key.
     */
    public void setReusable(boolean reusable) {
        this.isReusable = reusable;
    }
}
