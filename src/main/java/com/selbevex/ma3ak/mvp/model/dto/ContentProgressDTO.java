/*
 * Holds a record that flattens a content item together with the names of its section, unit and
 * lesson, a book id, a lesson flag, a lesson-or-unit id and an opening time. Gson maps all of them
 * from the JSON keys in the annotations. Each localized text comes as a pair such as ContentName
 * and ContentNameLT. The plain getter returns the LT value when AppUtils.isArabic() is true and
 * the other value otherwise, while the LT getter always returns the LT value. No getter returns
 * ContentBrief, ContentName, LessonName, SectionName or UnitName outside that choice.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class ContentProgressDTO {

    /**
     * BookId, ContentId, Id and LessonOrUnitId are primitives, so a missing key reads as 0 rather
     * than null.
     */
    @SerializedName("BookId")
    @Expose
    private long BookId;

    @SerializedName("ContentBrief")
    @Expose
    private String ContentBrief;
    @SerializedName("ContentBriefLT")
    @Expose
    private String ContentBriefLT;

    /**
     * ContentColor, ContentDataPath, ContentDataType and ContentIconPath are returned exactly as
     * received and have no localized pair.
     */
    @SerializedName("ContentColor")
    @Expose
    private String ContentColor;

    @SerializedName("ContentDataPath")
    @Expose
    private String ContentDataPath;

    @SerializedName("ContentDataType")
    @Expose
    private String ContentDataType;

    @SerializedName("ContentIconPath")
    @Expose
    private String ContentIconPath;

    @SerializedName("ContentId")
    @Expose
    private long ContentId;

    @SerializedName("ContentName")
    @Expose
    private String ContentName;
    @SerializedName("ContentNameLT")
    @Expose
    private String ContentNameLT;

    @SerializedName("Id")
    @Expose
    private long Id;

    /**
     * Defaults to false when the key is absent, and nothing in this class checks it against
     * LessonOrUnitId.
     */
    @SerializedName("IsLesson")
    @Expose
    private boolean IsLesson;

    @SerializedName("LessonName")
    @Expose
    private String LessonName;

    @SerializedName("LessonNameLT")
    @Expose
    private String LessonNameLT;

    /**
     * Held apart from ContentId, and the two ids are independent fields.
     */
    @SerializedName("LessonOrUnitId")
    @Expose
    private long LessonOrUnitId;

    @SerializedName("SectionName")
    @Expose
    private String SectionName;

    @SerializedName("SectionNameLT")
    @Expose
    private String SectionNameLT;

    @SerializedName("UnitName")
    @Expose
    private String UnitName;

    @SerializedName("UnitNameLT")
    @Expose
    private String UnitNameLT;


    /**
     * Stored as the raw string from the JSON, with no parsing, format check or time zone handling
     * here.
     */
    @SerializedName("OpeningDateTime")
    @Expose
    private String OpeningDateTime;


    public long getBookId() {
        return BookId;
    }

    /**
     * With ContentBrief "A" and ContentBriefLT "B", this returns "B" when AppUtils.isArabic() is
     * true and "A" otherwise. If the chosen field is null, null comes back with no fallback to the
     * other field.
     */
    public String getContentBrief() {
        return AppUtils.isArabic() ? ContentBriefLT : ContentBrief;
    }

    public String getContentBriefLT() {
        return ContentBriefLT;
    }

    public String getContentColor() {
        return ContentColor;
    }

    public String getContentDataPath() {
        return ContentDataPath;
    }

    public String getContentDataType() {
        return ContentDataType;
    }

    public String getContentIconPath() {
        return ContentIconPath;
    }

    public long getContentId() {
        return ContentId;
    }

    public String getContentName() {
        return AppUtils.isArabic() ? ContentNameLT : ContentName;
    }

    public String getContentNameLT() {
        return ContentNameLT;
    }

    public long getId() {
        return Id;
    }

    public String getLessonName() {
        return AppUtils.isArabic() ? LessonNameLT : LessonName;
    }

    public String getLessonNameLT() {
        return LessonNameLT;
    }

    public long getLessonOrUnitId() {
        return LessonOrUnitId;
    }

    public String getOpeningDateTime() {
        return OpeningDateTime;
    }

    public String getSectionName() {
        return AppUtils.isArabic() ? SectionNameLT : SectionName;
    }

    public String getSectionNameLT() {
        return SectionNameLT;
    }

    public String getUnitName() {
        return AppUtils.isArabic() ? UnitNameLT : UnitName;
    }

    public String getUnitNameLT() {
        return UnitNameLT;
    }

    public boolean isLesson() {
        return IsLesson;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    /**
     * This and the other plain text setters write only the non-LT field, so the matching getter
     * keeps returning the LT value while AppUtils.isArabic() is true.
     */
    public void setContentBrief(String contentBrief) {
        ContentBrief = contentBrief;
    }

    public void setContentBriefLT(String contentBriefLT) {
        ContentBriefLT = contentBriefLT;
    }

    public void setContentColor(String contentColor) {
        ContentColor = contentColor;
    }

    public void setContentDataPath(String contentDataPath) {
        ContentDataPath = contentDataPath;
    }

    public void setContentDataType(String contentDataType) {
        ContentDataType = contentDataType;
    }

    public void setContentIconPath(String contentIconPath) {
        ContentIconPath = contentIconPath;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public void setContentName(String contentName) {
        ContentName = contentName;
    }

    public void setContentNameLT(String contentNameLT) {
        ContentNameLT = contentNameLT;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setLesson(boolean lesson) {
        IsLesson = lesson;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public void setLessonNameLT(String lessonNameLT) {
        LessonNameLT = lessonNameLT;
    }

    public void setLessonOrUnitId(long lessonOrUnitId) {
        LessonOrUnitId = lessonOrUnitId;
    }

    public void setOpeningDateTime(String openingDateTime) {
        OpeningDateTime = openingDateTime;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public void setSectionNameLT(String sectionNameLT) {
        SectionNameLT = sectionNameLT;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public void setUnitNameLT(String unitNameLT) {
        UnitNameLT = unitNameLT;
    }
}
