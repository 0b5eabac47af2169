/*
 * Declares the contract for the welcome screen, where one profile request leads the View to start
 * login, open home, or start setting a password.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.UserInfoBean

import io.reactivex.Observable

class WelComeController {
    interface View : BaseView {
        fun startLogin()
        fun startHome()
        fun startSetPassWord(check: String)
    }

    interface Presenter {
        fun getUserInfo()
    }

    interface Model : BaseModel {
        fun getUserInfo()
                : Observable<BaseResponse<UserInfoBean>>
    }
}
