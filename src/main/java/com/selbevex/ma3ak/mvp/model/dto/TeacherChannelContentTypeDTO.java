/*
 * One channel content type read from JSON by Gson: its id, two names, and flags marking it as
 * media or as broadcast video.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class TeacherChannelContentTypeDTO
{
    @SerializedName("Id")
    @Expose
    private long Id;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;
    /**
     * The JSON keys IsMedia and IsBroadCastedVideo bind these fields, while the setters drop the
     * Is prefix (setMedia, setBroadCastedVideo). Both fields default to false when their key is
     * absent.
     */
    @SerializedName("IsMedia")
    @Expose
    private boolean IsMedia;
    @SerializedName("IsBroadCastedVideo")
    @Expose
    private boolean IsBroadCastedVideo;

    public long getId()
    {
        return Id;
    }

    public String getName()
    {
        // Returns NameLT when AppUtils.isArabic() is true, and Name otherwise.
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT()
    {
        return NameLT;
    }

    public boolean isBroadCastedVideo()
    {
        return IsBroadCastedVideo;
    }

    public boolean isMedia()
    {
        return IsMedia;
    }

    public void setBroadCastedVideo(boolean broadCastedVideo)
    {
        IsBroadCastedVideo = broadCastedVideo;
    }

    public void setId(long id)
    {
        Id = id;
    }

    public void setMedia(boolean media)
    {
        IsMedia = media;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setNameLT(String nameLT)
    {
        NameLT = nameLT;
    }

}
