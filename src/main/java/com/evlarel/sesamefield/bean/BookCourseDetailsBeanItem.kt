/*
 * Holds one booked course's times, states and playback address; only status is var, so it alone
 * can change after construction.
 */
package com.evlarel.sesamefield.bean

data class BookCourseDetailsBeanItem(
    val course_name: String,
    val currentTime: String,
    val end_time: String,
    val id: String,
    val start_time: String,
    /** 状态 */
    var status: String,
    /** noteStatus-笔记状态 */
    val noteStatus:String,
    /** 回放地址 playback_address */
    val playback_address:String,
    val practice: Int
)
