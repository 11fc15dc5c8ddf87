/*
 * Holds an id, a GovernorateId and two names. getName returns NameLT when AppUtils.isArabic() is
 * true and Name otherwise, while getNameLT always returns NameLT.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class AdministrationDTO {



    @SerializedName("GovernorateId")
    @Expose
    private long GovernorateId;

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
     * Boxes the primitive field, so it never returns null, and an absent key reads as 0.
     */
    public Long getGovernorateId() {
        return GovernorateId;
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

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setGovernorateId(Long governorateId) {
        GovernorateId = governorateId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNameLT(String nameLT) {
        NameLT = nameLT;
    }
}
