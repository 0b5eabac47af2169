/*
 * Describes one detail entry of a practice record; only detailsUrl is non-null.
 */
package com.evlarel.sesamefield.bean

data class listRecordDetail(
    val practiceRecordId: String?,
    val detailsUrl: String,
    val createTime: String?,
    val detailsType: String?
)
