/*
 * Holds a video's picture set read from JSON: an active flag, a resource key, a type string and a
 * list of sizes. Each size entry describes one rendition. The list is null when "sizes" is absent
 * and is stored and returned by reference.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pictures {

    @SerializedName("active")
    @Expose
    private boolean active;
    /**
     * The JSON key is the snake-case "resource_key", while the Java field is camel case; the
     * annotation maps one to the other.
     */
    @SerializedName("resource_key")
    @Expose
    private String resourceKey;
    @SerializedName("sizes")
    @Expose
    private List<Sizes> sizes;
    @SerializedName("type")
    @Expose
    private String type;

    public boolean getActive() {
        return active;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public List<Sizes> getSizes() {
        return sizes;
    }

    public String getType() {
        return type;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setSizes(List<Sizes> sizes) {
        this.sizes = sizes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
