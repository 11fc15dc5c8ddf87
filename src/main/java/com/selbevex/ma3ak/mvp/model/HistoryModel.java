/*
 * Carries a list of HistoryDTO entries, which Gson reads from the JSON key historyDTOS. The field
 * has no initializer, so it stays null when that key is absent.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.dto.HistoryDTO;

import java.util.List;

public class HistoryModel {

    @SerializedName("historyDTOS")
    @Expose
    List<HistoryDTO> historyDTOS;

    public List<HistoryDTO> getHistoryDTOS() {
        return historyDTOS;
    }

    public void setHistoryDTOS(List<HistoryDTO> historyDTOS) {
        this.historyDTOS = historyDTOS;
    }
}
