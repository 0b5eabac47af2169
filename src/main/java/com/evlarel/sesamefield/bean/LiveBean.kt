/*
 * Immutable holder for one live entry's fields, all kept as non-null strings.
 */
package com.evlarel.sesamefield.bean

data class LiveBean(
    val student_code: String,
    val serial: String,
    val group_id: String,
    val avatar: String,
    val user_id: String,
    val nick_name: String,
    val sign: String,
    val type: String
)
