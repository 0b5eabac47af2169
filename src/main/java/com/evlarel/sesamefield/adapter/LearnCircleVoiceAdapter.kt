/*
 * Shows voice-note rows, each with a play/stop button, a duration label and a seek bar. All rows
 * share one MediaPlayer and one CountDownTimer held by the adapter. Tapping a stopped row tells
 * the listener, shows a loading gif, then resets the player to that item's noteContent and
 * prepares it asynchronously. When preparation finishes, playback starts along with a countdown
 * that moves the seek bar. Each item's isPlaying and progress fields set the icon and seek bar
 * whenever the row is bound. After release() frees the player, reInit() must supply a new one
 * before playback can start again.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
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
import com.evlarel.sesamefield.bean.Expand

class LearnCircleVoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val context: Context
    var list: List<Expand>
    /**
     * One player serves every row, and a play tap calls reset() on it, so starting one item ends
     * whatever was loaded before.
     */
    private var mediaPlayer: MediaPlayer
    private var countDownTimer: CountDownTimer? = null
    /**
     * Being lateinit, setListener must be called before the first play tap, or onVoicePlayPosition
     * throws.
     */
    private lateinit var listener: ItemClickListener

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    constructor(
        context: Context,
        list: List<Expand>
    ) : super() {
        this.context = context
        this.list = list
        mediaPlayer = MediaPlayer()
    }


    interface ItemClickListener {
        fun onVoicePlayPosition(position: Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = View.inflate(context, R.layout.item_learn_circle_voice, null)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.item_read_voice_time_tv).text =
            list[position].audioSize.toString() + "s"
        val voice = view.findViewById<ImageView>(R.id.item_read_voice_btn)
        val voiceSeek: SeekBar = view.findViewById(R.id.learn_voice_seek)
        // Max is audioSize + 1 to match the (audioSize + 1) * 1000 ms countdown, so audioSize 5
        // gives max 6 and a 6000 ms timer that can fill the bar.
        voiceSeek.max = list[position].audioSize + 1
        if (list[position].isPlaying) {
            Log.e("play", "播放状态")
            voice.setImageResource(R.mipmap.voice_stop_icon)
            voiceSeek.progress = list[position].progress
        } else {
            Log.e("play", "暂停状态")
            voice.setImageResource(R.mipmap.voice_play_icon)
            voiceSeek.progress = list[position].progress
        }
        voice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (list[position].isPlaying) {
                    // The item was marked playing in onPrepared just before startCountDown ran, so
                    // the timer from that playback is the one cancelled here.
                    countDownTimer!!.cancel()
                    list[position].isPlaying = false
                    mediaPlayer.stop()
                    voice.setImageResource(R.mipmap.voice_play_icon)

                } else {
                    // The host is told before the shared player is reset, so it can update other
                    // rows first.
                    listener.onVoicePlayPosition(position)
                    Glide.with(context).asGif().load(R.mipmap.voice_loding).into(voice)
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(list[position].noteContent)
                    mediaPlayer.prepareAsync()
                    mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                        override fun onPrepared(mp: MediaPlayer?) {
                            list[position].isPlaying = true
                            mediaPlayer.start()
                            voice.setImageResource(R.mipmap.voice_stop_icon)

                            startCountDown(
                                ((list[position].audioSize + 1) * 1000).toLong(),
                                voiceSeek,
                                position
                            )
                        }

                    })
                }

                // This completion callback is registered again on every tap and replaces the
                // previous one. It clears the flag and icon but leaves the countdown running.
                mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer?) {
                        list[position].isPlaying = false
                        voice.setImageResource(R.mipmap.voice_play_icon)
                    }

                })
            }

        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    internal fun startCountDown(time: Long, seekBar: SeekBar, position: Int) {
        /**
         * The tick interval is a tenth of the total, so 6000 ms ticks every 600 ms.
         */
        countDownTimer = object : CountDownTimer(time, time / 10) {
            override fun onTick(millisUntilFinished: Long) {
                // Progress counts elapsed whole seconds, e.g. time 6000 and 4200 left gives second = 4
                // and progress 6 - 4 = 2.
                val second = (millisUntilFinished / 1000).toInt()
                seekBar.progress = (time / 1000).toInt() - second
            }

            // Nothing happens at the end, so the seek bar keeps the value from its last tick.
            override fun onFinish() {

            }
        }

        countDownTimer!!.start()


    }

    /**
     * A released MediaPlayer cannot be reused, so this must follow release() before the adapter
     * plays again.
     */
    fun reInit() {
        mediaPlayer = MediaPlayer()
    }

    fun release() {
        Log.e("shuaxin", "---------")
        countDownTimer?.cancel()
        // stop() throws on a player that is idle or still preparing, so only a playing one is
        // stopped before the release.
        if (mediaPlayer.isPlaying) mediaPlayer.stop()
        mediaPlayer.release()
        // Clearing every flag makes the redraw show all rows with the play icon.
        for (expand in list) {
            expand.isPlaying = false
        }
        notifyDataSetChanged()
    }

    fun notifyItem(position: Int) {
        Log.e("shuaxin", "-" + position)
        // The shared timer is cancelled first, so it stops updating the seek bar of a row that is
        // being redrawn.
        countDownTimer?.cancel()
        notifyItemChanged(position)
    }


}
