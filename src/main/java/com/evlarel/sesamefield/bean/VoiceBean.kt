package com.evlarel.sesamefield.bean

/**
 * 音频
 */
data class VoiceBean(

    val path: String,
    val time: String,
    val isNetWork: Boolean,//本地or网络
    var isPlaying: Boolean = false//是否正在播放

)
