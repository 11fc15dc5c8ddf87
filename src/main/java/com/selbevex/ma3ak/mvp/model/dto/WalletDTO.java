/*
 * Maps a wallet reply that carries a success flag and an amount.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDTO {
    @SerializedName("Success")
    @Expose
    private Boolean success;
    @SerializedName("Amount")
    @Expose
    private double amount;

    /**
     * @return The success
     */
    public boolean getSuccess() {
        // Unboxes the Boolean field, so success must be parsed or set before this call; amount is
        // a primitive double and reads 0.0 when absent.
        return success;
    }

    /**
     * @param success The Success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * @return The amount
     */
    public double getAmount() {
        return amount;
    }

    /**
     * @param amount The Amount
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

}
