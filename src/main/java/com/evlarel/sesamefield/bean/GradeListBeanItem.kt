/*
 * One grade's id and name; equality compares both fields.
 */
package com.evlarel.sesamefield.bean

data class GradeListBeanItem(
    val id: String,
    val name: String
)
