/*
 * Shows a book's courses in a RecyclerView, picking one of four row layouts from each course's
 * status string: unopened, replay, live or waiting. getItemViewType turns the status into the view
 * type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts back by the
 * same status, so both must read the same value. Join and replay clicks go out through the
 * ItemClickListener given to setListener, which must be called before rows bind, while note and
 * practice clicks start activities directly. A waiting row runs a CountDownTimer kept on its
 * holder; when it ends it flips the shared course to live status and refreshes that row.
 */
package com.evlarel.sesamefield.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.BookCourseDetailsBean
import com.evlarel.sesamefield.ui.LearnedApplyActivity
import com.evlarel.sesamefield.ui.ReadNotesActivity
import com.evlarel.sesamefield.utils.DateUtil
import com.evlarel.sesamefield.utils.ToastUtils

/**
 * bookCourseList is read by position and also written to when a countdown ends, so the caller's
 * data changes while the adapter holds it.
 */
class BookCourseAdapter(
    val context: Context,
    val bookCourseList: BookCourseDetailsBean,
    val bookID: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replay rows read this while binding and the other rows read it when clicked, so reading it
     * before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ItemClickListener

    /**
     * Status values as they arrive in the course data; their integer forms, 0 to 3, also serve as
     * the view types.
     */
    companion object {
        const val TYPE_UNOPENED = "0";//不可观看
        const val TYPE_REPLAY = "1";//在线回放
        const val TYPE_LIVE = "2";//直播
        const val TYPE_WAIT = "3";//即将开课
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Join receives the course id; replay receives the playback address, and only when that
     * address is non-empty.
     */
    interface ItemClickListener {
        fun onJoinLiveRoomClickListener(id: String)
        fun onRePlayLiveRoomClickListener(path: String)
    }

    /**
     * Any view type other than 1, 2 or 3 falls back to the unopened layout, and that includes
     * statuses outside the four constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder;
        if (viewType == TYPE_REPLAY.toInt()) { // 直播结束 在线回放
            val view = View.inflate(context, R.layout.book_course_item_replay, null)
            holder = LiveReplayHolder(view)

        } else if (viewType == TYPE_LIVE.toInt()) { // 开始直播
            val view = View.inflate(context, R.layout.book_course_item_live, null)
            holder = LivePlayHolder(view)
        } else if (viewType == TYPE_WAIT.toInt()) { // 直播即将开始
            val view = View.inflate(context, R.layout.book_course_item_wait, null)
            holder = LiveWaitHolder(view)
        } else if (viewType == TYPE_UNOPENED.toInt()) { // 不可观看
            val view = View.inflate(context, R.layout.book_course_item_unopened, null)
            holder = LiveUnopenedHolder(view)
        } else {
            val view = View.inflate(context, R.layout.book_course_item_unopened, null)
            holder = LiveUnopenedHolder(view)
        }
        return holder
    }

    /**
     * Each cast matches because the holder was created from getItemViewType for the same status; a
     * status outside the four constants matches no branch here and its row is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (bookCourseList[position].status) {
            TYPE_REPLAY -> (holder as LiveReplayHolder).let {
                it.bind(context, bookCourseList, position, bookID, listener)
            }

            TYPE_LIVE -> (holder as LivePlayHolder).let {
                setLiveData(holder, position)
            }

            TYPE_WAIT -> (holder as LiveWaitHolder).let {
                setLiveWaitData(holder, position)
            }

            TYPE_UNOPENED -> (holder as LiveUnopenedHolder).bind(context, bookCourseList, position)
        }
    }

    /**
     * The row number is one-based; the date is the first 10 characters of start_time, the
     * yyyy-MM-dd part of the pattern used below, so start_time must be at least that long.
     */
    private fun setLiveData(livePlay: LivePlayHolder, position: Int) {
        livePlay.course_live_title_tv.text = bookCourseList[position].course_name
        livePlay.book_course_item_number_tv.text = (position + 1).toString()
        livePlay.course_item_time_tv.text =
            bookCourseList[position].start_time.substring(0, 10)
        // The click reads the list at click time, using the position captured when the row was
        // bound.
        livePlay.course_item_live_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onJoinLiveRoomClickListener(bookCourseList[position].id)
            }
        })
    }

    override fun getItemCount(): Int {
        return bookCourseList.size;
    }

    /**
     * Stops a waiting row's countdown when its holder leaves the screen, so ticks no longer write
     * into a holder reused for another row; the as? cast passes over the other holder types.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? LiveWaitHolder)?.downTimer?.cancel()
    }

    /**
     * status must parse as an integer, since toInt throws NumberFormatException otherwise; because
     * onFinish rewrites status, the type for a position can change from 3 to 2.
     */
    override fun getItemViewType(position: Int): Int {
        return bookCourseList[position].status.toInt();
    }

    /**
     * Fills the number, title and start date the same way setLiveData does for live rows.
     */
    class LiveUnopenedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val course_unopened_title_tv: TextView =
            itemView.findViewById(R.id.course_unopened_title_tv)
        private val book_course_item_number_tv: TextView =
            itemView.findViewById(R.id.book_course_item_number_tv)
        private val course_item_time_tv: TextView =
            itemView.findViewById(R.id.course_item_time_tv)

        fun bind(
            context: Context,
            bookCourseList: BookCourseDetailsBean,
            position: Int
        ) {
            course_unopened_title_tv.text = bookCourseList[position].course_name
            book_course_item_number_tv.text = (position + 1).toString()
            course_item_time_tv.text =
                bookCourseList[position].start_time.substring(0, 10)
        }
    }

    /**
     * Holds the playback button, the note and practice entries, their wrapper layout and the
     * divider between the entries.
     */
    class LiveReplayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val replayBookNoteBtn: TextView =
            itemView.findViewById(R.id.replay_book_note_btn)
        private val replayLearnedApplyBtn: TextView =
            itemView.findViewById(R.id.replay_learned_apply_btn)
        private val itemTitle: TextView =
            itemView.findViewById(R.id.book_course_item_name)
        private val replayEndTime: TextView =
            itemView.findViewById(R.id.course_item_time_tv)
        private val replay_book_note_btn: TextView =
            itemView.findViewById(R.id.replay_book_note_btn)
        private val replay_book_layout: LinearLayout =
            itemView.findViewById(R.id.replay_book_layout)
        private val replay_book_note_layout: LinearLayout =
            itemView.findViewById(R.id.replay_book_note_layout)
        private val replay_learned_apply_layout: LinearLayout =
            itemView.findViewById(R.id.replay_learned_apply_layout)
        private val replay_view: View =
            itemView.findViewById(R.id.replay_view)
        private val replay_play_btn: ImageView =
            itemView.findViewById(R.id.replay_play_btn)
        private val book_course_item_number_tv: TextView =
            itemView.findViewById(R.id.book_course_item_number_tv)

        fun bind(
            context: Context,
            bookCourseList: BookCourseDetailsBean,
            position: Int,
            bookID: String,
            listener: ItemClickListener
        ) {
            book_course_item_number_tv.text = (position + 1).toString()
            // An empty playback_address shows a toast instead of calling the listener.
            replay_play_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (bookCourseList[position].playback_address != "") {
                        listener.onRePlayLiveRoomClickListener(bookCourseList[position].playback_address)
                    } else {
                        ToastUtils.showToast("直播回放暂未生成")
                    }
                }
            })
            // noteStatus "1" hides the note entry along with the divider.
            if (bookCourseList[position].noteStatus == "1") {
                replay_book_note_layout.visibility = View.GONE
                replay_view.visibility = View.GONE
            } else {
                replay_book_note_layout.visibility = View.VISIBLE
                replay_view.visibility = View.VISIBLE
            }
            // This check runs after the note check, so the divider ends up following practice
            // alone; for example noteStatus "1" with practice 2 hides the note entry but shows the
            // divider and the practice entry.
            if (bookCourseList[position].practice == 0) {
                replay_view.visibility = View.GONE
                replay_learned_apply_layout.visibility = View.GONE
            } else {
                replay_view.visibility = View.VISIBLE
                replay_learned_apply_layout.visibility = View.VISIBLE
            }

            // The wrapper is hidden only when both entries are hidden, so an empty bar never
            // shows.
            if (replay_book_note_layout.visibility == View.GONE && replay_learned_apply_layout.visibility == View.GONE) {
                replay_book_layout.visibility = View.GONE
            } else {
                replay_book_layout.visibility = View.VISIBLE
            }
            // Replay rows show the date part of end_time, not start_time.
            replayEndTime.text =
                bookCourseList[position].end_time.substring(0, 10)
            itemTitle.text = bookCourseList[position].course_name
            // Click listeners are set again on every bind because the holder is reused for other
            // positions.
            replay_book_note_layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    context.startActivity(
                        Intent(context, ReadNotesActivity::class.java)
                            .putExtra("courseId", bookCourseList[position].id)
                            .putExtra("bookID", bookID)
                    )
                }
            })
            // Only courseId is passed here, while the notes screen also gets bookID.
            replay_learned_apply_layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(context, LearnedApplyActivity::class.java)
                    intent.putExtra("courseId", bookCourseList[position].id)
                    context.startActivity(intent)
                }
            })

        }
    }

    /**
     * Its fields are public because setLiveData in the adapter fills them; this holder has no bind
     * of its own.
     */
    class LivePlayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val course_live_title_tv: TextView = itemView.findViewById(R.id.course_live_title_tv)
        val course_item_time_tv: TextView = itemView.findViewById(R.id.course_item_time_tv)
        val book_course_item_number_tv: TextView =
            itemView.findViewById(R.id.book_course_item_number_tv)
        val course_item_live_btn: ImageView =
            itemView.findViewById(R.id.course_item_live_btn)
    }

    class LiveWaitHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val course_item_time_tv: TextView =
            itemView.findViewById(R.id.course_item_time_tv)
        internal val course_wait_title_tv: TextView =
            itemView.findViewById(R.id.course_wait_title_tv)
        internal val course_item_time_h: TextView =
            itemView.findViewById(R.id.course_item_time_h)
        internal val course_item_time_m: TextView =
            itemView.findViewById(R.id.course_item_time_m)
        internal val course_item_time_s: TextView =
            itemView.findViewById(R.id.course_item_time_s)
        val book_course_item_number_tv: TextView =
            itemView.findViewById(R.id.book_course_item_number_tv)
        val wait_icon: ImageView =
            itemView.findViewById(R.id.wait_icon)
        // The countdown of the row this holder shows; cancelled when the holder is rebound or recycled.
        var downTimer: CountDownTimer? = null

        fun bind(
            context: Context,
            bookCourseList: BookCourseDetailsBean,
            position: Int
        ) {
            course_item_time_tv.text = bookCourseList[position].course_name
            book_course_item_number_tv.text = (position + 1).toString()
        }
    }

    /**
     * Parses start_time into the time left until the course starts, clears what the previous row
     * left on the holder, then starts a countdown that redraws the clock every second.
     */
    private fun setLiveWaitData(liveWaitHolder: LiveWaitHolder, position: Int) {

        val date = DateUtil.str2Date(
            bookCourseList[position].start_time,
            "yyyy-MM-dd HH:mm:ss"
        )
        // This is zero or negative when the start time has already passed.
        val time: Long = date.time - System.currentTimeMillis();
        // The timer of the row this holder showed before stops, and the wait icon comes back
        // without a click handler.
        liveWaitHolder.downTimer?.cancel()
        liveWaitHolder.wait_icon.setImageDrawable(null)
        liveWaitHolder.wait_icon.setOnClickListener(null)
        // Ticks once per second and counts down to the course start.
        val downTimer = object : CountDownTimer(time, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Example: 5,025,000 ms left gives 5025 s, so h = 1, m = 83 - 60 = 23 and s = 5025
                // - 3600 - 1380 = 45, shown as 01:23:45.
                val h = (millisUntilFinished / 1000 / 60 / 60).toInt()
                val m = (millisUntilFinished / 1000 / 60 - 60 * h).toInt()
                val s = (millisUntilFinished / 1000 - 3600 * h - 60 * m).toInt()
                // Each field is padded to two digits; hours have no upper cap, so 30 hours left
                // shows as 30.
                if (h < 10) {
                    liveWaitHolder.course_item_time_h.text = "0$h"
                } else {
                    liveWaitHolder.course_item_time_h.text = h.toString()
                }
                if (m < 10) {
                    liveWaitHolder.course_item_time_m.text = "0$m"
                } else {
                    liveWaitHolder.course_item_time_m.text = m.toString()
                }
                if (s < 10) {
                    liveWaitHolder.course_item_time_s.text = "0$s"
                } else {
                    liveWaitHolder.course_item_time_s.text = s.toString()
                }
                // Under 15 minutes before the start, the icon turns into the live icon and joins
                // the room when clicked; each tick sets it again, which changes nothing once set.
                if (h == 0 && m < 15) {
                    liveWaitHolder.wait_icon.setImageResource(R.mipmap.course_live_icon)
                    liveWaitHolder.wait_icon.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            listener.onJoinLiveRoomClickListener(bookCourseList[position].id)
                        }
                    })

                }
            }

            override fun onFinish() {
                // Marks the course as live ("2" = TYPE_LIVE) in the shared list. notifyItemChanged
                // then asks getItemViewType again, so the row is rebuilt with the live layout and
                // holder. It is posted, since a timer that finishes at once does so inside the bind.
                bookCourseList[position].status = TYPE_LIVE
                liveWaitHolder.itemView.post { notifyItemChanged(position) }
            }
        }
        // start() returns the timer itself, which is kept so that onViewRecycled and the next bind
        // of this holder can cancel it.
        liveWaitHolder.downTimer = downTimer.start()
        // Waiting rows show the date part of end_time, although the countdown runs to start_time.
        liveWaitHolder.course_item_time_tv.text = bookCourseList[position].end_time.substring(0, 10)
        liveWaitHolder.course_wait_title_tv.text = bookCourseList[position].course_name
        liveWaitHolder.book_course_item_number_tv.text = (position + 1).toString()
    }

}
