/*
 * Holds one notification read from JSON: id, title, description, photo, creation date and customer
 * id. Each has a plain getter and setter, and nothing is localised.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDTO {

    /**
     * CreationDate is kept as the raw text sent, with no parsing here.
     */
    @Expose
    @SerializedName("CreationDate")
    private String CreationDate;

    @Expose
    @SerializedName("Description")
    private String Description;

    @Expose
    @SerializedName("Id")
    private long Id;

    @Expose
    @SerializedName("Photo")
    private String Photo;

    @Expose
    @SerializedName("Title")
    private String Title;

    /**
     * CustomerId is an int while Id is a long. A JSON number outside the int range fails to parse
     * into this field instead of being truncated.
     */
    @Expose
    @SerializedName("CustomerId")
    private int CustomerId;

    public String getCreationDate() {
        return CreationDate;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public String getDescription() {
        return Description;
    }

    public long getId() {
        return Id;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getTitle() {
        return Title;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
