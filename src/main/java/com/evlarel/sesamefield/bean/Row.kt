/*
 * Holds one listed entry, including nested Expand and Picture lists.
 */
package com.evlarel.sesamefield.bean

/**
 * Only isStar is mutable, and changing it changes the generated equals and hashCode results.
 */
data class Row(
    val audioType: String,
    val avatar: String,
    val bookName: String,
    val circleId: String,
    val circleType: String,
    val createTime: String,
    val expandList: List<Expand>,
    val imgType: String,
    val courseId: String,
    var isStar: Boolean,
    val nickName: String,
    val pictureList: List<Picture>,
    val practiceId: String,
    val practiceName: String,
    val score: Int,
    val starNum: String,
    val teacherComment: String
)
