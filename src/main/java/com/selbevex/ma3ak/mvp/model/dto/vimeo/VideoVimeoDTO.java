/*
 * Maps a video JSON object through Gson, with each field carrying its JSON key in @SerializedName
 * and nested objects typed as Embed, Pictures, Privacy, Stats and UploadDTO. Only link, upload and
 * uri have accessors. Gson fills the other fields by reflection, but nothing outside the class can
 * read them.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoVimeoDTO {

    /**
     * Starts as null and stays null when the key is absent from the JSON, so callers must
     * null-check this and the other lists.
     */
    @SerializedName("categories")
    @Expose
    private List<String> categories = null;
    @SerializedName("content_rating")
    @Expose
    private List<String> contentRating = null;
    @SerializedName("created_time")
    @Expose
    private String createdTime;
    /**
     * Primitive ints keep 0 when the key is missing or JSON null, so a duration, height or width
     * of 0 cannot be told apart from an absent value.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("embed")
    @Expose
    private Embed embed;
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("modified_time")
    @Expose
    private String modifiedTime;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pictures")
    @Expose
    private Pictures pictures;
    @SerializedName("privacy")
    @Expose
    private Privacy privacy;
    @SerializedName("release_time")
    @Expose
    private String releaseTime;
    @SerializedName("stats")
    @Expose
    private Stats stats;
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The only nested object with accessors; getUpload returns null if the response had no
     * "upload" key.
     */
    @SerializedName("upload")
    @Expose
    private UploadDTO upload;
    @SerializedName("uri")
    @Expose
    private String uri;
    @SerializedName("width")
    @Expose
    private int width;

    public String getLink() {
        return link;
    }

    public UploadDTO getUpload() {
        return upload;
    }

    public String getUri() {
        return uri;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUpload(UploadDTO upload) {
        this.upload = upload;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
