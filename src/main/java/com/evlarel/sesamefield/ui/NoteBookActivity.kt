/*
 * Loads the notes for the book whose id arrives in the launching intent and shows them as a
 * horizontal list that snaps one item at a time. initData starts the request, and the presenter
 * answers through setNotesBookData, which builds the adapter and routes its voice-click callback
 * to playVoice. One MediaPlayer plays every clip and is reset before each new path. onDestroy
 * releases the adapter and then the player.
 */
package com.evlarel.sesamefield.ui

import android.media.MediaPlayer
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.NoteBookAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.NotesBookListBean
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.controller.NoteBookController
import com.evlarel.sesamefield.presenter.NoteBookPresenter
import com.evlarel.sesamefield.utils.UIUtils
import com.evlarel.sesamefield.widget.NoteBookItemDecoration
import kotlinx.android.synthetic.main.activity_note_book.*

class NoteBookActivity : BaseActivity<NoteBookController.View, NoteBookPresenter>(), NoteBookController.View {
    private var noteBookAdapter: NoteBookAdapter? = null
    private var notesBookList: MutableList<NotesBookListBeanItem> = ArrayList()
    // Read on first use; if the "id" extra is missing, calling toString on null produces the text
    // "null", and that text is sent as the id.
    private val bookId: String by lazy { intent.getStringExtra("id").toString() }
    // Created with the activity and shared by every clip, so starting a new clip stops the one
    // before it.
    private val mediaPlayer = MediaPlayer()

    override fun createPresenter(): NoteBookPresenter {
        return NoteBookPresenter()
    }

    override fun initView() {
        // Stops each fling on a single item, so the list pages like a pager.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(note_book_rv)
        note_book_rv.addItemDecoration(NoteBookItemDecoration(UIUtils.dp2px(15), 3))
        note_book_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        app_back_btn.setOnClickListener {
            finish()
        }
    }


    override fun initData() {
        mPresenter!!.getNotesList(bookId)
    }

    override fun setNotesBookData(notesBookListBean: NotesBookListBean) {
        // Appends rather than replaces, so a second response would add to the items already in the
        // list.
        notesBookList.addAll(notesBookListBean)
        noteBookAdapter = NoteBookAdapter(this, notesBookList)
        note_book_rv.adapter = noteBookAdapter
        noteBookAdapter?.setListener(object : NoteBookAdapter.ItemClickListener {
            override fun onVoicePlayClickListener(path: String) {
                playVoice(path)
            }
        })
    }


    private fun playVoice(path: String) {
        // Returns the player to its idle state, which setDataSource requires even while an earlier
        // clip is playing.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(path)
        // playback may only begin once the asynchronous preparation has finished
        mediaPlayer.setOnPreparedListener { it.start() }
        // Returns at once; no sound plays until the prepared listener above starts playback.
        mediaPlayer.prepareAsync()
        Log.e("111", "222")
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_note_book
    }

    override fun onDestroy() {
        super.onDestroy()
        if (noteBookAdapter != null)
            noteBookAdapter!!.release()
        // After release the player cannot be used again, so it is freed here and not earlier.
        mediaPlayer.release()
    }
}
