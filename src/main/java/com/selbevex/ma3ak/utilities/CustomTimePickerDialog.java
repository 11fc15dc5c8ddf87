/*
 * Time picker dialog that rejects times earlier than a minimum set with setMinTime, snapping the
 * wheel back to the last accepted time and showing that time in the title. The constructor reaches
 * into the platform dialog's private picker by reflection, so that each wheel change reaches
 * onTimeChanged here. If the field is missing, the failure is swallowed and no limit is enforced.
 */
package com.selbevex.ma3ak.utilities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;

public class CustomTimePickerDialog extends TimePickerDialog {


    /**
     * A minimum of -1 lets every time pass until setMinTime is called. maxHour 25 is above any
     * hour of the day (0 to 23), so the upper check never rejects.
     */
    private int minHour = -1;
    private int minMinute = -1;
    private int maxHour = 25;
    private int maxMinute = 25;
    private Calendar calendar = Calendar.getInstance();
    private DateFormat timeFormat;
    private int hourOfDay;
    private int minute;



    public CustomTimePickerDialog (Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);

        this.hourOfDay = hourOfDay;
        this.minute = minute;

        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        try
        {
            final Class<?> superclass = this.getClass().getSuperclass();
            final Field mTimePickerField = superclass.getDeclaredField("mTimePicker");
            mTimePickerField.setAccessible(true);
            final TimePicker mTimePicker = (TimePicker) mTimePickerField.get(this);
            mTimePicker.setOnTimeChangedListener(this);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e)
        {
        }

    }


    /**
     * The shared calendar keeps the date from when the dialog was made; only hour and minute are
     * set before formatting in the default locale's short time style.
     */
    private void updateTitle (TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        setTitle(timeFormat.format(calendar.getTime()));
    }

    public void setMinTime(int hour, int minute)
    {
        minHour = hour;
        minMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute)
    {
        // Example with a minimum of 9:30: moving to 9:15 fails the check, so hourOfDay and minute
        // keep the last accepted value, and updateTime below moves the wheel back to it.
        boolean validTime = true;
        if (hour < minHour || (hour == minHour && minute < minMinute))
            validTime = false;

        if ((hour > maxHour || (hour == maxHour && minute > maxMinute)))
            validTime = false;


        if(validTime)
        {
            hourOfDay = hour;
            this.minute = minute;
        }


        updateTime(hourOfDay, this.minute);
        updateTitle(view, hourOfDay, this.minute);
    }


}
