/*
 * Carries the StudentId, name, school name and photo string of one student as Gson reads them from
 * JSON. The class has no Id field of its own and no language switch, unlike the DTOs here that
 * read AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentChannelContentDTO
{

    @SerializedName("StudentId")
    @Expose
    private long StudentId;
    @SerializedName("StudentName")
    @Expose
    private String StudentName;
    @SerializedName("StudentSchoolName")
    @Expose
    private String StudentSchoolName;
    /**
     * StudentPhoto is kept as the raw string from the JSON; nothing in this class checks, loads or
     * resolves it.
     */
    @SerializedName("StudentPhoto")
    @Expose
    private String StudentPhoto;

    public long getStudentId()
    {
        return StudentId;
    }

    public String getStudentName()
    {
        return StudentName;
    }

    public String getStudentPhoto()
    {
        return StudentPhoto;
    }

    public String getStudentSchoolName()
    {
        return StudentSchoolName;
    }

    public void setStudentId(long studentId)
    {
        StudentId = studentId;
    }

    public void setStudentName(String studentName)
    {
        StudentName = studentName;
    }

    public void setStudentPhoto(String studentPhoto)
    {
        StudentPhoto = studentPhoto;
    }

    public void setStudentSchoolName(String studentSchoolName)
    {
        StudentSchoolName = studentSchoolName;
    }

}
