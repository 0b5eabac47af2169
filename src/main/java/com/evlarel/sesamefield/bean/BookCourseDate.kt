/*
 * Pairs a list of course detail items with start and end times and an integer report.
 */
package com.evlarel.sesamefield.bean

data class BookCourseDate(val data: BookCourseDetailsBean,  //数据集合
                              val startTime: String, //开始时间
                              val endTime: String,
                              val report:Int
)
