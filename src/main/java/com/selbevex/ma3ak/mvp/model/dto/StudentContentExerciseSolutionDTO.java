/*
 * Describes one student's scored result for one piece of content, mapped from JSON keys by Gson.
 * It records who solved it, the score and time, and the content, book, section and display details
 * attached to it. Only getContentName switches on AppUtils.isArabic(). The section name and brief
 * each have separate plain and LT getters that return their fields unchanged, so callers choose
 * the variant themselves.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class StudentContentExerciseSolutionDTO
{

    @SerializedName("Id")
    @Expose
    private long Id;
    @SerializedName("StudentId")
    @Expose
    private long StudentId;
    /**
     * A missing Score key leaves 0.0, the same value a real zero score gives, so the two cannot be
     * told apart here.
     */
    @SerializedName("Score")
    @Expose
    private double Score;
    /**
     * ExaminationDateTime stays the string the JSON carried; no parsing or time zone handling
     * happens in this class.
     */
    @SerializedName("ExaminationDateTime")
    @Expose
    private String ExaminationDateTime;
    /**
     * SolutionResult is likewise kept as an uninterpreted string.
     */
    @SerializedName("SolutionResult")
    @Expose
    private String SolutionResult;
    @SerializedName("ContentId")
    @Expose
    private long ContentId;
    @SerializedName("ContentName")
    @Expose
    private String ContentName;
    @SerializedName("ContentNameLT")
    @Expose
    private String ContentNameLT;
    @SerializedName("BookId")
    @Expose
    private long BookId;
    @SerializedName("ContentExamTypeId")
    @Expose
    private long ContentExamTypeId;
    /**
     * Gson sets this boolean from the IsLesson key. The accessors isLesson and setLesson follow
     * JavaBeans naming but play no part in Gson mapping.
     */
    @SerializedName("IsLesson")
    @Expose
    private boolean IsLesson;
    @SerializedName("LessonOrUnitId")
    @Expose
    private long LessonOrUnitId;
    @SerializedName("SectionName")
    @Expose
    private String SectionName;
    @SerializedName("SectionNameLT")
    @Expose
    private String SectionNameLT;
    @SerializedName("ContentDataPath")
    @Expose
    private String ContentDataPath;
    @SerializedName("ContentDataType")
    @Expose
    private String ContentDataType;
    @SerializedName("ContentIconPath")
    @Expose
    private String ContentIconPath;
    @SerializedName("ContentBrief")
    @Expose
    private String ContentBrief;
    @SerializedName("ContentBriefLT")
    @Expose
    private String ContentBriefLT;
    @SerializedName("ContentColor")
    @Expose
    private String ContentColor;

    public long getBookId()
    {
        return BookId;
    }

    public String getContentBrief()
    {
        // Returns ContentBrief unchanged; ContentBriefLT is read only through getContentBriefLT.
        return ContentBrief;
    }

    public String getContentBriefLT()
    {
        return ContentBriefLT;
    }

    /**
     * The color arrives and leaves as a string; nothing here parses or validates it.
     */
    public String getContentColor()
    {
        return ContentColor;
    }

    /**
     * ContentDataPath and ContentDataType are returned exactly as the JSON gave them; this class
     * does not tie the path to the type.
     */
    public String getContentDataPath()
    {
        return ContentDataPath;
    }

    public String getContentDataType()
    {
        return ContentDataType;
    }

    public String getContentIconPath()
    {
        return ContentIconPath;
    }

    public long getContentId()
    {
        return ContentId;
    }

    public String getContentName()
    {
        // Returns ContentNameLT when AppUtils.isArabic() is true and ContentName otherwise. If
        // only one of the two is set, the other branch returns null.
        return AppUtils.isArabic() ? ContentNameLT : ContentName;
    }

    public String getContentNameLT()
    {
        return ContentNameLT;
    }

    public long getExamTypeId()
    {
        return ContentExamTypeId;
    }

    public String getExaminationDateTime()
    {
        return ExaminationDateTime;
    }

    public long getId()
    {
        return Id;
    }

    public long getLessonOrUnitId()
    {
        return LessonOrUnitId;
    }

    public double getScore()
    {
        return Score;
    }

    public String getSectionName()
    {
        // Unlike getContentName, this returns SectionName unchanged in every case. A caller
        // wanting the AppUtils.isArabic() choice must call getSectionNameLT itself.
        return SectionName;
    }

    public String getSectionNameLT()
    {
        return SectionNameLT;
    }

    public String getSolutionResult()
    {
        return SolutionResult;
    }

    public long getStudentId()
    {
        return StudentId;
    }

    public boolean isLesson()
    {
        return IsLesson;
    }

    public void setBookId(long bookId)
    {
        BookId = bookId;
    }

    public void setContentBrief(String contentBrief)
    {
        ContentBrief = contentBrief;
    }

    public void setContentBriefLT(String contentBriefLT)
    {
        ContentBriefLT = contentBriefLT;
    }

    public void setContentColor(String contentColor)
    {
        ContentColor = contentColor;
    }

    public void setContentDataPath(String contentDataPath)
    {
        ContentDataPath = contentDataPath;
    }

    public void setContentDataType(String contentDataType)
    {
        ContentDataType = contentDataType;
    }

    public void setContentIconPath(String contentIconPath)
    {
        ContentIconPath = contentIconPath;
    }

    public void setContentId(long contentId)
    {
        ContentId = contentId;
    }

    public void setContentName(String contentName)
    {
        ContentName = contentName;
    }

    public void setContentNameLT(String contentNameLT)
    {
        ContentNameLT = contentNameLT;
    }

    public void setExamTypeId(long examTypeId)
    {
        ContentExamTypeId = examTypeId;
    }

    public void setExaminationDateTime(String examinationDateTime)
    {
        ExaminationDateTime = examinationDateTime;
    }

    public void setId(long id)
    {
        Id = id;
    }

    public void setLesson(boolean lesson)
    {
        IsLesson = lesson;
    }

    public void setLessonOrUnitId(long lessonOrUnitId)
    {
        LessonOrUnitId = lessonOrUnitId;
    }

    public void setScore(double score)
    {
        Score = score;
    }

    public void setSectionName(String sectionName)
    {
        SectionName = sectionName;
    }

    public void setSectionNameLT(String sectionNameLT)
    {
        SectionNameLT = sectionNameLT;
    }

    public void setSolutionResult(String solutionResult)
    {
        SolutionResult = solutionResult;
    }

    public void setStudentId(long studentId)
    {
        StudentId = studentId;
    }

}
