/*
 * Represents one lesson parsed from JSON. It adds to BookContentBaseDTO an id, a price, a unit id,
 * a list of sections, and name and brief pairs that are each localised per call by
 * AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class  LessonsDTO extends BookContentBaseDTO {

    @Expose
    @SerializedName("Id")
    private Long id;

    @Expose
    @SerializedName("Name")
    private String Name;

    @Expose
    @SerializedName("NameLT")
    private String NameLT;

    /**
     * Price, id and UnitId are boxed, so each is null rather than 0 when the JSON omits it.
     */
    @Expose
    @SerializedName("Price")
    private Float Price;

    @Expose
    @SerializedName("Brief")
    private String Brief;

    @Expose
    @SerializedName("BriefLT")
    private String BriefLT;

    @Expose
    @SerializedName("UnitId")
    private Long UnitId;

    /**
     * Starts as an empty list, so when the JSON has no Sections key, getSections returns an empty
     * list rather than null. A call to setSections(null) can still make it null.
     */
    @Expose
    @SerializedName("Sections")
    private List<SectionsDTO> Sections = new ArrayList<>();

    public Long getUnitId() {
        return UnitId;
    }

    public void setUnitId(Long unitId) {
        UnitId = unitId;
    }

    public String getBrief() {
        return AppUtils.isArabic() ? BriefLT : Brief;
    }

    public String getBriefLT() {
        return BriefLT;
    }

    public void setBriefLT(String briefLT) {
        BriefLT = briefLT;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT() {
        return NameLT;
    }

    public Float getPrice() {
        return Price;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this lesson's sections.
     */
    public List<SectionsDTO> getSections() {
        return Sections;
    }

    public void setBrief(String brief) {
        Brief = brief;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNameLT(String nameLT) {
        NameLT = nameLT;
    }

    public void setPrice(Float price) {
        Price = price;
    }

    public void setSections(List<SectionsDTO> sections) {
        Sections = sections;
    }
}
