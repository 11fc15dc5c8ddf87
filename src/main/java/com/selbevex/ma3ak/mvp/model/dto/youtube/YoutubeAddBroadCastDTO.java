/*
 * Request body for adding a broadcast, combining Status, ContentDetails and Snippet under
 * "status", "contentDetails" and "snippet". Each part is created when the object is built, so a
 * new instance already serializes the unlisted status and the content defaults. Only the snippet's
 * fields start empty.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeAddBroadCastDTO {

    @SerializedName("status")
    @Expose
    public Status status=new Status();

    @SerializedName("contentDetails")
    @Expose
    public ContentDetails contentDetails=new ContentDetails();

    @SerializedName("snippet")
    @Expose
    public Snippet snippet=new Snippet();


    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Passing null to any of these setters drops that part from the JSON, because Gson omits null
     * fields by default.
     */
    public void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
