package com.evlarel.sesamefield.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * One theme month of the month picker; its label is shown like the home page's range, "MM-dd - MM-dd".
 */
data class ThemeMonthBean(
    val startTime: String,
    val endTime: String
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return startTime.substring(5) + " - " + endTime.substring(5)
    }
}
