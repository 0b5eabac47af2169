/*
 * Declares the contract for the profile screen: load the profile, get an upload token together
 * with an icon path, and save edits.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserInfoBeans

import io.reactivex.Observable

class PersonalCenterController {
    interface View : BaseView {
        /**
         * The Model's getQNToken takes no path, so the userIconPath given to the Presenter is
         * handed back here with the token.
         */
        fun getTokenSuccess(token: String, userIconPath: String)
        fun editInfoSuccess(userInfoBeans: UserInfoBean)
        fun editInfoFailure()

    }

    interface Presenter {
        fun getUserInfo()
        fun getQNToken(userIconPath: String)
        fun editUserInfo(userInfoBeans: UserInfoBeans)


    }

    interface Model : BaseModel {
        fun getUserInfo(): Observable<BaseResponse<UserInfoBean>>
        fun getQNToken(): Observable<BaseResponse<String>>
        /**
         * This yields an Int, while editInfoSuccess takes a UserInfoBean, so the View's bean is
         * not this response's payload.
         */
        fun editUserInfo(userInfoBeans: UserInfoBeans): Observable<BaseResponse<Int>>


    }
}
