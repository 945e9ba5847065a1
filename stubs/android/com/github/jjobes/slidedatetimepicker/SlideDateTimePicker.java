// Replacement for the SlideDateTimePicker library: shows android.app's DatePickerDialog (from the
// initial date, no day before the minimum date), then a TimePickerDialog, then calls
// onDateTimeSet(Date) with the chosen moment, raised to the minimum date if it falls before it.
// The date dialog is shown through the given FragmentManager by a retained DialogFragment, which
// supplies the Context.
package com.github.jjobes.slidedatetimepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Builder collects the settings and show() hands the picker to a retained PickerFragment, whose
 * date dialog opens a time dialog and then passes the combined moment to the listener. Unlike the
 * library, which shows date and time as tabs of one dialog, this stub shows two separate platform
 * dialogs.
 */
public class SlideDateTimePicker {

    private static final String TAG = "SlideDateTimePicker";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final Date minDate;

    private SlideDateTimePicker(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.listener = builder.listener;
        this.initialDate = builder.initialDate;
        this.minDate = builder.minDate;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** Shows the date dialog; after a date is set it opens the time dialog. */
    public static class PickerFragment extends DialogFragment {

        SlideDateTimePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps the picker (and its listener) across configuration changes.
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            final Calendar chosen = Calendar.getInstance();
            chosen.setTime(picker.initialDate);
            DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    chosen.set(year, month, dayOfMonth);
                    showTimePicker(activity, chosen);
                }
            }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
            // A minimum date must be set before show(): this stub reads it without a null check,
            // while the library treats it as optional.
            dialog.getDatePicker().setMinDate(picker.minDate.getTime());
            return dialog;
        }

        private void showTimePicker(Activity activity, final Calendar chosen) {
            final SlideDateTimePicker picker = this.picker;
            TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    chosen.set(Calendar.MINUTE, minute);
                    chosen.set(Calendar.SECOND, 0);
                    chosen.set(Calendar.MILLISECOND, 0);
                    Date date = chosen.getTime();
                    if (date.before(picker.minDate)) {
                        date = picker.minDate;
                    }
                    picker.listener.onDateTimeSet(date);
                }
            }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity));
            dialog.show();
        }
    }
}
