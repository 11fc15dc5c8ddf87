/*
 * Holds a Long id, a Long GovernorateId and two names. getName returns NameLT when
 * AppUtils.isArabic() is true and Name otherwise.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class CityDTO {


    /**
     * Unlike in AdministrationDTO, both ids are boxed Long here. They stay null when their keys
     * are absent, and unboxing them then throws NullPointerException.
     */
    @SerializedName("GovernorateId")
    @Expose
    private Long GovernorateId;

    @SerializedName("Id")
    @Expose
    private Long id;

    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("NameLT")
    @Expose
    private String NameLT;

    public Long getGovernorateId() {
        return GovernorateId;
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

    public void setGovernorateId(Long governorateId) {
        GovernorateId = governorateId;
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
