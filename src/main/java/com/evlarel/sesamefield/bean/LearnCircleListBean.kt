package com.evlarel.sesamefield.bean

/**
 * 学习圈列表
 */
data class LearnCircleListBean(
    val rows: List<Row>,
    val total: Int
)
