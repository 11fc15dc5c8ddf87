/*
 * Request body for adding a stream, grouping a StreamCdn, a StreamContentDetails and a
 * StreamSnippet under "cdn", "contentDetails" and "snippet". There is no constructor, so all three
 * start null. Each must be set through its setter before serialization, or Gson leaves that key
 * out by default.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddStreamDTO {

    @SerializedName("cdn")
    @Expose
    private StreamCdn cdn;
    @SerializedName("contentDetails")
    @Expose
    private StreamContentDetails contentDetails;
    @SerializedName("snippet")
    @Expose
    private StreamSnippet snippet;

    public StreamCdn getCdn() {
        return cdn;
    }

    public StreamContentDetails getContentDetails() {
        return contentDetails;
    }

    public StreamSnippet getSnippet() {
        return snippet;
    }

    public void setCdn(StreamCdn cdn) {
        this.cdn = cdn;
    }

    public void setContentDetails(StreamContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public void setSnippet(StreamSnippet snippet) {
        this.snippet = snippet;
    }
}
