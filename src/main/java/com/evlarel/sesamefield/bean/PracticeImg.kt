/*
 * Pairs a practice detail URL with its type, both nullable strings.
 */
package com.evlarel.sesamefield.bean

data class PracticeImg(
    val practiceDetailsUrl: String?,
    val practiceDetailsType: String?
)
