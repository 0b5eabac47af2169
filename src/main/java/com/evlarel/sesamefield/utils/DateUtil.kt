package com.evlarel.sesamefield.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date <-> String with a SimpleDateFormat pattern.
 */
object DateUtil {
    fun str2Date(str: String, pattern: String): Date {
        return SimpleDateFormat(pattern, Locale.getDefault()).parse(str)!!
    }

    fun date2Str(date: Date, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    fun date2Str(calendar: Calendar, pattern: String): String {
        return date2Str(calendar.time, pattern)
    }

    /**
     * The current year: the first year the messages month picker offers.
     */
    fun dayOfYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }
}
