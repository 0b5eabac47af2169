/*
 * Pairs an image string with its sort value, both kept as Strings.
 */
package com.evlarel.sesamefield.bean

data class Picture(
    val img: String,
    val sort: String
)
