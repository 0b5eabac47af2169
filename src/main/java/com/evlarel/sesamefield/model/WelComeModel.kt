/*
 * Welcome screen model that only loads the user profile. It returns RetrofitClient.getUserInfo's
 * Observable unchanged, the same call LoginModel and PersonalCenterModel make.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.controller.WelComeController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class WelComeModel:WelComeController.Model {
    override fun getUserInfo(): Observable<BaseResponse<UserInfoBean>> {
       return RetrofitClient.getInstance().getUserInfo()
    }
}
