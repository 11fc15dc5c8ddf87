/*
 * Maps one exam type from JSON to an id and a name pair. getName chooses NameLT or Name on each
 * call according to AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class ExamTypesDTO {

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
     * The id is stored as a boxed Long but returned as long. Calling this before an id is set, or
     * after the JSON left it out, throws NullPointerException on unboxing.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT() {
        return NameLT;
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
