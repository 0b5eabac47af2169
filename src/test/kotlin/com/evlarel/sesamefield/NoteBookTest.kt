/*
 * Exercises NoteBookActivity for book 101, with notes submitted through the API beforehand.
 * ShadowMediaPlayer gets a 3000 ms duration for clip URLs, so voice rows can show a length and
 * play. The tests read NoteBookAdapter's list to check the note order and each clip's isPlaying
 * flag. The second test collects every MediaPlayer the app creates and checks that all of them
 * reach END once the activity is destroyed.
 */
package com.evlarel.sesamefield

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.adapter.NoteBookAdapter
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.NoteBookActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The notebook of book 101 lists the notes handed in, and plays a voice note. */
class NoteBookTest : AppRun() {
    /**
     * Prefix of every clip and photo URL in the submitted notes, and the same strings are
     * registered with ShadowMediaPlayer.
     */
    private val cdn = "https://cdn.sample-files.example/"

    @Test
    fun listsNotesAndPlaysVoice() {
        login()
        val api = RetrofitClient.getInstance()
        // The first note carries two comma-terminated clip URLs and two photo URLs, and the second
        // carries plain text; they come back in course order 1001 then 1002.
        api.subNotes(NotesDateBean("3,5,", "101", "1001", "", "3", "1", "${cdn}a.amr,${cdn}b.amr,", "1", "${cdn}p1.jpg,${cdn}p2.jpg,")).blockingFirst()
        api.subNotes(NotesDateBean("", "101", "1002", "", "3", "0", "狐狸说：驯服就是建立联系。", "2", "")).blockingFirst()
        // MediaInfo(3000, 0) gives a 3000 ms clip with no preparation delay, which the row shows
        // as "3s". Only a.amr is registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${cdn}a.amr"), ShadowMediaPlayer.MediaInfo(3000, 0))

        val a = open<NoteBookActivity>(Intent(RuntimeEnvironment.getApplication(), NoteBookActivity::class.java).putExtra("id", "101"))
        val rv = a.findViewById<RecyclerView>(R.id.note_book_rv)
        // The outer list fills asynchronously, so the test waits for the first row to be bound.
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        val notes = (rv.adapter as NoteBookAdapter).list
        assertEquals(listOf("1001", "1002"), notes.map { it.courseId })

        val voice = rv.findViewHolderForAdapterPosition(0)!!.itemView
        val voices = voice.findViewById<RecyclerView>(R.id.note_book_item_rv)
        // A voice note shows its clip list and hides the text view.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(voices.visibility, voice.findViewById<View>(R.id.note_book_context).visibility))
        // node_book_rv holds the note's two photos.
        assertEquals(2, voice.findViewById<RecyclerView>(R.id.node_book_rv).adapter!!.itemCount)
        idleUntil { voices.findViewHolderForAdapterPosition(1) != null }
        val clip = voices.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("3s", clip.findViewById<TextView>(R.id.item_read_voice_time_tv).text.toString())

        clip.findViewById<View>(R.id.item_read_voice_btn).performClick()
        // Tapping play sets isPlaying on the clip's bean, which the test reads straight from the
        // adapter's list.
        idleUntil { notes[0].noteContentList[0].isPlaying }

        // The second row may not be bound until it is scrolled into view.
        rv.scrollToPosition(1)
        idleUntil { rv.findViewHolderForAdapterPosition(1) != null }
        val text = rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.note_book_context)
        assertEquals("狐狸说：驯服就是建立联系。", text.text.toString())
    }

    @Test
    fun voiceEntriesOfTwoNotesTakeTurnsAndEveryPlayerIsFreed() {
        login()
        val api = RetrofitClient.getInstance()
        api.subNotes(NotesDateBean("3,5,", "101", "1001", "", "3", "1", "${cdn}a.amr,${cdn}b.amr,", "1", "")).blockingFirst()
        api.subNotes(NotesDateBean("4,", "101", "1002", "", "3", "1", "${cdn}c.amr,", "1", "")).blockingFirst()
        for (clip in listOf("a", "b", "c")) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$cdn$clip.amr"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // The listener collects each shadow player when the app creates it, so the final check
        // also covers players the test never holds directly.
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        val screen = Robolectric.buildActivity(NoteBookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NoteBookActivity::class.java).putExtra("id", "101")).setup()
        val rv = screen.get().findViewById<RecyclerView>(R.id.note_book_rv)
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        val notes = (rv.adapter as NoteBookAdapter).list
        // Returns the play button of every clip in the given note; item(i) yields the row view at
        // position i.
        fun clips(note: Int) = rv.item(note).findViewById<RecyclerView>(R.id.note_book_item_rv).run { (0 until notes[note].noteContentList.size).map { item(it).findViewById<View>(R.id.item_read_voice_btn) } }
        clips(0).forEach { it.performClick() } // the second clip is tapped before the first is ready
        // After both taps, the last tapped clip is the one that ends up playing.
        idleUntil { notes[0].noteContentList[1].isPlaying }
        rv.scrollToPosition(1)
        clips(1)[0].performClick() // a clip of the other note
        idleUntil { notes[1].noteContentList[0].isPlaying }
        // Starting a clip of the second note leaves both clips of the first note stopped.
        assertEquals(listOf(false, false), notes[0].noteContentList.map { it.isPlaying })
        // Taking the activity through pause, stop and destroy must release every player, and any
        // player not in END appears in the failure message.
        screen.pause().stop().destroy()
        assertEquals(emptyList<ShadowMediaPlayer>(), players.filter { it.state != ShadowMediaPlayer.State.END })
    }
}
