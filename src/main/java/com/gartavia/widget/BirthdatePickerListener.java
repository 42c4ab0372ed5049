/*
 * Checks a date picked in a date dialog against the shared calendar. A date that makes the user at
 * least 13 by that calendar goes to the callback as a string; any other date shows an alert
 * instead.
 */
package com.gartavia.widget;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthdatePickerListener implements android.app.DatePickerDialog.OnDateSetListener{
    final Calendar calendar;
    final Context context;
    final OnValueSelectedListener callback;
    BirthdatePickerListener(Calendar calendar, Context context, OnValueSelectedListener callback){
        this.calendar = calendar;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
        // The picker's month is zero-based, hence the +1. Fields are not padded, so March 7, 2001
        // gives "2001-3-7".
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // The user turns 13 on the picked day 13 years on; before that, the callback is not called.
        Calendar thirteenth = (Calendar) calendar.clone();
        thirteenth.set(year + 13, monthOfYear, dayOfMonth);
        if(thirteenth.after(calendar))
            DialogHelper.showAlert(context, "You must be 13+ to register!", "Please correct it!");
        else
            callback.onValueSelected(date);
    }
}
