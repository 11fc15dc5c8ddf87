/*
 * Describes one exam entry with the exam itself, its type, the student and teacher tied to it, the
 * schedule, the score and whether it may be opened. Gson fills each annotated field by its JSON
 * key, reading fields directly, so the getters and setters serve only the app's own code. Only
 * getExamTypeName localises: it returns ExamTypeNameLT when AppUtils.isArabic() is true and
 * ExamTypeName otherwise. All other text, including TeacherName and SchoolName, is returned as
 * received.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class ExamsViewModelDTO {
    /**
     * The two flags are declared ahead of the other fields. Gson maps by key, not by position, so
     * field order does not affect parsing.
     */
    @Expose
    @SerializedName("CanOpenExam")
    private boolean CanOpenExam;

    @Expose
    @SerializedName("IsCreatedByStudent")
    private boolean IsCreatedByStudent;

    /**
     * A missing CanOpenExam key leaves the default false, so an absent flag reads the same as a
     * false sent by the server.
     */
    public boolean isCanOpenExam() {
        return CanOpenExam;
    }

    /**
     * Named isCreatedByStudent and paired with setCreatedByStudent, so bean-style tools see a
     * property called createdByStudent while the JSON key stays IsCreatedByStudent.
     */
    public boolean isCreatedByStudent() {
        return IsCreatedByStudent;
    }

    @Expose
    @SerializedName("EndDate")
    private String EndDate;

    @Expose
    @SerializedName("ExamId")
    private long ExamId;

    @Expose
    @SerializedName("ExamName")
    private String ExamName;

    @Expose
    @SerializedName("ExamTypeId")
    private long ExamTypeId;

    @Expose
    @SerializedName("ExamTypeName")
    private String ExamTypeName;

    @Expose
    @SerializedName("ExamTypeNameLT")
    private String ExamTypeNameLT;

    @Expose
    @SerializedName("ExamUrl")
    private String ExamUrl;

    /**
     * Dates, including LastExaminationDate, are stored as the raw strings the server sends.
     */
    @Expose
    @SerializedName("LastExaminationDate")
    private String LastExaminationDate;

    @Expose
    @SerializedName("Photo")
    private String Photo;

    @Expose
    @SerializedName("SchoolName")
    private String SchoolName;

    /**
     * Score and TotalDegree are kept side by side as doubles. For example, Score 7.5 with
     * TotalDegree 10.0 arrive unchanged, and no ratio is computed here.
     */
    @Expose
    @SerializedName("Score")
    private double Score;

    @Expose
    @SerializedName("SolutionResult")
    private String SolutionResult;

    @Expose
    @SerializedName("StartDate")
    private String StartDate;

    /**
     * StudentCreatedExamId sits beside ExamId and IsCreatedByStudent. A missing key leaves each id
     * at 0, so a 0 cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("StudentCreatedExamId")
    private long StudentCreatedExamId;

    @Expose
    @SerializedName("StudentFullName")
    private String StudentFullName;

    @Expose
    @SerializedName("StudentId")
    private long StudentId;

    @Expose
    @SerializedName("StudentPhone")
    private String StudentPhone;

    @Expose
    @SerializedName("TeacherName")
    private String TeacherName;

    /**
     * TimeUnitId here is a primitive long, so a JSON null or an absent key yields 0, whereas
     * ExamDTO keeps a nullable Long.
     */
    @Expose
    @SerializedName("TimeUnitId")
    private long TimeUnitId;

    @Expose
    @SerializedName("TotalDegree")
    private double TotalDegree;

    public String getEndDate() {
        return EndDate;
    }

    public long getExamId() {
        return ExamId;
    }

    public String getExamName() {
        return ExamName;
    }

    public long getExamTypeId() {
        return ExamTypeId;
    }

    /**
     * Picks the text per call, so a change of language shows on the next call without reparsing.
     * If the chosen value is null, null is returned.
     */
    public String getExamTypeName() {
        return AppUtils.isArabic() ? ExamTypeNameLT : ExamTypeName;
    }

    public String getExamTypeNameLT() {
        return ExamTypeNameLT;
    }

    public String getExamUrl() {
        return ExamUrl;
    }

    public String getLastExaminationDate() {
        return LastExaminationDate;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public double getScore() {
        return Score;
    }

    public String getSolutionResult() {
        return SolutionResult;
    }

    public String getStartDate() {
        return StartDate;
    }

    public long getStudentCreatedExamId() {
        return StudentCreatedExamId;
    }

    public String getStudentFullName() {
        return StudentFullName;
    }

    public long getStudentId() {
        return StudentId;
    }

    public String getStudentPhone() {
        return StudentPhone;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public long getTimeUnitId() {
        return TimeUnitId;
    }

    public double getTotalDegree() {
        return TotalDegree;
    }

    public void setCanOpenExam(boolean canOpenExam) {
        CanOpenExam = canOpenExam;
    }

    public void setCreatedByStudent(boolean createdByStudent) {
        IsCreatedByStudent = createdByStudent;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setExamId(long examId) {
        ExamId = examId;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }

    public void setExamTypeId(long examTypeId) {
        ExamTypeId = examTypeId;
    }

    public void setExamTypeName(String examTypeName) {
        ExamTypeName = examTypeName;
    }

    public void setExamTypeNameLT(String examTypeNameLT) {
        ExamTypeNameLT = examTypeNameLT;
    }

    public void setExamUrl(String examUrl) {
        ExamUrl = examUrl;
    }

    public void setLastExaminationDate(String lastExaminationDate) {
        LastExaminationDate = lastExaminationDate;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public void setScore(double score) {
        Score = score;
    }

    public void setSolutionResult(String solutionResult) {
        SolutionResult = solutionResult;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStudentCreatedExamId(long studentCreatedExamId) {
        StudentCreatedExamId = studentCreatedExamId;
    }

    public void setStudentFullName(String studentFullName) {
        StudentFullName = studentFullName;
    }

    public void setStudentId(long studentId) {
        StudentId = studentId;
    }

    public void setStudentPhone(String studentPhone) {
        StudentPhone = studentPhone;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public void setTimeUnitId(long timeUnitId) {
        TimeUnitId = timeUnitId;
    }

    public void setTotalDegree(double totalDegree) {
        TotalDegree = totalDegree;
    }
}
