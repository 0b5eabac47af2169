/*
 * Writes the signed-in user's profile and token into SPUtils storage under the keys from
 * Constants, with one put per field.
 */
package com.evlarel.sesamefield.config

import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.config.Constants.USER_INFO_AVATAR
import com.evlarel.sesamefield.config.Constants.USER_INFO_BIRTHDAY
import com.evlarel.sesamefield.config.Constants.USER_INFO_GRADE_ID
import com.evlarel.sesamefield.config.Constants.USER_INFO_GRADE_NAME
import com.evlarel.sesamefield.config.Constants.USER_INFO_ID
import com.evlarel.sesamefield.config.Constants.USER_INFO_PHONE_NUMBER
import com.evlarel.sesamefield.config.Constants.USER_INFO_SEX
import com.evlarel.sesamefield.config.Constants.USER_INFO_TOKEN
import com.evlarel.sesamefield.config.Constants.USER_INFO_USER_NAME
import com.evlarel.sesamefield.config.Constants.USER_INFO_USER_NICK_NAME
import com.evlarel.sesamefield.config.Constants.USER_INFO_USER_TYPE
import com.evlarel.sesamefield.utils.SPUtils

/**
 * The private constructor leaves the companion's functions as the only way in.
 */
class UserInfoUtils private constructor() {
    /* 单例 */
    companion object{
        /**
         * Every field is written on each call. The four nullable fields fall back to an empty
         * string, and userId is turned into text, so 42 is stored as "42".
         */
        fun saveUserInfo(userInfoBean: UserInfoBean) {
            SPUtils.getInstance().put(USER_INFO_ID, userInfoBean.userId.toString())
            SPUtils.getInstance().put(USER_INFO_USER_NAME, userInfoBean.userName)
            SPUtils.getInstance().put(USER_INFO_USER_NICK_NAME, userInfoBean.nickName?:"")
            SPUtils.getInstance().put(USER_INFO_AVATAR, userInfoBean.avatar)
            SPUtils.getInstance().put(USER_INFO_GRADE_ID, userInfoBean.gradeId?:"")
            SPUtils.getInstance().put(USER_INFO_GRADE_NAME, userInfoBean.gradeName?:"")
            SPUtils.getInstance().put(USER_INFO_SEX, userInfoBean.sex)
            SPUtils.getInstance().put(USER_INFO_PHONE_NUMBER, userInfoBean.phonenumber)
            SPUtils.getInstance().put(USER_INFO_USER_TYPE, userInfoBean.userType)
            SPUtils.getInstance().put(USER_INFO_BIRTHDAY, userInfoBean.birthday?:"")
        }

        /**
         * The token is saved apart from the profile, and saveUserInfo never writes
         * USER_INFO_TOKEN.
         */
        fun saveUserToken(token:String) {
            SPUtils.getInstance().put(USER_INFO_TOKEN, token)
        }
    }

}
