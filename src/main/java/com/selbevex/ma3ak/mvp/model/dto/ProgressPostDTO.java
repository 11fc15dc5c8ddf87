/*
 * Bundles a student id, a book id, a content id, a LessonOrUnitId value and an IsLesson flag under
 * their JSON keys, with a plain getter and setter for each.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgressPostDTO {

    @Expose
    @SerializedName("StudentId")
    private long StudentId;

    @Expose
    @SerializedName("LessonOrUnitId")
    private long LessonOrUnitId;

    @Expose
    @SerializedName("ContentId")
    private long ContentId;

    /**
     * IsLesson defaults to false, so an object built without a call to setIsLesson is serialised
     * with false.
     */
    @Expose
    @SerializedName("IsLesson")
    private boolean IsLesson;

    @Expose
    @SerializedName("BookId")
    private long BookId;

    public long getBookId() {
        return BookId;
    }

    public long getContentId() {
        return ContentId;
    }

    /**
     * Named getIsLesson rather than isLesson, so bean-style tools see a property called isLesson.
     */
    public boolean getIsLesson() {
        return IsLesson;
    }

    public long getLessonOrUnitId() {
        return LessonOrUnitId;
    }

    public long getStudentId() {
        return StudentId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public void setContentId(long contentId) {
        ContentId = contentId;
    }

    public void setIsLesson(boolean isLesson) {
        IsLesson = isLesson;
    }

    public void setLessonOrUnitId(long lessonOrUnitId) {
        LessonOrUnitId = lessonOrUnitId;
    }

    public void setStudentId(long studentId) {
        StudentId = studentId;
    }
}
