/*
 * Bundles code, username, password and platform, each a required non-null string.
 */
package com.evlarel.sesamefield.bean

data class RequestLoginBean(
    val code: String,
    val username: String,
    val password: String,
    val platform: String
)
