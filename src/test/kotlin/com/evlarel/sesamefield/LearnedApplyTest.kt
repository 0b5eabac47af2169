/*
 * Tests the practice hand-in page: picked photos or a video are uploaded and submitted, the result
 * is read back from the server through the API, and the page reloads and previews it. practice
 * opens a course page and waits for its book name, and details reads the server's record. shown
 * reads the grid adapter's data, and preview taps the first grid item. Other tests cover editing
 * an evaluated practice, a file without an extension, and failures that must still end the loading
 * dialog.
 */
package com.evlarel.sesamefield

import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.adapter.Learn2PractiseAdapter
import com.evlarel.sesamefield.bean.RequestCircleShareBean
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.LearnedApplyActivity
import com.luck.picture.lib.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LearnedApplyTest : AppRun() {
    /**
     * A filled book name means the practice details have loaded.
     */
    private fun practice(id: String) = course<LearnedApplyActivity>(id).also { a -> idleUntil { a.findViewById<TextView>(R.id.book_name_tv).text.isNotEmpty() } }

    private fun details(id: String = "1001") = RetrofitClient.getInstance().getPracticeDetails(id).blockingFirst().data
    private fun grid(a: LearnedApplyActivity) = a.findViewById<RecyclerView>(R.id.learn_apply_rv)
    private fun shown(a: LearnedApplyActivity) = (grid(a).adapter as Learn2PractiseAdapter).getData()

    /** Taps the grid's first item; returns the page the preview started (it must be declared). */
    private fun preview(a: LearnedApplyActivity): String? {
        tapPicker(grid(a).item(0).findViewById(R.id.learn_apply_iv))
        val intent = shadowOf(a).nextStartedActivity
        assertNotNull(a.packageManager.resolveActivity(intent, 0))
        return intent.component?.className
    }

    @Test
    fun photosAreUploadedHandedInAndPreviewed() {
        login()
        val a = practice("1001")
        assertEquals("画出你的星球", a.findViewById<TextView>(R.id.book_name_tv).text.toString())
        tapPicker(a.findViewById(R.id.image_add_iv))
        pick("image/jpeg", "t4-p1.jpg", "t4-p2.jpg")
        submit(a, R.id.learned_apply_btn)
        val d = details()
        val urls = d.listRecordDetails!!.map { it.detailsUrl }
        // Record status "1", details type "0" for pictures and isStudy "1".
        assertEquals(listOf("1", "0", "1"), listOf(d.practiceRecordStatus, d.detailsType, d.isStudy))
        // Each URL's last segment must name a file the server received.
        urls.forEach { assertNotNull(server.file(it.substringAfterLast('/'))) }
        idleUntil { shown(a) == urls } // reloaded after the submit
        assertEquals(PictureExternalPreviewActivity::class.java.name, preview(a))
    }

    @Test
    fun videoIsHandedInToTheCircleAndHandedInAgainWithoutUpload() {
        login()
        val a = practice("1001")
        tapPicker(a.findViewById(R.id.image_add_iv))
        val video = pick("video/mp4", "t4-v.mp4").single()
        submit(a, R.id.learned_apply_btn)
        val url = details().detailsUrl!!
        // Details type "1" marks a video.
        assertEquals("1", details().detailsType)
        val mine = { RetrofitClient.getInstance().getCircleShare(RequestCircleShareBean("2", "", "1", "9", "2")).blockingFirst().data.rows.filter { it.courseId == "1001" } }
        // The circle post of course 1001 has imgType "1" and the video URL as its first picture.
        assertEquals(listOf("1" to url), mine().map { it.imgType to it.pictureList[0].img })
        video.delete() // uploading it again would fail
        idleUntil { shown(a) == listOf(url) }
        assertEquals(PictureVideoPlayActivity::class.java.name, preview(a))
        // Enters edit mode, then clears the circle box.
        a.tapOn(R.id.edit_image_iv)
        a.tapOn(R.id.add_moments_CB) // out of the circle
        submit(a, R.id.learned_apply_btn) // nothing local: submitted directly
        // The URL stays the same, isStudy turns "0" now that the practice has left the circle, and
        // its post is gone.
        assertEquals(listOf(url, "0"), listOf(details().detailsUrl, details().isStudy))
        assertEquals(0, mine().size)
    }

    @Test
    fun evaluatedPracticeShowsTheTeachersEvaluationAndCanBeEditedAndHandedInAgain() {
        login()
        val a = practice("2001")
        // For an evaluated practice, the hand-in button first shows the teacher's comment and
        // rating.
        a.tapOn(R.id.learned_apply_btn)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("讲得很生动", dialog.findViewById<TextView>(R.id.teacher_comments_tv).text.toString())
        assertEquals(4f, dialog.findViewById<RatingBar>(R.id.teacher_rating_rb).rating)
        dialog.dismiss()
        a.tapOn(R.id.edit_image_iv)
        // Deleting the first picture in edit mode leaves only the second URL.
        grid(a).item(0).findViewById<View>(R.id.learn_apply_delete_iv).performClick()
        submit(a, R.id.learned_apply_btn)
        assertEquals(listOf("https://files.example/practice-5002-2.jpg"), details("2001").listRecordDetails!!.map { it.detailsUrl })
    }

    @Test
    fun fileWithoutExtensionIsHandedIn() {
        login()
        val a = practice("1001")
        tapPicker(a.findViewById(R.id.image_add_iv))
        pick("image/jpeg", "t4-noext")
        submit(a, R.id.learned_apply_btn)
        // A file without an extension still becomes one record.
        assertEquals(1, details().listRecordDetails!!.size)
    }

    @Test
    fun failedUploadOrUnreachableServerEndsTheLoading() {
        login()
        val a = practice("1001")
        tapPicker(a.findViewById(R.id.image_add_iv))
        pick("image/jpeg", "t4-f.jpg")
        System.setProperty("sesamefield.upload_url", "http://127.0.0.1:1/upload") // upload host unreachable
        assertEquals("上传失败", toastAfter { a.tapOn(R.id.learned_apply_btn) })
        // The upload failure toasts and closes the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // With the server stopped, the loading must still end, both for the hand-in and for
        // reopening the page.
        server.stop()
        a.tapOn(R.id.learned_apply_btn) // no token to be had
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        course<LearnedApplyActivity>("1001") // nor the practice
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }
}
