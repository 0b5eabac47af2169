/*
 * Immutable record of one message; sendTime and status stay raw strings.
 */
package com.evlarel.sesamefield.bean

data class Message(
    val content: String,
    val id: String,
    val noticeId: String,
    val sendTime: String,
    val status: String,
    val subject: String,
    val title: String
)
