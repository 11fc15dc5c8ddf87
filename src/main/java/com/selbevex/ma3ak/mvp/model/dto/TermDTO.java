/*
 * Holds one term parsed from JSON: an id, two name variants and the UnitsDTO entries that belong
 * to it. getName picks a name on every call, so the text follows AppUtils.isArabic() at call time,
 * not at parse time.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TermDTO {
    @SerializedName("Id")
    @Expose
    private Long id;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;
    @SerializedName("Units")
    @Expose
    private List<UnitsDTO> Units = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public TermDTO() {
    }

    public TermDTO(long id, String name, String nameLT) {
        this.id = id;
        this.Name = name;
        this.NameLT = nameLT;
    }

    /**
     * Unboxes the Long id, so the id must first be set by the three-argument constructor, by setId
     * or by parsed JSON.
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

    public List<UnitsDTO> getUnits() {
        return Units;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setNameLT(String nameLT) {
        this.NameLT = nameLT;
    }

    public void setUnits(List<UnitsDTO> units) {
        this.Units = units;
    }
}
