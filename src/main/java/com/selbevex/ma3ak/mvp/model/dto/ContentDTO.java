/*
 * Holds content fields mapped by Gson from JSON, plus fields no Gson annotation covers: a book id,
 * a unit-or-lesson id, a lesson flag, a second exam flag and two int file-size counters. getName
 * picks NameLT or Name by AppUtils.isArabic(). getBrief and getBriefLT return their fields
 * unchanged, so the caller chooses between Brief and BriefLT. The class extends
 * BookContentBaseDTO, which adds no members.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class ContentDTO extends BookContentBaseDTO {


    @SerializedName("Brief")
    @Expose
    private String Brief;

    @SerializedName("BriefLT")
    @Expose
    private String BriefLT;

    @SerializedName("Color")
    @Expose
    private String Color;

    /**
     * DataPath, DataType, IconPath and Color are stored as the strings sent, and nothing here
     * checks or parses them.
     */
    @SerializedName("DataPath")
    @Expose
    private String DataPath;

    @SerializedName("DataType")
    @Expose
    private String DataType;

    @SerializedName("IconPath")
    @Expose
    private String IconPath;

    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;


    /**
     * A primitive, so a missing key reads as false.
     */
    @SerializedName("Previewable")
    @Expose
    private boolean previewable;

    /**
     * Price and Version are boxed Float and stay null when their keys are missing, so getPrice()
     * and getVersion() can return null.
     */
    @SerializedName("Price")
    @Expose
    private Float Price;

    /**
     * SectionId and UnitId are primitives, so missing keys read as 0.
     */
    @SerializedName("SectionId")
    @Expose
    private long SectionId;

    @SerializedName("UnitId")
    @Expose
    private long UnitId;

    @SerializedName("Version")
    @Expose
    private Float Version;

    /**
     * getExam and setExam use this annotated field, not the lowercase isExam declared below.
     */
    @SerializedName("IsExam")
    @Expose
    private boolean IsExam;

    @SerializedName("ForTeacherOnly")
    @Expose
    private boolean ForTeacherOnly;


    private long bookId;

    private long unitOrLessOnId;
    /**
     * Can be set through either setIsLesson or setLesson. Both write this same field, and isLesson
     * reads it.
     */
    private boolean IsLesson;
    private boolean isExam;

    /**
     * int counters, so they cannot hold values above Integer.MAX_VALUE (2,147,483,647).
     */
    private int fileDownloadedSize;
    private int fileTotalSize;

    public long getBookId() {
        return bookId;
    }

    public String getBrief() {
        return Brief;
    }

    public String getBriefLT() {
        return BriefLT;
    }

    public String getColor() {
        return Color;
    }

    public String getDataPath() {
        return DataPath;
    }

    public String getDataType() {
        return DataType;
    }

    public boolean getExam() {
        return IsExam;
    }

    public int getFileDownloadedSize() {
        return fileDownloadedSize;
    }

    public int getFileTotalSize() {
        return fileTotalSize;
    }

    /**
     * Boxes the primitive field, so it never returns null. setForTeacherOnly unboxes its argument
     * and throws NullPointerException on null.
     */
    public Boolean getForTeacherOnly() {
        return ForTeacherOnly;
    }

    public String getIconPath() {
        return IconPath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT() {
        return NameLT;
    }

    public boolean getPreviewable() {
        return previewable;
    }

    public Float getPrice() {
        return Price;
    }

    public long getSectionId() {
        return SectionId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public long getUnitOrLessOnId() {
        return unitOrLessOnId;
    }

    public Float getVersion() {
        return Version;
    }

    public boolean isLesson() {
        return IsLesson;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public void setBriefLT(String briefLT) {
        BriefLT = briefLT;
    }

    public void setColor(String color) {
        Color = color;
    }

    public void setDataPath(String dataPath) {
        DataPath = dataPath;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public void setExam(boolean exam) {
        IsExam = exam;
    }

    public void setFileDownloadedSize(int fileDownloadedSize) {
        this.fileDownloadedSize = fileDownloadedSize;
    }

    public void setFileTotalSize(int fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public void setForTeacherOnly(Boolean forTeacherOnly) {
        ForTeacherOnly = forTeacherOnly;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsLesson(boolean isLesson) {
        IsLesson = isLesson;
    }

    public void setLesson(boolean lesson) {
        IsLesson = lesson;
    }

    /**
     * Writes only Name, so getName still returns NameLT while AppUtils.isArabic() is true.
     */
    public void setName(String name) {
        Name = name;
    }

    public void setNameLT(String nameLT) {
        NameLT = nameLT;
    }

    public void setPreviewable(boolean previewable) {
        this.previewable = previewable;
    }

    public void setPrice(Float price) {
        Price = price;
    }

    public void setSectionId(long sectionId) {
        SectionId = sectionId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public void setUnitOrLessOnId(long unitOrLessOnId) {
        this.unitOrLessOnId = unitOrLessOnId;
    }

    public void setVersion(Float version) {
        Version = version;
    }
}
