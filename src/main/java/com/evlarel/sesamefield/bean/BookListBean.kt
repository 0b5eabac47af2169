package com.evlarel.sesamefield.bean

/**
 * 预约课表信息
 */
data class BookListBean(
    /** 预约列表-books */
    val books: List<Book>,
    /**结束时间-endTime */
    val endTime: String,
    /**月份列表-month */
    val month: List<Month>,
    /**开始时间-startTime */
    val startTime: String,
    /**科目名字-subjectName */
    val subjectName: String
)
