/*
 * Tests the learning circle feed against posts handed in through the API: voice and video rows,
 * likes, previews, the grade and type filter, the second tab, leaving while loading, and holders
 * recycled across kinds. row finds the first post in circleList that matches a predicate, scrolls
 * to its index and returns the view there. circleList indexes therefore serve as adapter
 * positions, and the match must exist.
 */
package com.evlarel.sesamefield

import android.view.*
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.bean.*
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.*
import com.luck.picture.lib.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

class LearningCircleTest : AppRun() {
    private fun row(a: LearningCircleActivity, which: (Row) -> Boolean): View =
        a.findViewById<RecyclerView>(R.id.learning_rv).run { a.circleList.indexOfFirst(which).let { scrollToPosition(it); item(it) } }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun circleShowsPostsLikesFiltersAndPreviews() {
        login()
        val api = RetrofitClient.getInstance() // 小明 hands in a voice note and a video with isStudy "1"
        // Two audio URLs, comma separated with a trailing comma, give a voice note with two
        // recordings.
        api.subNotes(NotesDateBean("3,4,", "101", "1001", "", "3", "1", "https://x.example/a.m4a,https://x.example/b.m4a,", "1", "https://x.example/n.jpg,")).blockingFirst()
        api.subPractice(RequestPracticeBean("101", "1001", "3", "1", "7001", "", "https://x.example/v.mp4", "1")).blockingFirst()
        val a = open<LearningCircleActivity>()
        // Waits for both the feed's four posts and the six grades.
        idleUntil { a.circleList.size == 4 && a.grades.size == 6 }
        val voice = row(a) { it.audioType == "1" }.findViewById<RecyclerView>(R.id.learn_item_voice_rv)
        // The voice list shows both recordings, the first lasting "3s".
        assertEquals(listOf(View.VISIBLE, 2, "3s"), listOf(voice.visibility, voice.adapter!!.itemCount, text(voice.item(0), R.id.item_read_voice_time_tv)))
        val note = row(a) { it.circleId == "5001" }
        assertTrue(text(note, R.id.learn_item_context_tv).startsWith("我想说：小王子很孤单"))
        for (count in listOf("0", "1")) { // 小明 had liked it: unlike, then like again
            note.findViewById<View>(R.id.learn_item_star_iv).performClick()
            idleUntil { text(note, R.id.learn_star_num) == count }
        }
        // The picture list opens the picture preview, and the video icon opens the video player.
        tapPicker(row(a) { it.circleId == "5002" }.findViewById(R.id.learn_circle_image_list_btn))
        assertEquals(PictureExternalPreviewActivity::class.java.name, next(a))
        tapPicker(row(a) { it.imgType == "1" }.findViewById(R.id.learn_item_video_icon))
        assertEquals(PictureVideoPlayActivity::class.java.name, next(a))

        a.tapOn(R.id.learning_filter_btn) // all grades, notes only
        val filter = ShadowDialog.getLatestDialog()
        val grades = filter.findViewById<RecyclerView>(R.id.filter_rv)
        // Grade item 3 is "三年级", while item 0 stands for all grades.
        assertEquals("三年级", text(grades.item(3), R.id.filter_grade_item_tv))
        grades.item(0).findViewById<View>(R.id.filter_grade_item_tv).performClick()
        filter.findViewById<View>(R.id.filter_rb_two).performClick()
        filter.findViewById<View>(R.id.filter_btn).performClick()
        idleUntil { a.circleList.size == 2 }
        // Both remaining posts have circleType "1".
        assertEquals(listOf("1", "1"), a.circleList.map { it.circleType })

        val tabs = a.findViewById<ViewGroup>(R.id.tl_2).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick() // "我的"
        // The tab sets the adapter's isMy and leaves one post, the voice note, which opens
        // ReadNotesActivity.
        idleUntil { a.circleList.size == 1 && a.learningCircleAdapter!!.isMy }
        row(a) { it.audioType == "1" }.performClick()
        assertEquals(ReadNotesActivity::class.java.name, next(a))
    }

    @Test
    fun leavingAndComingBackWhileLoadingLeavesNoLoader() {
        login()
        val circle = Robolectric.buildActivity(LearningCircleActivity::class.java).create().start().resume() // the feed loads
        circle.pause().stop().restart().start().resume() // away and back before it came: it loads again
        // No loading dialog from either resume may stay showing.
        idleUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
    }

    @Test
    fun filterAndTabsCanBeUsedBeforeTheFirstFeedArrives() {
        login()
        val a = synchronized(server) { // the server answers nothing meanwhile
            open<LearningCircleActivity>().apply {
                tapOn(R.id.learning_filter_btn)
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.filter_btn).performClick()
                ((findViewById<ViewGroup>(R.id.tl_2).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
            }
        }
        // Once the server answers, the adapter is still created despite the earlier taps.
        idleUntil { a.learningCircleAdapter != null }
    }

    @Test
    fun recycledRowsShowOnlyTheirOwnPostAndLeaveWithoutPlaying() {
        login()
        ShadowMediaPlayer.setCreateListener { _, player -> player.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT } // strict, as on a device
        val a = open<LearningCircleActivity>()
        idleUntil { a.circleList.size == 2 }
        // a text note with a picture, a voice note, a video practice and a practice without pictures, in turn
        fun post(i: Int, kind: Int = i % 4) = Row(if (kind == 1) "1" else "2", "", "小王子", "$i", if (kind < 2) "1" else "2", "",
            listOf(Expand(3, "1", if (kind == 1) "https://x.example/$i.m4a" else "第${i}条", "", "", "1")), if (kind == 2) "1" else "0", "1001", false, "小明",
            if (kind % 2 == 0) listOf(Picture("https://x.example/$i.jpg", "1")) else emptyList(), "", "实践$i", 0, "0", "")
        a.setCircleData(LearnCircleListBean((0 until 24).map(::post), 24), false)
        val rv = a.findViewById<RecyclerView>(R.id.learning_rv)
        rv.item(0)
        repeat(200) { rv.scrollBy(100, 0) } // voice rows leave the screen, holders are rebound
        rv.item(23)
        // Odd positions hold kinds 1 and 3, which must show no text, no video icon and no photo,
        // so nothing from an earlier binding remains.
        val shown = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { rv.getChildAdapterPosition(it) % 2 == 1 }.map {
            listOf(it.findViewById<View>(R.id.learn_item_context_tv).visibility, it.findViewById<View>(R.id.learn_item_video_icon).visibility,
                it.findViewById<ImageView>(R.id.learn_item_photo_one).drawable) }
        assertEquals(shown.map { listOf(View.GONE, View.GONE, null) }, shown)
    }
}
