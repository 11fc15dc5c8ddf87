/*
 * Holds two upload parameters, a long size and an approach string, which Gson writes under the
 * JSON keys "size" and "approach"; UploadDTO3 nests one under "upload".
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadDTO2 {

    @SerializedName("approach")
    @Expose
    private String approach;

    @SerializedName("size")
    @Expose
    private long size;

    /**
     * Takes size first and approach second, the reverse of the field order; a swapped call does
     * not compile because the types differ.
     */
    public UploadDTO2(long size, String approach) {
        this.size = size;
        this.approach = approach;
    }

    public String getApproach() {
        return approach;
    }

    public long getSize() {
        return size;
    }

    public void setApproach(String approach) {
        this.approach = approach;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
