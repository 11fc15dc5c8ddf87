/*
 * Stream delivery settings sent as "cdn" inside AddStreamDTO: resolution, ingestion type and frame
 * rate, all as caller-chosen strings with no validation here.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamCdn {

    @SerializedName("resolution")
    @Expose
    private String resolution;
    @SerializedName("ingestionType")
    @Expose
    private String ingestionType;
    @SerializedName("frameRate")
    @Expose
    private String frameRate;

    /**
     * Arguments go in the order resolution, ingestionType, frameRate. All three are Strings, so a
     * swapped pair still compiles and the values are sent under the wrong JSON keys.
     */
    public StreamCdn(String resolution, String ingestionType, String frameRate) {
        this.resolution = resolution;
        this.ingestionType = ingestionType;
        this.frameRate = frameRate;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getIngestionType() {
        return ingestionType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setIngestionType(String ingestionType) {
        this.ingestionType = ingestionType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
