/*
 * Records microphone audio into an AAC .m4a file with MediaRecorder. Calls must go
 * createAudioRecord (configure and prepare), then start, stop and release. isRecording makes a
 * second start, or a stop with no start, do nothing. stop gives the file path to the listener only
 * when the recorder stops without an exception.
 */
package com.evlarel.sesamefield.utils

import android.media.MediaRecorder
import com.evlarel.sesamefield.app.SesameFieldApplication
import java.io.File

/**
 * 录音工具：用 MediaRecorder 把语音录成 AAC（.m4a）文件，放在应用的外部缓存目录（没有时用内部缓存目录），
 * 文件名取自 fileName；停止后把文件路径交给 RecordResultListener。
 */
class AudioRecorder(fileName: String) {

    private val context = SesameFieldApplication.context
    /**
     * The file is named once per instance, so each recording by the same AudioRecorder overwrites
     * the same file.
     */
    private val file = File(context.externalCacheDir ?: context.cacheDir, "$fileName.m4a")
    private var mediaRecorder: MediaRecorder? = null
    private var isRecording = false
    private var listener: RecordResultListener? = null

    /** 创建并准备录音器 */
    @Suppress("DEPRECATION")
    fun createAudioRecord() {
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, with prepare last.
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
        }
    }

    /** 开始录音 */
    fun start() {
        if (isRecording) return
        mediaRecorder?.start()
        isRecording = true
    }

    /** 停止录音，录好后回调文件路径 */
    fun stop() {
        if (!isRecording) return
        // The flag is cleared before stopping, so even a stop that throws leaves the recorder
        // marked as not recording.
        isRecording = false
        try {
            mediaRecorder?.stop()
        } catch (e: RuntimeException) {
            // 录音太短时 stop 会抛异常，文件里没有有效数据
            file.delete()
            // Returning here skips the listener, so no path is reported for the deleted file.
            return
        }
        listener?.onRecordComplete(file.absolutePath)
    }

    /** 释放录音器 */
    fun release() {
        mediaRecorder?.release()
        mediaRecorder = null
        isRecording = false
    }

    fun setListener(listener: RecordResultListener) {
        this.listener = listener
    }

    /** 录音完成回调 */
    interface RecordResultListener {
        fun onRecordComplete(filepath: String)
    }
}
