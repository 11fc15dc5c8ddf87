package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of customers/contactus; Code 200 means the message was received.
 */
public class ContactUsDTO {

    @SerializedName("Code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }
}
