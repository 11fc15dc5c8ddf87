package com.selbevex.ma3ak.mvp.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a unit. Sections and Lessons start as empty lists, so a missing key leaves them
 * empty rather than null. TermId, BookId and Price are boxed and stay null when absent, and
 * IsPurshased falls back to false.
 */
public class UnitsDTO {
    @SerializedName("Id")
    @Expose
    private long id;
    @SerializedName("TermId")
    @Expose
    private Long TermId;
    @SerializedName("BookId")
    @Expose
    private Long BookId;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("NameLT")
    @Expose
    private String NameLT;
    @SerializedName("Price")
    @Expose
    private Float Price;
    @SerializedName("IsPurshased")
    @Expose
    private boolean IsPurshased;
    @SerializedName("Sections")
    @Expose
    private List<SectionsDTO> Sections = new ArrayList<>();
    @SerializedName("Lessons")
    @Expose
    private List<LessonsDTO> Lessons = new ArrayList<>();

    private List<BookContentBaseDTO> bookContentBaseDTOS = new ArrayList<>();

    /**
     * @return The bookContentBaseDTOS
     */
    public List<BookContentBaseDTO> getBookContentBaseDTOS() {
        return bookContentBaseDTOS;
    }

    public void setBookContentBaseDTOS(List<BookContentBaseDTO> bookContentBaseDTOS) {
        this.bookContentBaseDTOS = bookContentBaseDTOS;
    }

    /**
     * @return The BookId
     */
    public Long getBookId() {
        return BookId;
    }

    /**
     * @return The Id
     */
    public long getId() {
        return id;
    }

    /**
     * @return The Lessons
     */
    public List<LessonsDTO> getLessons() {
        // Returns the stored list itself; edits made through it change this unit.
        return Lessons;
    }

    /**
     * @return The NameLT or the Name, depending on the app language
     */
    public String getName() {
        return AppUtils.isArabic() ? NameLT : Name;
    }

    /**
     * @return The NameLT
     */
    public String getNameLT() {
        return NameLT;
    }

    /**
     * @return The Price
     */
    public Float getPrice() {
        // May be null when "Price" is absent, so callers that unbox it need a null check.
        return Price;
    }

    /**
     * @return The Sections
     */
    public List<SectionsDTO> getSections() {
        return Sections;
    }

    /**
     * @return The TermId
     */
    public Long getTermId() {
        return TermId;
    }

    /**
     * @return The IsPurshased
     */
    public boolean isPurshased() {
        return IsPurshased;
    }

    /**
     * @param BookId The BookId
     */
    public void setBookId(Long BookId) {
        this.BookId = BookId;
    }

    /**
     * @param Id The Id
     */
    public void setId(Long Id) {
        // Unboxes the argument into the primitive id, so passing null throws NullPointerException.
        this.id = Id;
    }

    /**
     * @param Lessons The Lessons
     */
    public void setLessons(List<LessonsDTO> Lessons) {
        this.Lessons = Lessons;
    }

    /**
     * @param Name The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * @param NameLT The NameLT
     */
    public void setNameLT(String NameLT) {
        this.NameLT = NameLT;
    }

    /**
     * @param Price The Price
     */
    public void setPrice(Float Price) {
        this.Price = Price;
    }

    /**
     * @param IsPurshased The IsPurshased
     */
    public void setPurshased(boolean IsPurshased) {
        this.IsPurshased = IsPurshased;
    }

    /**
     * Ignores the given list; the Sections keep their current value.
     */
    public void setSections(List<SectionsDTO> Sections) {

    }

    /**
     * @param TermId The TermId
     */
    public void setTermId(Long TermId) {
        this.TermId = TermId;
    }
}
