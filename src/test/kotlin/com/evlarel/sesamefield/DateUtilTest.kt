/*
 * Checks DateUtil's conversions between strings and dates in both patterns the screens use, and
 * that dayOfYear returns the current year.
 */
package com.evlarel.sesamefield

import com.evlarel.sesamefield.utils.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateUtilTest {
    @Test
    fun patternsAsTheScreensUseThem() {
        val time = DateUtil.str2Date("2024-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss")
        assertEquals("2024-03-05 14:07:09", DateUtil.date2Str(time, "yyyy-MM-dd HH:mm:ss"))
        // clear() zeroes the time fields, so this is the first of March at midnight, which is what
        // parsing "2024-03" gives.
        val calendar = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 1) }
        assertEquals("2024-03", DateUtil.date2Str(calendar, "yyyy-MM"))
        assertEquals(calendar.time, DateUtil.str2Date("2024-03", "yyyy-MM"))
        // the first year the messages month picker offers
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateUtil.dayOfYear())
    }
}
