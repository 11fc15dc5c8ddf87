/*
 * Carries one exam's details from JSON: names, term, material, grade, time unit, dates, counts and
 * link. Gson fills the fields by the keys in @SerializedName, so Java field names can change
 * freely, but the annotation strings must match the server keys. Several values come in pairs, a
 * plain one and an LT one. The getter without the suffix picks between them on every call by
 * asking AppUtils.isArabic(), while the LT getter always returns the LT value.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class ExamDTO {

    @Expose
    @SerializedName("Id")
    private long id;

    @Expose
    @SerializedName("ExamName")
    private String ExamName;

    @Expose
    @SerializedName("TermName")
    private String TermName;

    @Expose
    @SerializedName("TermNameLT")
    private String TermNameLT;

    @Expose
    @SerializedName("TimeUnitName")
    private String TimeUnitName;

    @Expose
    @SerializedName("TeacherId")
    private long TeacherId;

    @Expose
    @SerializedName("Material")
    private String Material;

    @Expose
    @SerializedName("MaterialLT")
    private String MaterialLT;

    @Expose
    @SerializedName("TimeUnitNameLT")
    private String TimeUnitNameLT;

    @Expose
    @SerializedName("QuestionCount")
    private int QuestionCount;

    /**
     * Start and end dates stay as the raw strings sent, and this class does no parsing of them.
     */
    @Expose
    @SerializedName("StartDate")
    private String StartDate;

    @Expose
    @SerializedName("EndDate")
    private String EndDate;

    @Expose
    @SerializedName("Grade")
    private String Grade;

    @Expose
    @SerializedName("GradeLT")
    private String GradeLT;

    @Expose
    @SerializedName("Language")
    private String Language;

    @Expose
    @SerializedName("ExamTypeId")
    private long ExamTypeId;

    @Expose
    @SerializedName("ExamUrl")
    private String ExamUrl;

    /**
     * TimeUnitId is a boxed Long, so it stays null when the JSON omits it, unlike the primitive
     * ids, which default to 0.
     */
    @Expose
    @SerializedName("TimeUnitId")
    private Long TimeUnitId;

    @Expose
    @SerializedName("StudentsCount")
    private int StudentsCount;

    public String getEndDate() {
        return EndDate;
    }

    public String getExamName() {
        return ExamName;
    }

    public long getExamTypeId() {
        return ExamTypeId;
    }

    public String getExamUrl() {
        return ExamUrl;
    }

    /**
     * The choice is made per call. For example, with GradeLT set and Grade null, an Arabic locale
     * returns GradeLT and any other locale returns null, with no fallback to the other value. The
     * same holds for material, term and time unit, and none of these four has a getter for the
     * plain value alone.
     */
    public String getGrade() {
        return AppUtils.isArabic() ? GradeLT : Grade;
    }

    public String getGradeLT() {
        return GradeLT;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMaterial() {
        return AppUtils.isArabic() ? MaterialLT : Material ;
    }

    public String getMaterialLT() {
        return MaterialLT;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public int getStudentsCount() {
        return StudentsCount;
    }

    public long getTeacherId() {
        return TeacherId;
    }

    public String getTermName() {
        return AppUtils.isArabic() ? TermNameLT : TermName;
    }

    public String getTermNameLT() {
        return TermNameLT;
    }

    public Long getTimeUnitId() {
        return TimeUnitId;
    }

    /**
     * Behaves like getGrade: TimeUnitNameLT when isArabic() is true, otherwise TimeUnitName, even
     * if that one is null.
     */
    public String getTimeUnitName() {
        return AppUtils.isArabic() ? TimeUnitNameLT : TimeUnitName ;
    }

    public String getTimeUnitNameLT() {
        return TimeUnitNameLT;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public void setExamTypeId(long examTypeId) {
        ExamTypeId = examTypeId;
    }

    public void setExamUrl(String examUrl) {
        ExamUrl = examUrl;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setGradeLT(String gradeLT) {
        GradeLT = gradeLT;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMaterial(String material) {
        Material = material;
    }

    public void setMaterialLT(String materialLT) {
        MaterialLT = materialLT;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStudentsCount(int studentsCount) {
        StudentsCount = studentsCount;
    }

    public void setTeacherId(long teacherId) {
        TeacherId = teacherId;
    }

    public void setTermName(String termName) {
        TermName = termName;
    }

    public void setTermNameLT(String termNameLT) {
        TermNameLT = termNameLT;
    }

    /**
     * Accepts null, which clears the time unit; the primitive id setters cannot hold null.
     */
    public void setTimeUnitId(Long timeUnitId) {
        TimeUnitId = timeUnitId;
    }

    public void setTimeUnitName(String timeUnitName) {
        TimeUnitName = timeUnitName;
    }

    public void setTimeUnitNameLT(String timeUnitNameLT) {
        TimeUnitNameLT = timeUnitNameLT;
    }
}
