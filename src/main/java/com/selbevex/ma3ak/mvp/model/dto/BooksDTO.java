/*
 * Describes a book through name, cover photo, price, grade, term and language fields mapped by
 * Gson, and orders books by OrderNumber through compareTo. Sorting a list of BooksDTO with
 * Collections.sort or List.sort therefore arranges the books by ascending OrderNumber. Those sorts
 * are stable, so books with equal numbers keep their relative order.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BooksDTO implements Comparable<BooksDTO> {

    @SerializedName("BookTermId")
    @Expose
    private long BookTermId;

    @SerializedName("CoverPhoto")
    @Expose
    private String CoverPhoto;

    @SerializedName("GradeId")
    @Expose
    private long GradeId;

    @SerializedName("Language")
    @Expose
    private String Language;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("NameLT")
    @Expose
    private String NameLT;

    /**
     * The key is spelled "Previweable" here but "Previewable" in ContentDTO, and each spelling
     * must match its own JSON.
     */
    @SerializedName("Previweable")
    @Expose
    private boolean Previweable;

    /**
     * Boxed, so it is null when the JSON has no "Price" key, and unboxing getPrice() then throws.
     */
    @SerializedName("Price")
    @Expose
    private Float Price;

    /**
     * Kept as the raw string from the JSON, and nothing here parses it.
     */
    @SerializedName("PublishDate")
    @Expose
    private String PublishDate;


    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("OrderNumber")
    @Expose
    private long OrderNumber;

    public long getBookTermId() {
        return BookTermId;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public long getGradeId() {
        return GradeId;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return Language;
    }

    public String getName() {
        return Name;
    }

    public String getNameLT() {
        return NameLT;
    }

    public long getOrderNumber() {
        return OrderNumber;
    }

    public Float getPrice() {
        return Price;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public boolean isPreviweable() {
        return Previweable;
    }

    public void setBookTermId(long bookTermId) {
        BookTermId = bookTermId;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNameLT(String nameLT) {
        NameLT = nameLT;
    }

    public void setOrderNumber(long orderNumber) {
        OrderNumber = orderNumber;
    }

    public void setPreviweable(boolean previweable) {
        Previweable = previweable;
    }

    public void setPrice(Float price) {
        Price = price;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    /**
     * Subtracts the two OrderNumber values and casts the result to int. For 3 and 5 the result is
     * -2, so this book sorts first, and equal numbers give 0.
     */
    @Override
    public int compareTo(BooksDTO booksDTO) {

        try {
            // Reads the argument's field directly instead of calling getOrderNumber, which gives
            // the same value.
            return (int) (this.getOrderNumber() - booksDTO.OrderNumber);

        } catch (Exception e) {
            //a null argument compares as equal
            return 0;
        }
    }
}
