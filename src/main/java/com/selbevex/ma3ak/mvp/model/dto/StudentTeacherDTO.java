/*
 * Links one teacher to one student, as Gson maps it from JSON. It holds both ids, each side's
 * name, school name and photo string, Status, Date and Type values, and an Id of its own. No
 * getter switches on AppUtils.isArabic(); every accessor returns its field unchanged.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentTeacherDTO
{

    @SerializedName("Id")
    @Expose
    private long Id;
    /**
     * TeacherId and StudentId are separate long fields next to Id; nothing here checks them
     * against the names and photos stored for each side.
     */
    @SerializedName("TeacherId")
    @Expose
    private long TeacherId;
    @SerializedName("StudentId")
    @Expose
    private long StudentId;
    /**
     * Each side's name is held once, with no LT field to switch between.
     */
    @SerializedName("TeacherName")
    @Expose
    private String TeacherName;
    @SerializedName("TeacherSchoolName")
    @Expose
    private String TeacherSchoolName;
    /**
     * The photo fields carry raw strings, not loaded images.
     */
    @SerializedName("TeacherPhoto")
    @Expose
    private String TeacherPhoto;
    @SerializedName("StudentName")
    @Expose
    private String StudentName;
    @SerializedName("StudentSchoolName")
    @Expose
    private String StudentSchoolName;
    @SerializedName("StudentPhoto")
    @Expose
    private String StudentPhoto;
    /**
     * Status and Type are int codes whose meaning is not defined in this class. Both read 0 when
     * their keys are missing, so a real 0 cannot be told from an absent value here.
     */
    @SerializedName("Status")
    @Expose
    private int Status;
    /**
     * Date is held as the JSON string, with no parsing or format check; a missing key leaves it
     * null.
     */
    @SerializedName("Date")
    @Expose
    private String Date;
    @SerializedName("Type")
    @Expose
    private int Type;

    public String getDate()
    {
        return Date;
    }

    public long getId()
    {
        return Id;
    }

    public int getStatus()
    {
        return Status;
    }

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

    public long getTeacherId()
    {
        return TeacherId;
    }

    public String getTeacherName()
    {
        return TeacherName;
    }

    public String getTeacherPhoto()
    {
        return TeacherPhoto;
    }

    public String getTeacherSchoolName()
    {
        return TeacherSchoolName;
    }

    public int getType()
    {
        return Type;
    }

    public void setDate(String date)
    {
        Date = date;
    }

    public void setId(long id)
    {
        Id = id;
    }

    public void setStatus(int status)
    {
        Status = status;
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

    public void setTeacherId(long teacherId)
    {
        TeacherId = teacherId;
    }

    public void setTeacherName(String teacherName)
    {
        TeacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto)
    {
        TeacherPhoto = teacherPhoto;
    }

    public void setTeacherSchoolName(String teacherSchoolName)
    {
        TeacherSchoolName = teacherSchoolName;
    }

    public void setType(int type)
    {
        Type = type;
    }

}
