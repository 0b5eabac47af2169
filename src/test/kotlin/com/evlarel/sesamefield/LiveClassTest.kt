/*
 * Tests entering a live room or a replay from the schedule of book 101. Each SDK entry point keeps
 * its last call in a static lastEnter field, which a test clears, triggers and then reads.
 * schedule logs in, opens the course screen and waits for row 1.
 */
package com.evlarel.sesamefield

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.InteractiveClassUI
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.BookCourseActivity
import com.hjq.permissions.Permission
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Joining a live class and watching a replay from the course schedule of book 101. */
class LiveClassTest : AppRun() {
    private val api get() = RetrofitClient.getInstance()

    private fun schedule(): BookCourseActivity {
        login()
        val app = RuntimeEnvironment.getApplication()
        val a = open<BookCourseActivity>(Intent(app, BookCourseActivity::class.java).putExtra("id", "101").putExtra("bookName", "小王子"))
        val rv = a.findViewById<RecyclerView>(R.id.book_course_rv)
        // Rows 0 and 1 are the ones tapped, so row 1 must be bound.
        idleUntil { rv.findViewHolderForAdapterPosition(1) != null }
        return a
    }

    private fun row(a: BookCourseActivity, i: Int) =
        a.findViewById<RecyclerView>(R.id.book_course_rv).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun liveButtonEntersTheRoomTheServerGave() {
        // Cleared so that a record from an earlier test can't pass.
        LiveSDKWithUI.lastEnter = null
        val a = schedule()
        row(a, 1).findViewById<View>(R.id.course_item_live_btn).performClick()   // 1002, live, room type 15
        idleUntil { LiveSDKWithUI.lastEnter != null }
        val room = api.getStudentRoom("1002").blockingFirst().data
        val e = LiveSDKWithUI.lastEnter
        // The room id, the sign from the student room, user number "1", the user's name and group
        // 2 must reach the SDK.
        assertEquals(listOf(21060101L, room.sign, "1", "小明", 2), listOf(e.roomId, e.sign, e.user.userNumber, e.user.userName, e.user.groupId))
    }

    @Test
    fun replayButtonOpensThePlaybackOfItsUrl() {
        PBRoomUI.lastEnter = null
        val a = schedule()
        // The phone state permission is granted before the replay starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.READ_PHONE_STATE)
        row(a, 0).findViewById<View>(R.id.replay_play_btn).performClick()      // 1001, ended
        // The expected values are the query parameters of the first course's playback address.
        val url = Uri.parse(api.getBookCourse("101").blockingFirst().data.data[0].playback_address)
        val e = PBRoomUI.lastEnter
        assertEquals(listOf("classid", "session_id", "token", "version").map { url.getQueryParameter(it) },
            listOf(e.classId, e.sessionId, e.token, e.version.toString()))
    }

    /** The room type picks the SDK entry; a course that isn't live is refused with the server's message. */
    @Test
    fun roomTypeBranchAndRefusal() {
        val a = schedule()
        val room = api.getStudentRoom("1002").blockingFirst().data
        // Loading is shown first, as the click does, and each copy of the room changes only its
        // type and group.
        val enter = { type: String -> a.showLoading(); a.joinStudentRoom(room.copy(type = type, group_id = "5")) }   // as the click does
        InteractiveClassUI.lastEnter = null
        // Type "3" goes to the small class entry.
        enter("3")
        val small = InteractiveClassUI.lastEnter
        assertEquals(listOf(21060101L, room.sign, "1"), listOf(small.roomId, small.sign, small.user.userNumber))
        enter("16")
        // Type "16" takes the live entry with group_id 5.
        assertEquals(5, LiveSDKWithUI.lastEnter.user.groupId)
        enter("2")
        // Type "2" also takes the live entry, but with group 0 despite group_id 5.
        assertEquals(listOf(room.sign, 0), listOf(LiveSDKWithUI.lastEnter.sign, LiveSDKWithUI.lastEnter.user.groupId))

        LiveSDKWithUI.lastEnter = null
        a.onJoinLiveRoomClickListener("1004")                                    // next week
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The server refuses with "直播尚未开始", and no room is entered.
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast())
        assertEquals(null, LiveSDKWithUI.lastEnter)
    }
}
