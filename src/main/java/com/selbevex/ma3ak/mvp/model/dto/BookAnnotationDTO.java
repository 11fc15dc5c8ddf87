/*
 * Holds a page number, x and y coordinates as doubles, an icon id and path, and both a ContentId
 * and a nested ContentDTO. Gson maps all of them from the JSON keys named in each annotation.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookAnnotationDTO {

    /**
     * Kept apart from contentDTO, and nothing here checks that it equals contentDTO.getId().
     */
    @SerializedName("ContentId")
    @Expose
    private long ContentId;
    @SerializedName("IconId")
    @Expose
    private long IconId;

    @SerializedName("IconPath")
    @Expose
    private String IconPath;


    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("PageNumber")
    @Expose
    private long PageNumber;

    /**
     * The key spellings "Xcordinate" and "Ycordinate" must match the JSON exactly, or both fields
     * stay 0.0.
     */
    @SerializedName("Xcordinate")
    @Expose
    private double Xcordinate;

    @SerializedName("Ycordinate")
    @Expose
    private double Ycordinate;

    @SerializedName("Content")
    @Expose
    private ContentDTO contentDTO;

    public ContentDTO getContentDTO() {
        return contentDTO;
    }

    /**
     * getContentId, getIconId and getPageNumber box long fields into Long, so they never return
     * null. Their setters unbox and throw NullPointerException on null.
     */
    public Long getContentId() {
        return ContentId;
    }

    public Long getIconId() {
        return IconId;
    }

    public String getIconPath() {
        return IconPath;
    }

    public long getId() {
        return id;
    }

    public Long getPageNumber() {
        return PageNumber;
    }

    public double getXcordinate() {
        return Xcordinate;
    }

    public double getYcordinate() {
        return Ycordinate;
    }

    public void setContentDTO(ContentDTO contentDTO) {
        this.contentDTO = contentDTO;
    }

    public void setContentId(Long contentId) {
        ContentId = contentId;
    }

    public void setIconId(Long iconId) {
        IconId = iconId;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPageNumber(Long pageNumber) {
        PageNumber = pageNumber;
    }

    public void setXcordinate(double xcordinate) {
        Xcordinate = xcordinate;
    }

    public void setYcordinate(double ycordinate) {
        Ycordinate = ycordinate;
    }
}
