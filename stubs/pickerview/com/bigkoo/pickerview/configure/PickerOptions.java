/* A small replacement of Android-PickerView (com.contrarywind:Android-PickerView), written for this app. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** The settings the builders collect. Those a NumberPicker can't show (sizes, colours, spacing) are only kept. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public ViewGroup decorView;
    public Calendar date, startDate, endDate;
    /** year, month, day, hours, minutes, seconds shown or not */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public float lineSpacingMultiplier = 1.6f;
    public int textSizeContent = 18, textColorCenter, textColorOut, dividerColor;
    public boolean isCenterLabel = true;
}
