package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * General reply of the backend's form posts: only a Code. 200 means done; other values are
 * endpoint-specific errors that the views check.
 */
public class GeneralResponceDTO {

    @SerializedName("Code")
    @Expose
    public int code;
}
