/*
 * Holds the time limits within the live quota: a per-event maximum plus a monthly maximum and
 * remainder, all ints. The fields keep the JSON's snake-case names, so the annotations repeat
 * them. No relation between the values is enforced, absent keys read 0, and the code does not
 * state their units.
 */
package com.selbevex.ma3ak.mvp.model.dto.vimeo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Time {
    @SerializedName("event_maximum")
    @Expose
    private int event_maximum;
    @SerializedName("monthly_maximum")
    @Expose
    private int monthly_maximum;
    @SerializedName("monthly_remaining")
    @Expose
    private int monthly_remaining;

    public int getEvent_maximum() {
        return event_maximum;
    }

    public int getMonthly_maximum() {
        return monthly_maximum;
    }

    public int getMonthly_remaining() {
        return monthly_remaining;
    }

    public void setEvent_maximum(int event_maximum) {
        this.event_maximum = event_maximum;
    }

    public void setMonthly_maximum(int monthly_maximum) {
        this.monthly_maximum = monthly_maximum;
    }

    public void setMonthly_remaining(int monthly_remaining) {
        this.monthly_remaining = monthly_remaining;
    }
}
