/*
 * Holds one grade's name and id as non-null Strings.
 */
package com.evlarel.sesamefield.bean

data class UserGradeBean(
    val name: String,
    val id: String
)
