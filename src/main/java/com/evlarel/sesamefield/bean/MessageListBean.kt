/*
 * Pairs Message rows with a total count stored independently of rows.size.
 */
package com.evlarel.sesamefield.bean

data class MessageListBean(
    val rows: List<Message>,
    val total: Int
)
