/*
 * Drives the course schedule screen of book 101 and tells each row's kind by which title view it
 * contains. schedule reaches the screen from the first book on home and waits until every item has
 * a laid-out row, so child indexes equal adapter positions. The other tests feed items timed from
 * now through setBookCourseData. They then check the rewritten statuses, the buttons and row parts
 * shown, and that each countdown follows its own course and stops with the screen.
 */
package com.evlarel.sesamefield

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.BookCourseDetailsBean
import com.evlarel.sesamefield.bean.BookCourseDetailsBeanItem
import com.evlarel.sesamefield.ui.BookCourseActivity
import com.evlarel.sesamefield.ui.BookDetailsActivity
import com.evlarel.sesamefield.ui.BookReportActivity
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.NoteBookActivity
import com.evlarel.sesamefield.utils.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/**
 * The first test's row count assumes the whole schedule fits across this 1600dp-wide screen.
 */
@Config(qualifiers = "w1600dp-h800dp")
class BookCourseTest : AppRun() {
    /** Home, then a tap on the first book (小王子). */
    private fun schedule(): BookCourseActivity {
        val home = open<HomeActivity>()
        val books = home.findViewById<ViewGroup>(R.id.main_book_rv)
        // Child 0 exists only once both books are laid out.
        idleUntil { books.childCount == 2 }
        books.getChildAt(0).performClick()
        val activity = open<BookCourseActivity>(shadowOf(home).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.book_course_rv)
        // Waiting for all items makes getChildAt(i) the row of adapter position i.
        idleUntil { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return activity
    }

    @Test
    fun coursesByStatusAndTheButtons() {
        login()
        val activity = schedule()
        assertEquals("《小王子》", activity.textOf(R.id.book_course_book_name))
        val rows = activity.findViewById<ViewGroup>(R.id.book_course_rv)
        val kinds = mapOf(R.id.book_course_item_name to "replay", R.id.course_live_title_tv to "live",
            R.id.course_wait_title_tv to "wait", R.id.course_unopened_title_tv to "unopened")
        // A row that contains none of the four ids makes first throw.
        val shown = (0 until rows.childCount).map { i -> kinds.entries.first { rows.getChildAt(i).findViewById<View>(it.key) != null }
            .let { it.value + ":" + rows.getChildAt(i).findViewById<TextView>(it.key).text } }
        // 1003 starts in 10 minutes: live on the server, a countdown in the app
        assertEquals(listOf("replay:初识小王子", "live:狐狸与玫瑰", "wait:回到星球", "unopened:读后分享"), shown)
        // Course 1003 is ten minutes less the elapsed time away, so 9 minutes and some seconds,
        // shown as 00 and 09: partial minutes are dropped.
        assertEquals(listOf("00", "09"), listOf(R.id.course_item_time_h, R.id.course_item_time_m)
            .map { rows.getChildAt(2).findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.book_course_report_btn).visibility)
        for ((button, target) in listOf(R.id.book_course_details_btn to BookDetailsActivity::class, R.id.book_course_notebook_btn to NoteBookActivity::class)) {
            activity.findViewById<View>(button).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            // Both pages get book id 101 under the extra "id".
            assertEquals(listOf(target.java.name, "101"), listOf(intent.component!!.className, intent.getStringExtra("id")))
        }
    }

    @Test
    fun fifteenMinuteRuleReportButtonAndReplayRow() {
        login()
        val activity = schedule()
        val now = System.currentTimeMillis()
        fun at(min: Int) = DateUtil.date2Str(Date(now + min * 60_000L), "yyyy-MM-dd HH:mm:ss")
        // The minutes become the item id, at(min) goes in the fifth place and a time an hour later
        // in the third.
        fun item(status: String, min: Int, practice: Int = 1) = BookCourseDetailsBeanItem("c", "", at(min + 60), "$min", at(min), status, "1", "", practice)
        // live in 20, 14 and -5 minutes; a replay without playback, notes or practice
        val items = BookCourseDetailsBean().apply { addAll(listOf(item("2", 20), item("2", 14), item("2", -5), item("1", -90, 0))) }
        activity.setBookCourseData(BookCourseDate(items, "", "", 1))
        // Statuses change in the passed list itself. A course 20 minutes ahead keeps "2", one 14
        // minutes ahead becomes wait "3", and one that began five minutes ago keeps "2", so the
        // cut lies between 14 and 20 minutes.
        assertEquals(listOf("2", "3", "2", "1"), items.map { it.status })
        // Unlike the server's courses, these items make the report button show.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.book_course_report_btn).visibility)
        activity.findViewById<View>(R.id.book_course_report_btn).performClick()
        assertEquals(BookReportActivity::class.java.name, next(activity))

        val rows = activity.findViewById<RecyclerView>(R.id.book_course_rv)
        idleUntil { rows.childCount == 4 }
        val replay = rows.getChildAt(3)
        assertEquals(View.GONE, replay.findViewById<View>(R.id.replay_book_layout).visibility)
        replay.findViewById<View>(R.id.replay_play_btn).performClick()
        // Without a playback address the play button only toasts that the replay isn't generated
        // yet.
        assertEquals("直播回放暂未生成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun waitRowsCountDownTheirOwnCourseAndStopWithTheScreen() {
        login()
        // Built directly rather than through home, so the test keeps the controller and can
        // destroy the screen.
        val screen = Robolectric.buildActivity(BookCourseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BookCourseActivity::class.java).putExtra("id", "101").putExtra("bookName", "小王子")).setup()
        val rows = screen.get().findViewById<RecyclerView>(R.id.book_course_rv)
        idleUntil { rows.adapter != null }
        val now = System.currentTimeMillis()
        fun at(min: Int) = DateUtil.date2Str(Date(now + min * 60_000L), "yyyy-MM-dd HH:mm:ss")
        // 30 wait rows: the first started a minute ago, then 19 with 5 minutes to go and 10 with 60
        val items = BookCourseDetailsBean().apply { addAll((0 until 30).map {
            // All rows come in as wait "3": item 0 started a minute ago, items 1 to 19 start in
            // five minutes and 20 to 29 in an hour.
            BookCourseDetailsBeanItem("c", "", at(120), "$it", at(if (it == 0) -1 else if (it < 20) 5 else 60), "3", "1", "", 1) }) }
        screen.get().setBookCourseData(BookCourseDate(items, "", "", 1))
        // A wait row whose start has passed is bound as a live row.
        assertNotNull(rows.item(0).findViewById(R.id.course_live_title_tv))
        repeat(100) { rows.scrollBy(100, 0) } // to the end: far rows rebound in holders of near ones
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        for (row in (0 until rows.childCount).map { rows.getChildAt(it) }) {
            val near = rows.getChildAdapterPosition(row) < 20
            val icon = row.findViewById<ImageView>(R.id.wait_icon)
            // Five minutes less two seconds reads 04, and an hour less two seconds reads 59. Only
            // near rows carry the wait icon and its listener, so a rebound holder keeps nothing of
            // its earlier course.
            assertEquals(listOf(if (near) "04" else "59", near, near),
                listOf(row.findViewById<TextView>(R.id.course_item_time_m).text.toString(), icon.drawable != null, icon.hasOnClickListeners()))
        }
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6)) // no countdown runs on after the screen is closed
        // Only item 0 reads "2". The five-minute items still read "3" after six minutes, so no
        // countdown changed the shared items once the screen was gone.
        assertEquals(listOf("0"), items.filter { it.status == "2" }.map { it.id })
    }
}
