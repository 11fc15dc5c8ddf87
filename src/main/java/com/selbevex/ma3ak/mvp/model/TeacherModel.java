/*
 * Maps a teacher profile from JSON through Gson. It uses the same keys as StudentModel, including
 * the nested Customer object and the Books list, but adds a Bio string and has no ParentId or
 * Selected. Numeric ids are primitive longs that read as 0 when missing. Bio, the string fields,
 * customer and the book list stay null when their keys are absent. LoginModel holds one instance
 * under the key Teacher.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.dto.BooksDTO;
import com.selbevex.ma3ak.mvp.model.dto.CustomerDTO;

import java.util.List;

public class TeacherModel {

    @SerializedName("AdministrationId")
    @Expose
    private long AdministrationId;

    /**
     * Free text read from the key Bio. It stays null if the JSON omits it.
     */
    @SerializedName("Bio")
    @Expose
    private String Bio;

    @SerializedName("CityId")
    @Expose
    private long CityId;

    /**
     * Holds the object under the JSON key Customer. It stays null when the key is missing.
     */
    @SerializedName("Customer")
    @Expose
    private CustomerDTO customer = null;

    @SerializedName("CustomerId")
    @Expose
    private long CustomerId;

    @SerializedName("Email")
    @Expose
    private String Email;

    @SerializedName("FullName")
    @Expose
    private String FullName;

    @SerializedName("GenderId")
    @Expose
    private long GenderId;

    @SerializedName("GovernorateId")
    @Expose
    private long GovernorateId;

    @SerializedName("GradeId")
    @Expose
    private long GradeId;

    @SerializedName("Id")
    @Expose
    private long Id;

    @SerializedName("Photo")
    @Expose
    private String Photo;

    @SerializedName("SchoolName")
    @Expose
    private String SchoolName;

    @SerializedName("SchoolTypeId")
    @Expose
    private long SchoolTypeId;

    /**
     * The JSON key Books maps here. The list is null, not empty, when absent, so callers must
     * null-check before iterating.
     */
    @SerializedName("Books")
    @Expose
    private List<BooksDTO> mBooksDTOS = null;

    public long getAdministrationId() {
        return AdministrationId;
    }

    public String getBio() {
        return Bio;
    }

    public long getCityId() {
        return CityId;
    }

    public CustomerDTO getCustomer() {
        return customer;
    }

    public long getCustomerId() {
        return CustomerId;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public long getGenderId() {
        return GenderId;
    }

    public long getGovernorateId() {
        return GovernorateId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public long getId() {
        return Id;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public long getSchoolTypeId() {
        return SchoolTypeId;
    }

    /**
     * Returns the stored list reference itself. Changes made through it affect this model.
     */
    public List<BooksDTO> getmBooksDTOS() {
        return mBooksDTOS;
    }

    public void setAdministrationId(long administrationId) {
        AdministrationId = administrationId;
    }

    public void setBio(String bio) {
        Bio = bio;
    }

    public void setCityId(long cityId) {
        CityId = cityId;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setCustomerId(long customerId) {
        CustomerId = customerId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGenderId(long genderId) {
        GenderId = genderId;
    }

    public void setGovernorateId(long governorateId) {
        GovernorateId = governorateId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public void setSchoolTypeId(long schoolTypeId) {
        SchoolTypeId = schoolTypeId;
    }

    public void setmBooksDTOS(List<BooksDTO> mBooksDTOS) {
        this.mBooksDTOS = mBooksDTOS;
    }
}
