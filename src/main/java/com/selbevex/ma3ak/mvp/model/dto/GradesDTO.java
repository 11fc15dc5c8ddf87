/*
 * Maps one grade from JSON to a primitive id, a name pair and a reference id. getName returns
 * NameLT or Name on each call according to AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class GradesDTO {

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("Name")
    private String Name;

    @Expose
    @SerializedName("NameLT")
    private String NameLT;

    /**
     * The field name differs from its JSON key GradeReferenceId. Gson follows the annotation, so
     * renaming the field is harmless, but changing the key string stops the field being filled and
     * leaves it at 0.
     */
    @Expose
    @SerializedName("GradeReferenceId")
    private long Elo3aserGradeReferenceID;

    public long getElo3aserGradeReferenceID() {
        return Elo3aserGradeReferenceID;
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

    public void setElo3aserGradeReferenceID(long elo3aserGradeReferenceID) {
        Elo3aserGradeReferenceID = elo3aserGradeReferenceID;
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
