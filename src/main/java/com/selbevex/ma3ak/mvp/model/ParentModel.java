/*
 * Maps a parent profile from JSON through Gson. It holds ids for city, customer and gender,
 * contact fields, a photo string, one nested CustomerDTO and a list of StudentModel children. Each
 * child is parsed with StudentModel's own mappings, so a parent's students carry their full
 * profiles and books. Numeric ids are primitive longs and read as 0 when missing. The object
 * fields stay null when their keys are absent.
 */
package com.selbevex.ma3ak.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.ma3ak.mvp.model.dto.CustomerDTO;

import java.util.List;

public class ParentModel {

    @SerializedName("CityId")
    @Expose
    private long CityId;

    /**
     * The JSON key Customer holds a single object, stored in customerDTO. The getter and setter
     * for it are named getCustomerDTOS and setCustomerDTOS but handle this one object, not a list.
     */
    @SerializedName("Customer")
    @Expose
    private CustomerDTO customerDTO = null;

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

    /**
     * The key Id maps to a lowercase field id. A missing key leaves 0.
     */
    @SerializedName("Id")
    @Expose
    private long id;

    @SerializedName("Photo")
    @Expose
    private String Photo;

    /**
     * Each element of the Students array becomes a StudentModel. The list stays null when the key
     * is absent.
     */
    @SerializedName("Students")
    @Expose
    private List<StudentModel> studentModels = null;

    public long getCityId() {
        return CityId;
    }

    public CustomerDTO getCustomerDTOS() {
        return customerDTO;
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

    public long getId() {
        return id;
    }

    public String getPhoto() {
        return Photo;
    }

    /**
     * Returns the stored list reference, so changes made by a caller are seen by this model.
     */
    public List<StudentModel> getStudentModels() {
        return studentModels;
    }

    public void setCityId(long cityId) {
        CityId = cityId;
    }

    public void setCustomerDTOS(CustomerDTO customerDTO) {
        this.customerDTO = customerDTO;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setStudentModels(List<StudentModel> studentModels) {
        this.studentModels = studentModels;
    }
}
