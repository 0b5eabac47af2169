/*
 * Holds one practice's details, nesting lists of PracticeImg and listRecordDetail entries beside
 * flat course, book, timing and scoring fields.
 */
package com.evlarel.sesamefield.bean

/**
 * Every property except practiceRecordStatus is nullable, so only that one must be supplied;
 * times, counts and flags stay strings, while practiceScore is a Float.
 */
data class PracticeDetails(
    val isEdit: String?,
    val courseName: String?,
    val practiceName: String?,
    val practiceCount: String?,
    val practiceContent: String?,
    val practiceId: String?,
    val startTime: String?,
    val practiceStatus: String?,
    val endTime: String?,
    val bookName: String?,
    val bookId: String?,
    val commentStartTime: String?,
    val commentEndTime: String?,
    val createTime: String?,
    val detailsType: String?,
    val detailsUrl: String?,
    val listPracticeImg: List<PracticeImg>?,
    val listRecordDetails: List<listRecordDetail>?,
    val practiceRecordId: String?,
    val grade: String?,
    val practiceComment: String?,
    val practiceScore: Float?,
    val isStudy: String?,
    val commentTime: String?,
    val practiceRecordStatus: String
)
