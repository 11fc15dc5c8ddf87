/*
 * Holds a message record: text, an optional file with name, URL and size, a voice duration, two
 * teacher flags, the ids, names and photos of a student and a teacher, and a creation date. Gson
 * maps every field from the JSON key in its annotation and writes the fields directly. Because of
 * that, getter and setter names such as isSentByTeacher for IsSentByTeacher have no effect on the
 * mapping.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatDTO {

    @SerializedName("FileName")
    @Expose
    private String FileName;

    @SerializedName("Id")
    @Expose
    private long Id;

    /**
     * IsRemovingByTeacher and IsSentByTeacher default to false when their keys are missing, so a
     * missing key reads the same as false.
     */
    @SerializedName("IsRemovingByTeacher")
    @Expose
    private boolean IsRemovingByTeacher;

    @SerializedName("IsSentByTeacher")
    @Expose
    private boolean IsSentByTeacher;

    /**
     * A primitive long, so a missing key reads as 0, while FileName and FileUrl, being strings,
     * read as null instead.
     */
    @SerializedName("FileSizeInBytes")
    @Expose
    private long FileSizeInBytes;

    @SerializedName("FileUrl")
    @Expose
    private String FileUrl;

    /**
     * Kept as the raw string from the JSON, with no date parsing or time zone handling here.
     */
    @SerializedName("CreationDate")
    @Expose
    private String CreationDate;


    @SerializedName("Message")
    @Expose
    private String Message;

    /**
     * StudentId and TeacherId are primitives, so a missing key gives 0, which callers cannot tell
     * apart from an id of 0.
     */
    @SerializedName("StudentId")
    @Expose
    private long StudentId;

    @SerializedName("TeacherId")
    @Expose
    private long TeacherId;

    @SerializedName("TeacherName")
    @Expose
    private String TeacherName;

    @SerializedName("StudentName")
    @Expose
    private String StudentName;

    /**
     * StudentPhoto and TeacherPhoto are kept as the strings sent, and nothing here loads or checks
     * them.
     */
    @SerializedName("StudentPhoto")
    @Expose
    private String StudentPhoto;

    @SerializedName("TeacherPhoto")
    @Expose
    private String TeacherPhoto;

    /**
     * A long with no unit fixed by this class, stored and returned exactly as received.
     */
    @SerializedName("VoiceDuration")
    @Expose
    private long VoiceDuration;

    public String getCreationDate() {
        return CreationDate;
    }

    public String getFileName() {
        return FileName;
    }

    public long getFileSizeInBytes() {
        return FileSizeInBytes;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public long getId() {
        return Id;
    }

    public String getMessage() {
        return Message;
    }

    public long getStudentId() {
        return StudentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getStudentPhoto() {
        return StudentPhoto;
    }

    public long getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getTeacherPhoto() {
        return TeacherPhoto;
    }

    public long getVoiceDuration() {
        return VoiceDuration;
    }

    public boolean isRemovingByTeacher() {
        return IsRemovingByTeacher;
    }

    public boolean isSentByTeacher() {
        return IsSentByTeacher;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileSizeInBytes(long fileSizeInBytes) {
        FileSizeInBytes = fileSizeInBytes;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setRemovingByTeacher(boolean removingByTeacher) {
        IsRemovingByTeacher = removingByTeacher;
    }

    public void setSentByTeacher(boolean sentByTeacher) {
        IsSentByTeacher = sentByTeacher;
    }

    public void setStudentId(long studentId) {
        StudentId = studentId;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public void setStudentPhoto(String studentPhoto) {
        StudentPhoto = studentPhoto;
    }

    public void setTeacherId(long teacherId) {
        TeacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        TeacherPhoto = teacherPhoto;
    }

    public void setVoiceDuration(long voiceDuration) {
        VoiceDuration = voiceDuration;
    }
}
