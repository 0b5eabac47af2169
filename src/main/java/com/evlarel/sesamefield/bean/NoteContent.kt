/*
 * Note content item whose mutable isPlaying flag, default false, also affects equals and hashCode.
 */
package com.evlarel.sesamefield.bean

data class NoteContent(
    val audioSize: Int,
    val audioSort: String,
    val noteContent: String,
    val noteExpandId: String,
    val noteId: String,
    var isPlaying: Boolean = false // 添加播放状态属性
)
