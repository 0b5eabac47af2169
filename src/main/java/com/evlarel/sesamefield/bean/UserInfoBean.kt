/*
 * Holds one user's profile and account fields; grade, nickname and birthday may be null, while
 * loginDate, password and salt are typed Any.
 */
package com.evlarel.sesamefield.bean

/**
 * Generated equals, hashCode and copy cover all nineteen constructor properties.
 */
data class UserInfoBean(
    val avatar: String,
    val delFlag: String,
    val email: String,
    val gradeId: String?,
    val gradeName: String?,
    val loginDate: Any,
    val loginIp: String,
    val nickName: String?,
    val password: Any,
    val phonenumber: String,
    val salt: Any,
    val sex: String,
    val status: String,
    val userId: Long,
    val userName: String,
    val userType: String,
    val birthday: String?,
    val check: String,
    val first: Boolean
)
