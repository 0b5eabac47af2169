/*
 * Tests ReadNotesActivity for course 1001. It covers a text note with a photo and later edits of
 * it, recovery from a failed upload, recording up to three voice clips, and the teacher's comment.
 * notes opens the course page and returns only once read_notes_study is checked, and note fetches
 * the stored note from the API so each step can be checked against the server. Photos come in
 * through tapPicker and pick, and uploaded files are looked up on the test server by name. One
 * test switches the system property sesamefield.upload_url to an unreachable address and then back
 * to the server's address.
 */
package com.evlarel.sesamefield

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.adapter.ReadNotesVoiceAdapter
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.ReadNotesActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class ReadNotesTest : AppRun() {
    private fun notes() = course<ReadNotesActivity>("1001").also { a -> idleUntil { a.findViewById<CheckBox>(R.id.read_notes_study).isChecked } }

    private fun note() = RetrofitClient.getInstance().getNoteDetails("1001").blockingFirst().data
    private val cdn = "https://cdn.sample-files.example/"

    @Test
    fun textNoteIsUploadedSubmittedAndEditedWithoutUploadingAgain() {
        login()
        notes().let { a ->
            tapPicker(a.findViewById(R.id.read_notes_add_photo_btn))
            pick("image/jpeg", "t4-a.jpg")
            a.findViewById<EditText>(R.id.read_notes_ed).setText("狐狸说的话我记住了")
            submit(a, R.id.read_notes_btn)
            assertFalse(a.findViewById<EditText>(R.id.read_notes_ed).isEnabled)
        }
        val n = note()
        // A text note is stored with noteType "2" (the voice note below has "1"), along with
        // isFirst "1", the text and the photo's URL.
        assertEquals(listOf("1", "2", "狐狸说的话我记住了", cdn + "t4-a.jpg"),
            listOf(n.isFirst, n.noteType, n.noteContentList[0].noteContent, n.roteDetailsImgList[0].roteDetailsImg))
        assertNotNull(server.file("t4-a.jpg"))
        File(picked, "t4-a.jpg").delete() // uploading it again would fail
        // Reopening the page loads the submitted note back into the form.
        val a = notes()
        val text = a.findViewById<EditText>(R.id.read_notes_ed)
        assertEquals("狐狸说的话我记住了", text.text.toString())
        a.tapOn(R.id.read_notes_btn) // edit
        text.setText("第二次")
        submit(a, R.id.read_notes_btn) // nothing local: submitted directly
        assertEquals("第二次", note().noteContentList[0].noteContent)
        a.tapOn(R.id.read_notes_btn)
        tapPicker(a.findViewById<RecyclerView>(R.id.read_notes_rv).item(1)) // the grid's add tile
        pick("image/jpeg", "t4-b.jpg")
        // The assertion lists t4-a.jpg only once, so the first photo was not sent again.
        submit(a, R.id.read_notes_btn) // only the new photo is uploaded
        assertEquals(listOf(cdn + "t4-a.jpg", cdn + "t4-b.jpg"), note().roteDetailsImgList.map { it.roteDetailsImg })
        assertNotNull(server.file("t4-b.jpg"))
    }

    @Test
    fun failedUploadIsShownAndTheNextSubmitSendsEachPhotoOnce() {
        login()
        val a = notes()
        tapPicker(a.findViewById(R.id.read_notes_add_photo_btn))
        pick("image/jpeg", "t4-f.jpg")
        a.findViewById<EditText>(R.id.read_notes_ed).setText("玫瑰")
        System.setProperty("sesamefield.upload_url", "http://127.0.0.1:1/upload") // upload host unreachable
        assertEquals("上传失败", toastAfter { a.tapOn(R.id.read_notes_btn) })
        // After the failed upload, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        System.setProperty("sesamefield.upload_url", server.uploadUrl())
        // With the address restored, the resubmitted note holds the photo exactly once.
        submit(a, R.id.read_notes_btn)
        assertEquals(listOf(cdn + "t4-f.jpg"), note().roteDetailsImgList.map { it.roteDetailsImg })
        a.tapOn(R.id.read_notes_btn) // edit
        server.stop() // no token to be had
        a.tapOn(R.id.read_notes_btn)
        // Even with the server stopped, the tap must end with no dialog showing.
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    /**
     * Opens the recording dialog with the given button, long-presses the microphone, lets 3 s of
     * main-looper time pass, and ends the clip with an ACTION_UP touch.
     */
    private fun record(a: Activity, button: Int) {
        a.tapOn(button)
        val mic = ShadowDialog.getLatestDialog().findViewById<View>(R.id.record_dialog_img)
        mic.performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun voiceNoteOfAtMostThreeClipsIsUploadedAndSubmitted() {
        login()
        // Both permissions are granted up front, so the recording flow can go ahead in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val a = notes()
        val more = a.findViewById<View>(R.id.read_notes_voice_rv_btn)
        record(a, R.id.read_notes_voice_btn)
        record(a, R.id.read_notes_voice_rv_btn)
        record(a, R.id.read_notes_voice_rv_btn)
        // After three clips, the button for adding another clip is hidden.
        assertEquals(View.GONE, more.visibility)
        val rv = a.findViewById<RecyclerView>(R.id.read_notes_voice_rv)
        // The clip paths come from the voice adapter's list, in recording order.
        val voices = (rv.adapter as ReadNotesVoiceAdapter).list.map { File(it.path) }
        voices.forEach { // what the microphone would have written
            it.writeText("voice")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        }
        tapPicker(a.findViewById(R.id.read_notes_add_photo_btn))
        pick("image/png", "t4-voice.png")
        submit(a, R.id.read_notes_btn)
        val n = note()
        assertEquals("1", n.noteType)
        // Each clip is uploaded under its file name, and the note lists the clip URLs in recording
        // order.
        assertEquals(voices.map { cdn + it.name }, n.noteContentList.map { it.noteContent })
        voices.forEach { assertNotNull(server.file(it.name)) }
        a.tapOn(R.id.read_notes_btn) // edit: three clips, still no record button
        assertEquals(View.GONE, more.visibility)
        // Deleting one of the three clips brings the add button back.
        rv.item(0).findViewById<View>(R.id.item_read_delete_voice_btn).performClick()
        assertEquals(View.VISIBLE, more.visibility)
    }

    @Test
    fun commentedNoteShowsTheTeachersComment() {
        smsLogin("13800000003") // 小刚's note has a comment
        notes().tapOn(R.id.read_notes_btn)
        assertEquals("写得很用心！", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.teacher_comments_tv).text.toString())
    }
}
