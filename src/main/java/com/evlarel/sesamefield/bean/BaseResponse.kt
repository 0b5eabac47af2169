package com.evlarel.sesamefield.bean

/**
 * The server's wrapper of every answer: code (200 ok, 400/500 with msg, 422 bad token, 432 no book), msg and data.
 */
data class BaseResponse<T>(
    val code: Int,
    val msg: String,
    val data: T
)
