/*
 * Serves as both an upload request and its reply. The caller builds it with a size and an approach
 * string for Gson to write out, and a reply fills in status and upload link. With default settings
 * Gson leaves out null fields, so a freshly built object writes only size and approach.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDTO {

    /**
     * The class has no no-arg constructor, so Gson does not run this one when reading JSON, and
     * the fields then come only from the JSON.
     */
    public UploadDTO(long size, String approach) {
        this.size = size;
        this.approach = approach;
    }

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("size")
    @Expose
    private long size;
    @SerializedName("approach")
    @Expose
    private String approach;
    @SerializedName("upload_link")
    @Expose
    private String uploadLink;

    public String getApproach() {
        return approach;
    }

    public long getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getUploadLink() {
        return uploadLink;
    }

    public void setApproach(String approach) {
        this.approach = approach;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadLink(String uploadLink) {
        this.uploadLink = uploadLink;
    }

    @Override
    public String toString() {
        return "UploadDTO{" +
                "size=" + size +
                ", approach='" + approach + '\'' +
                ", uploadLink='" + uploadLink + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
