/*
 * Checks MessageActivity's month filter. The list first shows this month's messages, and each
 * earlier month chosen in the time picker reloads it. rows waits until every adapter item has a
 * bound child before it reads the titles. The loop treats a new adapter instance as the sign that
 * the chosen month's data has arrived.
 */
package com.evlarel.sesamefield

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.ui.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar

class MessageTest : AppRun() {
    @Test
    fun thisMonthThenEarlierMonthsByThePicker() {
        login()
        val activity = open<MessageActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.message_rv)
        val empty = activity.findViewById<View>(R.id.message_empty_layout)
        idleUntil { list.adapter != null }
        // The header shows the current month in yyyy-MM form.
        assertEquals(SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().time), activity.textOf(R.id.message_time_tv))
        assertEquals(listOf("直播课提醒", "本月主题已开启"), rows(list))
        assertEquals(View.GONE, empty.visibility)

        // the seed has one message last month and none the month before; the picker offers this year's months up to now
        for ((back, titles) in listOf(1 to listOf("实践活动已点评"), 2 to listOf())) {
            val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -back) }
            // The picker offers only this year's months, so a month that falls in last year is
            // skipped, for example both steps when the test runs in January.
            if (month.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) continue
            val before = list.adapter
            activity.findViewById<View>(R.id.message_time_tv).performClick()
            // The wheels take a year and a 1-based month, so Calendar's 0-based MONTH gets 1
            // added.
            activity.pickWheels(R.id.timepicker, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)
            // Reloading replaces the adapter, so an identity check against the old one tells when
            // the new month is bound.
            idleUntil { list.adapter !== before }
            assertEquals(SimpleDateFormat("yyyy-MM").format(month.time), activity.textOf(R.id.message_time_tv))
            assertEquals(titles, rows(list))
            assertEquals(if (titles.isEmpty()) View.VISIBLE else View.GONE, empty.visibility)
        }
    }

    private fun rows(list: RecyclerView): List<String> {
        // Reading children before every item is laid out could return fewer titles than the
        // adapter holds.
        idleUntil { list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.message_item_title).text.toString() }
    }
}
