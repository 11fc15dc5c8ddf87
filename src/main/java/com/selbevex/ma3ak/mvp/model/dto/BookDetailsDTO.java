/*
 * Holds a list of TermDTO under "Terms" and an IsScanned flag.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookDetailsDTO {

    /**
     * Null, not empty, when the JSON has no "Terms" key, since the field has no initializer.
     */
    @SerializedName("Terms")
    @Expose
    private List<TermDTO> termDTOS;

    @SerializedName("IsScanned")
    @Expose
    private boolean IsScanned;

    public List<TermDTO> getTermDTOS() {
        return termDTOS;
    }

    public boolean isScanned() {
        return IsScanned;
    }

    public void setScanned(boolean scanned) {
        IsScanned = scanned;
    }

    public void setTermDTOS(List<TermDTO> termDTOS) {
        this.termDTOS = termDTOS;
    }
}
