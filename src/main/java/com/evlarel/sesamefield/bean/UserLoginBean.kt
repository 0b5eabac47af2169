/*
 * Holds a login result: an access token with its integer expires_in, plus first and check values.
 */
package com.evlarel.sesamefield.bean

data class UserLoginBean(
    val expires_in: Int,
    val access_token: String,
    val first: Boolean,
    val check: String
)
