/*
 * Describes a time unit parsed from JSON: an id, a length in milliseconds and two name variants,
 * one of which getName picks on each call using AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class TimeUnitDTO {
    @SerializedName("Id")
    @Expose
    private long id;
    /**
     * Primitive long, so it reads 0 when the JSON omits Milliseconds, and a zero cannot be told
     * apart from a missing value.
     */
    @SerializedName("Milliseconds")
    @Expose
    private long Milliseconds;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;
    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * @return The Id
     */
    public long getId() {
        return id;
    }

    /**
     * @return The Milliseconds
     */
    public long getMilliseconds() {
        return Milliseconds;
    }

    /**
     * @return The NameLT or the Name, depending on the app language
     */
    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT() {
        return NameLT;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMilliseconds(long milliseconds) {
        this.Milliseconds = milliseconds;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setNameLT(String nameLT) {
        this.NameLT = nameLT;
    }

}
