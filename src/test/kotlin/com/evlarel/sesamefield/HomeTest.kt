/*
 * Checks that home shows the month's theme with its books, and that picking another month reloads
 * the title, the books and the date range.
 */
package com.evlarel.sesamefield

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.evlarel.sesamefield.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class HomeTest : AppRun() {
    @Test
    fun booksOfTheThemeMonthAndOfThePickedMonth() {
        login()
        val home = open<HomeActivity>()
        val books = home.findViewById<ViewGroup>(R.id.main_book_rv)
        idleUntil { "夏洛的网" in textsIn(books) }
        assertEquals("自然探索", home.textOf(R.id.main_title_tv))
        // Each book shows its status, its title, and its author cut to a few characters plus
        // "...".
        assertEquals(listOf("阅读中", "小王子", "圣埃克苏佩...", "阅读中", "夏洛的网", "E.B.怀..."), textsIn(books))

        home.findViewById<View>(R.id.main_theme_month_tv).performClick()
        // the picker opens on the shown month (months: last, this, next)
        assertEquals(1, (home.findViewById<ViewGroup>(R.id.optionspicker).getChildAt(0) as NumberPicker).value)
        // Wheel index 0 is last month.
        home.pickWheels(R.id.optionspicker, 0)
        idleUntil { home.textOf(R.id.main_title_tv) == "童话之旅" }
        idleUntil { "安徒生童话" in textsIn(books) }
        assertEquals(listOf("已完成", "安徒生童话", "安徒生"), textsIn(books))
        val last = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        // The label runs from last month's first day to its last, e.g. "02-01 - 02-29" for
        // February 2024.
        assertEquals("%1\$tm-01 - %1\$tm-%2\$d".format(last, last.getActualMaximum(Calendar.DAY_OF_MONTH)), home.textOf(R.id.main_theme_month_tv))
    }
}
