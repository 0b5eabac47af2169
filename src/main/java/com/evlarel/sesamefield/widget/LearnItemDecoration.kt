package com.evlarel.sesamefield.widget

/**
 * 学海领航（横向列表）的间距，与课程表相同。
 */
typealias LearnItemDecoration = CourseItemDecoration
