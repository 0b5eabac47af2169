/*
 * Personal center model that wraps three RetrofitClient calls and keeps no local state.
 * getUserInfo reads the profile as UserInfoBean. editUserInfo sends a separate UserInfoBeans type
 * and gets an Int payload back. getQNToken returns a String token.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserInfoBeans
import com.evlarel.sesamefield.controller.PersonalCenterController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class PersonalCenterModel : PersonalCenterController.Model {
    override fun getUserInfo(): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitClient.getInstance().getUserInfo()
    }

    override fun editUserInfo(userInfoBeans: UserInfoBeans): Observable<BaseResponse<Int>> {
        return RetrofitClient.getInstance().editUserInfo(userInfoBeans)
    }

    override fun getQNToken(): Observable<BaseResponse<String>> {
        return RetrofitClient.getInstance().getQNToken()
    }

}
