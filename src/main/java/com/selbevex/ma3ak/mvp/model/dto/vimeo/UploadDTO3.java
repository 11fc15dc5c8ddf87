/*
 * Top-level request body that pairs a name with a nested UploadDTO2, which Gson serializes as
 * {"name": ..., "upload": {"size": ..., "approach": ...}}.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDTO3 {

    @SerializedName("name")
    @Expose
    String name;
    /**
     * The Java field name differs from the JSON key, and only "upload" appears in the serialized
     * body.
     */
    @SerializedName("upload")
    @Expose
    UploadDTO2 uploadDTO2;

    public UploadDTO3(String name, UploadDTO2 uploadDTO2) {
        this.name = name;
        this.uploadDTO2 = uploadDTO2;
    }

    public String getName() {
        return name;
    }

    public UploadDTO2 getUploadDTO2() {
        return uploadDTO2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadDTO2(UploadDTO2 uploadDTO2) {
        this.uploadDTO2 = uploadDTO2;
    }

    @Override
    public String toString() {
        // Concatenating uploadDTO2 uses Object.toString, because UploadDTO2 declares no toString;
        // the output shows a class name and hash, not the size or approach.
        return "UploadDTO3{" +
                "name='" + name + '\'' +
                ", uploadDTO2=" + uploadDTO2 +
                '}';
    }
}
