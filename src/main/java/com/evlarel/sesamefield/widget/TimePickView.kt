/*
 * Builds and shows a year-month picker, with a day column when showDay is set, over the host
 * Activity's content view. Selectable dates run from January 1 of year up to now. A custom layout
 * adds confirm and cancel buttons: confirm asks the picker to return its data, which runs the
 * select callback that passes the Date to the registered OnChoiceResultListener, and then closes
 * the picker. Set the listener before the user confirms; showPickView returns this so calls can be
 * chained.
 */
package com.evlarel.sesamefield.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.utils.UIUtils
import java.util.Calendar
import java.util.Date

class TimePickView(var context: Context, var showDay: Boolean,val year:Int) {
    private var onChoiceResultListener: OnChoiceResultListener? = null
    private var pvCustomTime: TimePickerView? = null
    interface OnChoiceResultListener {
        fun onChoiceResult(date: Date)
    }
    fun setOnChoiceResultListener(onChoiceResultListener: OnChoiceResultListener?) {
        this.onChoiceResultListener = onChoiceResultListener
    }
    fun showPickView(dates: Calendar): TimePickView {
        val startDate = Calendar.getInstance()
        // Months are zero-based, so 0 is January; the hour and minute keep the current clock
        // values.
        startDate.set(year, 0, 1)
        // The end is the current moment, so future dates cannot be chosen.
        val endDate = Calendar.getInstance()
        //时间选择器 ，自定义布局
        pvCustomTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            if (onChoiceResultListener != null) {
                onChoiceResultListener!!.onChoiceResult(date)
            }
        })
            .setDate(dates)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                val tvSubmit = v.findViewById<TextView>(R.id.options_finish)
                val ivCancel = v.findViewById<View>(R.id.options__cancel)
                tvSubmit.setOnClickListener(View.OnClickListener {
                    // returnData triggers the OnTimeSelectListener above with the wheels' date,
                    // and only then does dismiss close the picker.
                    pvCustomTime!!.returnData()
                    pvCustomTime!!.dismiss()
                })
                ivCancel.setOnClickListener { pvCustomTime!!.dismiss() }
            }
            //年月日时分秒 的显示与否
            .setType(booleanArrayOf(true, true, showDay, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(20)
            .setDecorView((context as Activity).getWindow().findViewById<ViewGroup>(android.R.id.content))
            .isCenterLabel(false)
            //可以设置中间数字的颜色，上下线的颜色
            .setTextColorCenter(UIUtils.getColor(R.color.black))
            .setTextColorOut(UIUtils.getColor(R.color.time_text))
            .setDividerColor(UIUtils.getColor(R.color.time_selector_dive))
            .build()
        pvCustomTime?.show()
        pvCustomTime?.setOnDismissListener(OnDismissListener { })
        return this
    }


}
