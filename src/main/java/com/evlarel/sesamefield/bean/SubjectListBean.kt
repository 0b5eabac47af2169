/*
 * Pairs an id with start and end times, kept as Strings.
 */
package com.evlarel.sesamefield.bean

data class SubjectListBean(
    val id: String,
    val startTime: String,
    val endTime: String
)
