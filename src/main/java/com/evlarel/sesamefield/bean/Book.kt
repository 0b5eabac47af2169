/*
 * Immutable record of one book with its subject, status and time window, all held as strings.
 */
package com.evlarel.sesamefield.bean

data class Book(
    val cover_img: String,
    val author: String,
    val book_id: String,
    val book_name: String,
    val end_time: String,
    val is_audition: String,
    val start_time: String,
    val status: String,
    val subject_id: String,
    val subject_name: String,
)
