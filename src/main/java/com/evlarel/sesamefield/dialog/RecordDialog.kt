/*
 * Press-and-hold voice recorder in a full-screen dialog. A long press on the image starts an
 * AudioRecorder writing to fileName and starts a one-minute countdown, and the dialog closes on
 * finger release or when the minute runs out. Either way the countdown's onFinish stops the
 * recorder and dismisses, and the dismiss listener then cancels the timer and releases the
 * recorder. The recorder's completion callback forwards the path and the elapsed seconds kept in
 * audioRecorderSize to the RecordListener.
 */
package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.utils.AudioRecorder

/**
 * 录音弹框
 */
class RecordDialog(val context: Context,val fileName:String) {
    private val dialog = Dialog(context, R.style.dialogTransparent)
    private val audioRecordTool = AudioRecorder(fileName)
    private val view = View.inflate(context, R.layout.dialog_record, null)
    private val recordTime: Long = 1000*60 //定义最长的录音时长
    private var countDownTimer: CountDownTimer? = null
    private var audioRecorderSize = 0 //录音时长

    private lateinit var recordDialogTitle: TextView
    private lateinit var  recordDialogImg: ImageView

    init {
        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The recorder is prepared once here, before any long press can call start.
        audioRecordTool.createAudioRecord()
        audioRecordTool.setListener(object : AudioRecorder.RecordResultListener{
            override fun onRecordComplete(filepath: String) {
                listener.onRecordComplete(filepath,audioRecorderSize)
            }

        })
        recordDialogTitle = view.findViewById(R.id.record_dialog_title) //录音说话

        recordDialogImg = view.findViewById(R.id.record_dialog_img)
        recordDialogImg.setOnLongClickListener {
            audioRecordTool.start()
            startCountDown(recordTime)
            true
        }
        // Returning false leaves the event to the view, so its long-click detection still works. A
        // release before any long press finds no timer and only dismisses.
        recordDialogImg.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                countDownTimer?.onFinish()
                countDownTimer?.cancel()
                dialog.dismiss()
            }
            false
        }
        dialog.setOnDismissListener {
            countDownTimer?.cancel()
            audioRecordTool.release()
        }


    }
    /** 注册点击监听回调*/
    private lateinit var listener: RecordListener
    fun setListener(listener: RecordListener) {
        this.listener = listener
    }

    /** 录音回调 */
    interface RecordListener{
        fun onRecordComplete(path: String,time:Int) //录音完成，返回录音的本地路径

    }

    private fun startCountDown(time:Long){
        countDownTimer = object : CountDownTimer(time,1000){
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                recordDialogTitle.text = "" + seconds + "s"
                // Example: 45300 ms left gives 45, so the title reads "45s" and 15 seconds are
                // counted. The 60 here matches recordTime only while that stays one minute.
                audioRecorderSize = 60-seconds.toInt() //录音的时长
            }

            override fun onFinish() {
                audioRecordTool.stop()
                dialog.dismiss()
            }

        }
        countDownTimer!!.start()
    }

    fun show():RecordDialog{
        if (!dialog.isShowing) {
            dialog.show()
        }
        return this
    }
}
