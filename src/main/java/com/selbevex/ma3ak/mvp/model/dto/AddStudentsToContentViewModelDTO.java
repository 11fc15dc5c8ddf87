/*
 * Groups a teacher id, a list of student ids, a TeacherChanelContentId and a ShouldNotify flag
 * under the JSON keys named in the annotations. The accessors getStudentId and setStudentId work
 * on the whole StudentIds list, not on a single id.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddStudentsToContentViewModelDTO {


    @SerializedName("StudentIds")
    @Expose
    private List<Long> StudentIds;

    @SerializedName("TeacherId")
    @Expose
    private long TeacherId;


    /**
     * Defaults to false unless setShouldNotify(true) is called or the JSON carries true.
     */
    @SerializedName("ShouldNotify")
    @Expose
    private boolean ShouldNotify;

    /**
     * The key keeps the spelling "Chanel", and it has to match the JSON key exactly.
     */
    @SerializedName("TeacherChanelContentId")
    @Expose
    private long TeacherChanelContentId;

    public List<Long> getStudentId() {
        return StudentIds;
    }

    public long getTeacherChanelContentId() {
        return TeacherChanelContentId;
    }

    public long getTeacherId() {
        return TeacherId;
    }

    public boolean isShouldNotify() {
        return ShouldNotify;
    }

    public void setShouldNotify(boolean shouldNotify) {
        ShouldNotify = shouldNotify;
    }

    public void setStudentId(List<Long> studentId) {
        this.StudentIds = studentId;
    }

    public void setTeacherChanelContentId(long teacherChanelContentId) {
        TeacherChanelContentId = teacherChanelContentId;
    }

    public void setTeacherId(long teacherId) {
        TeacherId = teacherId;
    }
}
