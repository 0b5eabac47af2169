/*
 * Binds each VoiceBean as a row with a duration label, a seek bar, a play/stop button and a delete
 * button, and plays clips through one MediaPlayer shared by every row. A play tap tells the
 * listener, shows a loading GIF, resets the player and prepares the bean's path asynchronously.
 * Once it is prepared, playback starts, the bean is marked playing and a CountDownTimer moves that
 * row's seek bar. Each bean's isPlaying flag is the shared state: binding reads it to pick the
 * icon, and stop, completion and delete change it.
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
import com.evlarel.sesamefield.bean.VoiceBean

/**
 * 描述     笔记阅读语音的适配器
 */
class ReadNotesVoiceAdapter(private val context: Context, var list: List<VoiceBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * lateinit, so reading it before setListener throws UninitializedPropertyAccessException;
     * setListener must be called before any play or delete tap.
     */
    private lateinit var listener: ItemClickListener

    //播放
    internal val mediaPlayer: MediaPlayer = MediaPlayer()

    //播放时间倒计时
    private var countDownTimer: CountDownTimer? = null

    //判断是否可以编辑
    private var isEdit = true

    /**
     * 设置点击回调
     */
    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(context, R.layout.item_read_notes_voice, null)
        return ViewHolder(view)
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //播放的时间
        val time: TextView = holder.itemView.findViewById(R.id.item_read_voice_time_tv)
        // time is a string of whole seconds, so "12" shows as "12s"; it is also parsed with toInt
        // below, which throws NumberFormatException unless it is a plain integer.
        time.text = list[position].time + "s"

        //SeekBar进度条
        val seekBar: SeekBar = holder.itemView.findViewById(R.id.read_notes_seekbar)
        // One more than the seconds, so time "12" gives max 13, the same count of seconds the
        // countdown runs for.
        seekBar.max = list[position].time.toInt() + 1

        //播放按钮
        val playImg: ImageView = holder.itemView.findViewById(R.id.item_read_voice_btn)

        //播放语音的状态
        //判断是否在播放语音
        if (list[position].isPlaying) {//播放状态时
            Log.e("play", "播放状态")
            playImg.setImageResource(R.mipmap.voice_stop_icon)
        } else {//暂停状态
            Log.e("play", "暂停状态")
            playImg.setImageResource(R.mipmap.voice_play_icon)
            // Rows that are not playing start from zero, so a recycled view does not keep another
            // row's progress.
            seekBar.progress = 0
        }
        playImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //判断是播放或暂停当前语音
                if (!list[position].isPlaying) {
                    listener.onVoicePlayClickListener(position)
                    //正在播放loading过度动画
                    Glide.with(context).asGif().load(R.mipmap.voice_loding).into(playImg)
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // reset puts the shared player back to idle, so setDataSource is allowed even
                    // after it played or stopped another clip.
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(list[position].path)//设置数据源
                    // Returns at once; playback only starts in the prepared listener below.
                    mediaPlayer.prepareAsync()//异步

                    //异步准备
                    mediaPlayer.setOnPreparedListener { mp ->
                        mediaPlayer.start() //开始播放
                        list[position].isPlaying = true
                        //更换播放图标
                        playImg.setImageResource(R.mipmap.voice_stop_icon)
                        //开始播放进度条倒计时
                        val countDownTime = (list[position].time.toInt() + 1) * 1000L
                        startCountDown(countDownTime, seekBar)
                    }
                } else {//暂停状态
                    //取消进度条
                    countDownTimer!!.cancel()
                    list[position].isPlaying = false
                    // stop leaves the player stopped, and the next play goes through reset and
                    // prepare again.
                    mediaPlayer.stop() //暂停播放

                    //更换暂停图标
                    playImg.setImageResource(R.mipmap.voice_play_icon)

                }

                //播放完成后的处理
                mediaPlayer.setOnCompletionListener {
                    //更换暂停图标
                    playImg.setImageResource(R.mipmap.voice_play_icon)
                    //设置状态
                    list[position].isPlaying = false
                }
            }
        })

        //删除语音按钮
        val delBtn:ImageView = holder.itemView.findViewById(R.id.item_read_delete_voice_btn)
        // Visibility is set only while binding, so a change made by setEditType shows only on rows
        // bound after it.
        if(isEdit) {
            delBtn.visibility = View.VISIBLE
        }else{
            delBtn.visibility = View.GONE
        }
        delBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                //删除前判断是否播放语音
                if(list[position].isPlaying) mediaPlayer.stop()
                // The adapter does not remove the item itself; the listener owns the list change
                // and the refresh.
                listener.onVoiceDeleteClickListener(position)
            }
        })
    }

    /**
     * 总数
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 倒计时
     */
    internal fun startCountDown(time: Long, seekBar: SeekBar) {
        // The tick interval is a tenth of the total, so 13000 ms ticks about every 1300 ms.
        countDownTimer = object : CountDownTimer(time, time / 10) {
            override fun onTick(millisUntilFinished: Long) {
                val second = (millisUntilFinished / 1000).toInt()
                // Progress is total seconds minus remaining whole seconds: with 13000 ms total and
                // 7800 ms left, second is 7 and progress is 13 - 7 = 6.
                seekBar.progress = (time/1000).toInt()-second

            }

            // The bar keeps its last tick value, and the icon is reset by the completion listener,
            // not here.
            override fun onFinish() {

            }
        }
        // The field holds only the most recently started timer, and that is the one the cancel
        // calls reach.
        countDownTimer!!.start()
    }

    /**
     * 设置是否可以编辑
     */
    fun setEditType(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    /**
     * 释放语音播放器
     */
    fun release(){
        // A released MediaPlayer cannot be used again, so this belongs in the owner's teardown.
        mediaPlayer.release()
    }

    /**
     * 取消倒计时并刷新指定条目
     */
    fun notifyItem(position:Int){
        // Needs a timer started by a prepared play, or the !! throws; rebinding the row then reads
        // isPlaying to choose its icon and progress.
        countDownTimer!!.cancel()
        notifyItemChanged(position)
    }


    /**
     * 自定义ViewHolder
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 语音播放与删除的点击回调
     */
    interface ItemClickListener {
        /**
         * Positions are the ones captured when the row was bound.
         */
        fun onVoicePlayClickListener(position: Int)
        fun onVoiceDeleteClickListener(position: Int)
    }
}
