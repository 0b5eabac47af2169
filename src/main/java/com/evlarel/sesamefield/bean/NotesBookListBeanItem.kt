/*
 * Holds one course's notebook entry: string ids, times and flags, an Int review score, and content
 * and image lists.
 */
package com.evlarel.sesamefield.bean

/**
 * Generated equals and hashCode compare all sixteen properties.
 */
data class NotesBookListBeanItem(
    val isFirst: String,
    val bookId: String,
    val courseId: String,
    val grade: String,
    val courseEndTime: String,
    val courseName: String,
    val courseStartTime: String,
    val courseOrderStr: String,
    val isStudy: String,
    val noteComment: String,
    val noteScore: Int, //点评分数
    val noteContentList: List<NoteContent>,
    val noteId: String,
    val noteType: String,
    val roteDetailsImgList: List<RoteDetailsImg>,
    val isEdit: String,
)
