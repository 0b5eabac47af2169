package com.evlarel.sesamefield.bean

/**
 * 预约详情
 */
data class BookDetailsBean(
    val msg:String?
)
