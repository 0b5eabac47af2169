/* A small replacement of Android-PickerView (com.contrarywind:Android-PickerView), written for this app. */
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * A wheel for each field setType shows (year, month, day, hours, minutes, seconds), kept inside the
 * range of setRangDate (default 1900 to 2100); returnData hands the picked Date to the listener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance(), start = Calendar.getInstance(), end = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) date.setTimeInMillis(options.date.getTimeInMillis());
        if (options.startDate != null) start.setTimeInMillis(options.startDate.getTimeInMillis());
        else start.set(1900, 0, 1, 0, 0, 0);
        if (options.endDate != null) end.setTimeInMillis(options.endDate.getTimeInMillis());
        else end.set(2100, 11, 31, 23, 59, 59);
        LinearLayout box = container("timepicker");
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            final String label = options.labels[i] == null ? "" : options.labels[i];
            wheels[i] = addWheel(box);
            wheels[i].setFormatter(value -> value + label);
            wheels[i].setOnValueChangedListener((picker, oldValue, value) -> readWheels());
        }
        refresh();
    }

    /** Takes the wheels' values (in field order), then clamps and re-bounds the wheels. */
    private void readWheels() {
        for (int i = 0; i < 6; i++) if (wheels[i] != null) set(FIELDS[i], wheels[i].getValue());
        refresh();
    }

    /** Sets a field from its wheel value (months show 1-12), keeping the day inside the month. */
    private void set(int field, int value) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, field == Calendar.MONTH ? value - 1 : value);
        if (field != Calendar.DAY_OF_MONTH)
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Clamps the date into the range and gives each wheel the bounds its earlier fields allow. */
    private void refresh() {
        if (date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i], offset = field == Calendar.MONTH ? 1 : 0, value = date.get(field);
            int min = atStart ? start.get(field) : date.getActualMinimum(field);
            int max = atEnd ? end.get(field) : date.getActualMaximum(field);
            if (wheels[i] != null) {
                wheels[i].setMinValue(0);
                wheels[i].setMaxValue(max + offset);
                wheels[i].setMinValue(min + offset);
                wheels[i].setValue(value + offset);
                wheels[i].setWrapSelectorWheel(false);
            }
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
        }
    }

    public void returnData() {
        readWheels();
        if (mPickerOptions.timeSelectListener != null)
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), null);
    }
}
