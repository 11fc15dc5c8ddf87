/*
 * Describes one exam created by a student, mapped from JSON through Gson. Four display getters
 * (grade, material, term name and time unit name) choose between two stored strings on each call.
 * They return the LT variant when AppUtils.isArabic() is true and the plain one otherwise. The
 * matching getXxxLT getters always return the LT field. Dates stay as raw strings and are never
 * parsed here. Counts are ints and ids are longs, except TimeUnitId, which is a nullable Long.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class StudentCreatedExamDTO {

    /**
     * StartDate and EndDate are kept as the strings the JSON sends. Any parsing or comparison
     * happens elsewhere.
     */
    @SerializedName("EndDate")
    @Expose
    private String EndDate;

    @SerializedName("ExamName")
    @Expose
    private String ExamName;

    @SerializedName("ExamTypeId")
    @Expose
    private long ExamTypeId;

    @SerializedName("ExamUrl")
    @Expose
    private String ExamUrl;

    @SerializedName("Grade")
    @Expose
    private String Grade;

    @SerializedName("GradeLT")
    @Expose
    private String GradeLT;

    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("Language")
    @Expose
    private String Language;

    @SerializedName("Material")
    @Expose
    private String Material;

    @SerializedName("MaterialLT")
    @Expose
    private String MaterialLT;

    /**
     * Primitive ints, so a missing QuestionCount or StudentsCount reads as 0.
     */
    @SerializedName("QuestionCount")
    @Expose
    private int QuestionCount;

    @SerializedName("StartDate")
    @Expose
    private String StartDate;

    @SerializedName("StudentId")
    @Expose
    private long StudentId;

    @SerializedName("StudentsCount")
    @Expose
    private int StudentsCount;

    @SerializedName("TermName")
    @Expose
    private String TermName;

    @SerializedName("TermNameLT")
    @Expose
    private String TermNameLT;

    /**
     * A boxed Long, unlike the other ids, so it can be null when the key is missing or null.
     * Unboxing it into a long then throws NullPointerException.
     */
    @SerializedName("TimeUnitId")
    @Expose
    private Long TimeUnitId;

    @SerializedName("TimeUnitName")
    @Expose
    private String TimeUnitName;

    @SerializedName("TimeUnitNameLT")
    @Expose
    private String TimeUnitNameLT;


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
     * The choice is made on every call, not at parse time. With Grade "G" and GradeLT "H", the
     * getter returns "H" while isArabic() is true and "G" otherwise. A null GradeLT therefore
     * yields null in the Arabic case even if Grade is set.
     */
    public String getGrade() {
        return AppUtils.isArabic()?GradeLT:Grade;
    }

    /**
     * Always returns the LT field, whatever the current language.
     */
    public String getGradeLT() {
        return GradeLT;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return Language;
    }

    /**
     * Uses the same per-call language switch as getGrade, between MaterialLT and Material.
     */
    public String getMaterial() {
        return AppUtils.isArabic()?MaterialLT:Material;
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

    public long getStudentId() {
        return StudentId;
    }

    public int getStudentsCount() {
        return StudentsCount;
    }

    /**
     * Switches between TermNameLT and TermName in the same way as getGrade.
     */
    public String getTermName() {
        return AppUtils.isArabic()?TermNameLT:TermName;
    }

    public String getTermNameLT() {
        return TermNameLT;
    }

    public Long getTimeUnitId() {
        return TimeUnitId;
    }

    /**
     * Switches between TimeUnitNameLT and TimeUnitName in the same way as getGrade.
     */
    public String getTimeUnitName() {
        return AppUtils.isArabic()?TimeUnitNameLT:TimeUnitName;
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

    /**
     * Sets only the plain Grade field. While isArabic() is true, getGrade keeps returning GradeLT,
     * so set both to change what is displayed in either language. The same applies to setMaterial,
     * setTermName and setTimeUnitName.
     */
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

    public void setStudentId(long studentId) {
        StudentId = studentId;
    }

    public void setStudentsCount(int studentsCount) {
        StudentsCount = studentsCount;
    }

    public void setTermName(String termName) {
        TermName = termName;
    }

    public void setTermNameLT(String termNameLT) {
        TermNameLT = termNameLT;
    }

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
