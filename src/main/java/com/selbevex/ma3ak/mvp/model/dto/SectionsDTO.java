/*
 * Holds one section record that Gson fills from JSON by the @SerializedName keys, together with
 * the ContentDTO items it contains.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SectionsDTO
{
    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Type")
    @Expose
    private String Type;
    /**
     * If the JSON has no Content key, the empty list from this initializer stays, because Gson
     * builds the object through the implicit no-argument constructor. setContent keeps the
     * caller's list itself, and getContent returns that same list, so edits made on either side
     * reach this object.
     */
    @SerializedName("Content")
    @Expose
    private List<ContentDTO> Content = new ArrayList<>();

    public List<ContentDTO> getContent()
    {
        return Content;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        // Chooses NameLT when AppUtils.isArabic() is true, and Name otherwise.
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT()
    {
        return NameLT;
    }

    public String getType()
    {
        return Type;
    }

    public void setContent(List<ContentDTO> content)
    {
        Content = content;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setNameLT(String nameLT)
    {
        NameLT = nameLT;
    }

    public void setType(String type)
    {
        Type = type;
    }

}
