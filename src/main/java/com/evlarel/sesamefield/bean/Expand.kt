/*
 * Note entry fields plus mutable isPlaying and progress, which default to false and 0.
 */
package com.evlarel.sesamefield.bean

data class Expand(
    val audioSize: Int,
    val audioSort: String,
    val noteContent: String,
    val noteExpandId: String,
    val noteId: String,
    val noteType: String,
    var isPlaying: Boolean = false,
    var progress: Int = 0
)
