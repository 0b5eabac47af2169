/*
 * Groups eight practice values, each a nullable String, so any of them may be absent.
 */
package com.evlarel.sesamefield.bean

data class RequestPracticeBean(
    val bookId: String?,
    val courseId: String?,
    val grade: String?,
    val isStudy: String?,
    val practiceId: String?,
    val practiceRecordId: String?,
    val practiceRecordUrl: String?,
    val practiceType: String?
)
