package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the purchase calls: 700 = top up the wallet, 701 = already purchased, 703 = purchased,
 * 704/705 = invalid barcode.
 */
public class BuyResponseDTO {

    @SerializedName("Code")
    @Expose
    public int code;

    public int getCode() {
        return code;
    }
}
