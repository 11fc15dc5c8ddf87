/*
 * Holds one school type from JSON as an id and a name pair. getName returns NameLT when
 * AppUtils.isArabic() is true and Name otherwise.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class SchoolTypesDTO {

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
     * Returns the boxed Long, so an absent id comes back as null rather than throwing.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT() {
        return NameLT;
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
}
