/*
 * One item of a teacher's channel, as Gson maps it from JSON. It combines a file record (name,
 * byte size, URL, creation date), the content type's id, names and two type flags copied onto the
 * item, and broadcast fields (stream id, RTMP key, start and end strings, an ended flag). Several
 * flags have two accessor spellings that read or write the same field, so callers may use either.
 * No getter here switches on AppUtils.isArabic().
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherChannelContentDTO
{
    @SerializedName("TeacherId")
    @Expose
    private long TeacherId;
    @SerializedName("FileName")
    @Expose
    private String FileName;
    /**
     * FileSizeInBytes is a raw byte count with no unit conversion here. For display, 1536 bytes
     * divided by 1024 as a double gives 1.5, while long division gives 1.
     */
    @SerializedName("FileSizeInBytes")
    @Expose
    private long FileSizeInBytes;
    /**
     * ContentTypeId and TeacherChanelContentTypeId are two distinct long fields from separate JSON
     * keys; this class never compares them or derives one from the other.
     */
    @SerializedName("ContentTypeId")
    @Expose
    private long ContentTypeId;
    @SerializedName("CreationDate")
    @Expose
    private String CreationDate;
    @SerializedName("Id")
    @Expose
    private long Id;
    @SerializedName("FileUrl")
    @Expose
    private String FileUrl;
    @SerializedName("StudentId")
    @Expose
    private long StudentId;
    @SerializedName("TeacherName")
    @Expose
    private String TeacherName;
    /**
     * IsPrivate is written by both setIsPrivate and setPrivate and read by both getIsPrivate and
     * isPrivate, so either pair sees the other's change.
     */
    @SerializedName("IsPrivate")
    @Expose
    private boolean IsPrivate;
    /**
     * EventId and StreamId are strings, unlike the long ids, so they pass through unchanged,
     * including leading zeros or non-numeric text.
     */
    @SerializedName("EventId")
    @Expose
    private String EventId;
    @SerializedName("ContentTypeName")
    @Expose
    private String ContentTypeName;
    @SerializedName("ContentTypeNameLT")
    @Expose
    private String ContentTypeNameLT;
    /**
     * ContentTypeIsMedia is read by both getContentTypeIsMedia and isContentTypeIsMedia, while
     * ContentTypeIsBroadCastedVideo has only the is-form getter.
     */
    @SerializedName("ContentTypeIsMedia")
    @Expose
    private boolean ContentTypeIsMedia;
    @SerializedName("ContentTypeIsBroadCastedVideo")
    @Expose
    private boolean ContentTypeIsBroadCastedVideo;
    @SerializedName("TeacherChanelContentTypeId")
    @Expose
    private long TeacherChanelContentTypeId;
    @SerializedName("VideoRtmpKey")
    @Expose
    private String VideoRtmpKey;
    @SerializedName("StreamId")
    @Expose
    private String StreamId;
    /**
     * StartDate, EndDate and CreationDate are unparsed strings. IsBroadCastEnded is stored
     * separately, so nothing here derives it from EndDate.
     */
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("EndDate")
    @Expose
    private String EndDate;
    @SerializedName("IsBroadCastEnded")
    @Expose
    private boolean IsBroadCastEnded;

    public long getContentTypeId()
    {
        return ContentTypeId;
    }

    public boolean getContentTypeIsMedia()
    {
        return ContentTypeIsMedia;
    }

    public String getContentTypeName()
    {
        return ContentTypeName;
    }

    /**
     * Returns ContentTypeNameLT unchanged, just as getContentTypeName returns ContentTypeName
     * unchanged; choosing between them is left to the caller.
     */
    public String getContentTypeNameLT()
    {
        return ContentTypeNameLT;
    }

    public String getCreationDate()
    {
        return CreationDate;
    }

    public String getEndDate()
    {
        return EndDate;
    }

    public String getEventId()
    {
        return EventId;
    }

    public String getFileName()
    {
        return FileName;
    }

    public long getFileSizeInBytes()
    {
        return FileSizeInBytes;
    }

    public String getFileUrl()
    {
        return FileUrl;
    }

    public long getId()
    {
        return Id;
    }

    public boolean getIsBroadCastEnded()
    {
        return IsBroadCastEnded;
    }

    public boolean getIsPrivate()
    {
        return IsPrivate;
    }

    public String getStartDate()
    {
        return StartDate;
    }

    public String getStreamId()
    {
        return StreamId;
    }

    public long getStudentId()
    {
        return StudentId;
    }

    public long getTeacherChanelContentTypeId()
    {
        return TeacherChanelContentTypeId;
    }

    public long getTeacherId()
    {
        return TeacherId;
    }

    public String getTeacherName()
    {
        return TeacherName;
    }

    public String getVideoRtmpKey()
    {
        return VideoRtmpKey;
    }

    public boolean isContentTypeIsBroadCastedVideo()
    {
        return ContentTypeIsBroadCastedVideo;
    }

    public boolean isContentTypeIsMedia()
    {
        return ContentTypeIsMedia;
    }

    public boolean isPrivate()
    {
        return IsPrivate;
    }

    public void setContentTypeId(long contentTypeId)
    {
        ContentTypeId = contentTypeId;
    }

    public void setContentTypeIsBroadCastedVideo(boolean contentTypeIsBroadCastedVideo)
    {
        ContentTypeIsBroadCastedVideo = contentTypeIsBroadCastedVideo;
    }

    public void setContentTypeIsMedia(boolean contentTypeIsMedia)
    {
        ContentTypeIsMedia = contentTypeIsMedia;
    }

    public void setContentTypeName(String contentTypeName)
    {
        ContentTypeName = contentTypeName;
    }

    public void setContentTypeNameLT(String contentTypeNameLT)
    {
        ContentTypeNameLT = contentTypeNameLT;
    }

    public void setCreationDate(String creationDate)
    {
        CreationDate = creationDate;
    }

    public void setEndDate(String endDate)
    {
        EndDate = endDate;
    }

    public void setEventId(String eventId)
    {
        EventId = eventId;
    }

    public void setFileName(String fileName)
    {
        FileName = fileName;
    }

    public void setFileSizeInBytes(long fileSizeInBytes)
    {
        FileSizeInBytes = fileSizeInBytes;
    }

    public void setFileUrl(String fileUrl)
    {
        FileUrl = fileUrl;
    }

    public void setId(long id)
    {
        Id = id;
    }

    public void setIsBroadCastEnded(boolean isBroadCastEnded)
    {
        IsBroadCastEnded = isBroadCastEnded;
    }

    public void setIsPrivate(boolean isPrivate)
    {
        IsPrivate = isPrivate;
    }

    public void setPrivate(boolean aPrivate)
    {
        IsPrivate = aPrivate;
    }

    public void setStartDate(String startDate)
    {
        StartDate = startDate;
    }

    public void setStreamId(String streamId)
    {
        StreamId = streamId;
    }

    public void setStudentId(long studentId)
    {
        StudentId = studentId;
    }

    public void setTeacherChanelContentTypeId(long teacherChanelContentTypeId)
    {
        TeacherChanelContentTypeId = teacherChanelContentTypeId;
    }

    public void setTeacherId(long teacherId)
    {
        TeacherId = teacherId;
    }

    public void setTeacherName(String teacherName)
    {
        TeacherName = teacherName;
    }

    public void setVideoRtmpKey(String videoRtmpKey)
    {
        VideoRtmpKey = videoRtmpKey;
    }

}
