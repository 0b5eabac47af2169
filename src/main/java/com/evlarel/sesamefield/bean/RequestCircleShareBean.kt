/*
 * Groups flag, grade, paging and type values, all as required non-null strings.
 */
package com.evlarel.sesamefield.bean

data class RequestCircleShareBean(
    val flag: String,
    val gradeId: String,
    val pageNum: String,
    val pageSize: String,
    val type: String
)
