/*
 * Flat note record in which every field, including content and audio size, is a String.
 */
package com.evlarel.sesamefield.bean

data class NotesDateBean(
    val audioSize: String,
    val bookId: String,
    val courseId: String,
    val noteId: String,
    val grade: String,
    val isStudy: String,
    val noteContent: String,
    val noteType: String,
    val roteDetailsImgs: String
)
