/*
 * Carries a smaller set of profile fields than UserInfoBean, none of them nullable.
 */
package com.evlarel.sesamefield.bean

data class UserInfoBeans(
    val avatar: String,
    val birthday: String,
    val gradeId: String,
    val nickName: String,
    val sex: String
)
