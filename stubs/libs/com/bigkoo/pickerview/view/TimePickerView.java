// Stand-in for Android-PickerView's TimePickerView: a DatePickerDialog starting at the given date;
// setting a date reports it (with the time of day of the start date) to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final DatePickerDialog mDialog;

    public TimePickerView(Context context, Calendar date, String title, OnTimeSelectListener listener) {
        mDialog = new DatePickerDialog(context, (picker, year, month, day) -> {
            Calendar chosen = (Calendar) date.clone();
            chosen.set(year, month, day);
            listener.onTimeSelect(chosen.getTime(), picker);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            mDialog.setTitle(title);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker inside the dialog. */
    public ViewGroup getDialogContainerLayout() {
        return mDialog.getDatePicker();
    }

    public void show() {
        mDialog.show();
    }
}
