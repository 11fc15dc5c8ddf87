/*
 * One student row from a search, mapped by Gson from JSON. It holds identity and contact fields,
 * the customer, parent, administration, grade, city, school type, governorate and gender ids, and
 * the IsExamInvitationSent and Selected flags. Only the grade name switches on
 * AppUtils.isArabic(). Every id is a primitive long, so a key absent from the JSON leaves 0, while
 * Status is a boxed Boolean that can stay null.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class StudentSearchDTO
{
    @SerializedName("Id")
    @Expose
    private long Id;
    @SerializedName("CustomerId")
    @Expose
    private long CustomerId;
    @SerializedName("ParentId")
    @Expose
    private long ParentId;
    @SerializedName("AdministrationId")
    @Expose
    private long AdministrationId;
    @SerializedName("FullName")
    @Expose
    private String FullName;
    /**
     * Photo, PhoneNumber and Email are stored as given, with no format check.
     */
    @SerializedName("Photo")
    @Expose
    private String Photo;
    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("SchoolName")
    @Expose
    private String SchoolName;
    /**
     * GradeId and GradName arrive separately; nothing here keeps the name consistent with the id
     * when either setter changes one of them.
     */
    @SerializedName("GradeId")
    @Expose
    private long GradeId;
    @SerializedName("CityId")
    @Expose
    private long CityId;
    @SerializedName("SchoolTypeId")
    @Expose
    private long SchoolTypeId;
    @SerializedName("GradName")
    @Expose
    private String GradName;
    @SerializedName("GovernorateId")
    @Expose
    private long GovernorateId;
    @SerializedName("GenderId")
    @Expose
    private long GenderId;
    /**
     * Status is a Boolean object rather than a boolean, so an absent key or a JSON null leaves it
     * null, and isStatus returns that null. Assigning it to a boolean, or testing it directly in
     * an if, unboxes it and throws NullPointerException.
     */
    @SerializedName("Status")
    @Expose
    private Boolean Status;
    /**
     * IsExamInvitationSent is a primitive boolean and reads false when the key is missing, the
     * same as an explicit false.
     */
    @SerializedName("IsExamInvitationSent")
    @Expose
    private boolean IsExamInvitationSent;
    @SerializedName("Selected")
    @Expose
    private boolean Selected;
    @SerializedName("GradNameLT")
    @Expose
    private String GradNameLT;

    public long getAdministrationId()
    {
        return AdministrationId;
    }

    public long getCityId()
    {
        return CityId;
    }

    public long getCustomerId()
    {
        return CustomerId;
    }

    public String getEmail()
    {
        return Email;
    }

    public String getFullName()
    {
        return FullName;
    }

    public long getGenderId()
    {
        return GenderId;
    }

    public long getGovernorateId()
    {
        return GovernorateId;
    }

    public long getGradeId()
    {
        return GradeId;
    }

    public long getId()
    {
        return Id;
    }

    public long getParentId()
    {
        return ParentId;
    }

    public String getPhoneNumber()
    {
        return PhoneNumber;
    }

    public String getPhoto()
    {
        return Photo;
    }

    public String getSchoolName()
    {
        return SchoolName;
    }

    public long getSchoolTypeId()
    {
        return SchoolTypeId;
    }

    public boolean isExamInvitationSent()
    {
        return IsExamInvitationSent;
    }

    public boolean isSelected()
    {
        return Selected;
    }

    public Boolean isStatus()
    {
        return Status;
    }

    public void setAdministrationId(long administrationId)
    {
        AdministrationId = administrationId;
    }

    public void setCityId(long cityId)
    {
        CityId = cityId;
    }

    public void setCustomerId(long customerId)
    {
        CustomerId = customerId;
    }

    public void setEmail(String email)
    {
        Email = email;
    }

    public void setExamInvitationSent(boolean examInvitationSent)
    {
        IsExamInvitationSent = examInvitationSent;
    }

    public void setFullName(String fullName)
    {
        FullName = fullName;
    }

    public void setGenderId(long genderId)
    {
        GenderId = genderId;
    }

    public void setGovernorateId(long governorateId)
    {
        GovernorateId = governorateId;
    }

    public void setGradeId(long gradeId)
    {
        GradeId = gradeId;
    }

    public void setId(long id)
    {
        Id = id;
    }

    public void setParentId(long parentId)
    {
        ParentId = parentId;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        PhoneNumber = phoneNumber;
    }

    public void setPhoto(String photo)
    {
        Photo = photo;
    }

    public void setSchoolName(String schoolName)
    {
        SchoolName = schoolName;
    }

    public void setSchoolTypeId(long schoolTypeId)
    {
        SchoolTypeId = schoolTypeId;
    }

    public void setSelected(boolean selected)
    {
        Selected = selected;
    }

    public void setStatus(Boolean status)
    {
        Status = status;
    }

    public String getGradName()
    {
        // Returns GradNameLT when AppUtils.isArabic() is true and GradName otherwise. Gson uses
        // the fields, not this getter, so serialized JSON carries both names.
        return AppUtils.isArabic() ? GradNameLT : GradName;
    }

    public String getGradNameLT()
    {
        return GradNameLT;
    }

    public void setGradName(String gradName)
    {
        GradName = gradName;
    }

    public void setGradNameLT(String gradNameLT)
    {
        GradNameLT = gradNameLT;
    }

}
