/*
 * Holds start and end times as raw strings; nothing checks their order.
 */
package com.evlarel.sesamefield.bean

data class Month(
    val endTime: String,
    val startTime: String
)
