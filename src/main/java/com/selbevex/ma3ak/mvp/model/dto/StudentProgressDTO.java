/*
 * Reports how far a student has got through one book, as Progress and Total counts, the book's
 * names and language, and a last-open string, all mapped by Gson from JSON keys.
 */
package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

public class StudentProgressDTO
{

    @SerializedName("BookId")
    @Expose
    private long BookId;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Language")
    @Expose
    private String Language;
    /**
     * Progress and Total are plain ints that this class never relates or checks. In int
     * arithmetic, Progress 3 of Total 4 gives 3 / 4 = 0 but 3 * 100 / 4 = 75, and a Total of 0
     * makes integer division throw ArithmeticException.
     */
    @SerializedName("Progress")
    @Expose
    private int Progress;
    @SerializedName("Total")
    @Expose
    private int Total;
    @SerializedName("StudentProgressLasOpen")
    @Expose
    private String StudentProgressLasOpen;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;

    public long getBookId()
    {
        return BookId;
    }

    public String getLanguage()
    {
        return Language;
    }

    public String getName()
    {
        // Returns NameLT when AppUtils.isArabic() is true, and Name otherwise.
        return AppUtils.isArabic() ? NameLT : Name;
    }

    public String getNameLT()
    {
        return NameLT;
    }

    public int getProgress()
    {
        return Progress;
    }

    public String getStudentProgressLasOpen()
    {
        return StudentProgressLasOpen;
    }

    public int getTotal()
    {
        return Total;
    }

    public void setBookId(long bookId)
    {
        BookId = bookId;
    }

    public void setLanguage(String language)
    {
        Language = language;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public void setNameLT(String nameLT)
    {
        NameLT = nameLT;
    }

    public void setProgress(int progress)
    {
        Progress = progress;
    }

    public void setStudentProgressLasOpen(String studentProgressLasOpen)
    {
        StudentProgressLasOpen = studentProgressLasOpen;
    }

    public void setTotal(int total)
    {
        Total = total;
    }

}
