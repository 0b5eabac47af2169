/*
 * Shows a list of recorded notes, each row with a play/stop button, a seek bar and a duration
 * label, and plays one note at a time through a single shared MediaPlayer. Tapping a stopped row
 * tells the listener, shows a loading GIF, resets the player and prepares the note's source in the
 * background. Once it is prepared, the item is marked playing, playback starts and a countdown
 * timer moves the seek bar. Tapping a playing row cancels the timer and stops the player. Playing
 * state lives in each NoteContent's isPlaying flag, so rebinding redraws whatever the data says.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.NoteContent

class NotesBookVoiceAdapter(context: Context, list: List<NoteContent>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context
    /**
     * One player serves every row, so starting a note resets whatever was playing before.
     */
    private val mediaPlayer: MediaPlayer
    /**
     * Holds the timer last created by startCountDown; notifyItem and the stop branch cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    var list: List<NoteContent>
    private lateinit var listener: ItemClickListener

    interface ItemClickListener {
        fun onVoiceClickListener(position: Int)
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * The timer, if one has been started, is stopped before the row is rebound.
     */
    fun notifyItem(position: Int) {
        countDownTimer?.cancel()
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    init {
        this.context = context
        this.list = list
        mediaPlayer = MediaPlayer()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(View.inflate(context, R.layout.item_notes_book_voice, null))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var seekBar = holder.itemView.findViewById<SeekBar>(R.id.learn_voice_seek)
        var time = holder.itemView.findViewById<TextView>(R.id.item_read_voice_time_tv)
        time.text = list[position].audioSize.toString() + "s"

        var voiceStart = holder.itemView.findViewById<ImageView>(R.id.item_read_voice_btn)
        // The bar's maximum is one second longer than the clip, to match the countdown length; for
        // audioSize 5 the max is 6 and the timer runs 6000 ms.
        seekBar.max = list[position].audioSize + 1
        if (list[position].isPlaying) {
            Log.e("play", "播放状态")
            voiceStart.setImageResource(R.mipmap.voice_stop_icon)
        } else {
            Log.e("play", "暂停状态")
            voiceStart.setImageResource(R.mipmap.voice_play_icon)
            // Rows are recycled, so a paused row clears any progress left over from another item.
            seekBar.progress = 0
        }
        voiceStart.setOnClickListener(View.OnClickListener {
            if (!list[position].isPlaying) {
                listener.onVoiceClickListener(position)
                Glide.with(context)
                    .asGif()
                    .load(R.mipmap.voice_loding)
                    .into(voiceStart)

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // reset puts the player back to idle, so setDataSource can be called again
                // whatever state the last note left it in.
                mediaPlayer.reset()
                mediaPlayer.setDataSource(list[position].noteContent)
                // prepareAsync returns at once, and playback starts only in the prepared callback
                // below.
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                    list[position].isPlaying = true
                    mediaPlayer.start()
                    voiceStart.setImageResource(R.mipmap.voice_stop_icon)
                    startCountDown(((list[position].audioSize + 1) * 1000).toLong(), seekBar)
                })
            } else {
                countDownTimer!!.cancel()
                list[position].isPlaying = false
                mediaPlayer.stop()
                voiceStart.setImageResource(R.mipmap.voice_play_icon)
            }

            // The completion listener is replaced on each tap, so only the row tapped last gets
            // its icon and flag reset when playback ends.
            mediaPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                voiceStart.setImageResource(R.mipmap.voice_play_icon)
                list[position].isPlaying = false
            })
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun startCountDown(time: Long, seekBar: SeekBar) {
        /**
         * Ticks come every tenth of the duration; for 6000 ms that is every 600 ms.
         */
        countDownTimer = object : CountDownTimer(time, time / 10) {
            override fun onTick(millisUntilFinished: Long) {
                val second = (millisUntilFinished / 1000).toInt()
                // Progress is total seconds minus whole seconds left; with 6000 ms total and 3400
                // ms left, that gives 6 − 3 = 3.
                seekBar.progress = (time / 1000).toInt() - second
            }

            override fun onFinish() {}
        }.start()
    }

    fun release() {
        mediaPlayer.release()
    }
}
