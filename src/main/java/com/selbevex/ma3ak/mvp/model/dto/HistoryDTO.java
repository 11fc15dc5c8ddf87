/*
 * Holds one history entry read from JSON: amount, customer and provider ids, a reference number, a
 * numeric status, two titles and two dates. Every field is a plain value with a matching getter
 * and setter, and nothing is localised or checked. getTitle returns title regardless of language,
 * so the caller picks between title and titleLT.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryDTO {

    /**
     * Amount is a double, so decimal values such as 0.1 are not held exactly; sums and displays
     * should allow for that.
     */
    @Expose
    @SerializedName("Amount")
    private double amount;

    /**
     * creationDate and transactionDate both stay as raw strings, with no parsing or time-zone
     * handling here.
     */
    @Expose
    @SerializedName("CreationDate")
    private String creationDate;

    @Expose
    @SerializedName("CustomerId")
    private long customerId;

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("ProviderId")
    private long providerId;

    @Expose
    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    /**
     * Status is a long code kept as received, and this class gives its values no meaning.
     */
    @Expose
    @SerializedName("Status")
    private long status;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("TitleLT")
    private String titleLT;

    @Expose
    @SerializedName("TransactionDate")
    private String transactionDate;

    public double getAmount() {
        return amount;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public long getCustomerId() {
        return customerId;
    }

    public long getId() {
        return id;
    }

    public long getProviderId() {
        return providerId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public long getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLT() {
        return titleLT;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProviderId(long providerId) {
        this.providerId = providerId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLT(String titleLT) {
        this.titleLT = titleLT;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
