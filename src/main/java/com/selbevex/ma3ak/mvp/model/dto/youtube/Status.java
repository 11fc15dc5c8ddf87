/*
 * Holds the privacy status sent as "privacyStatus"; any new instance, including the one
 * YoutubeAddBroadCastDTO creates, sends "unlisted" until changed.
 */
package com.selbevex.ma3ak.mvp.model.dto.youtube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("privacyStatus")
    @Expose
    public String privacyStatus="unlisted";

    public String getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(String privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

}
