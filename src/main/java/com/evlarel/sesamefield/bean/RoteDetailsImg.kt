/*
 * Carries three non-null String values for one note image entry.
 */
package com.evlarel.sesamefield.bean

data class RoteDetailsImg(
    val createTime: String,
    val noteId: String,
    val roteDetailsImg: String
)
