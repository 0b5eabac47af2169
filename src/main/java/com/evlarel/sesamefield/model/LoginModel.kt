/*
 * Login model that forwards to RetrofitClient and holds no state. smsMessageLogin and userLogin
 * both take a RequestLoginBean and yield a UserLoginBean. sendSmsVerificationCode requests a code
 * through getSmsMessage, and getUserInfo loads the profile. Nothing here enforces an order, such
 * as requesting a code before calling smsMessageLogin.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserLoginBean
import com.evlarel.sesamefield.controller.LoginController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class LoginModel:LoginController.Model {
    override fun getUserInfo(): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitClient.getInstance().getUserInfo()
    }

    override fun smsMessageLogin(messageLoginBean: RequestLoginBean): Observable<BaseResponse<UserLoginBean>> {
        return RetrofitClient.getInstance().smsMessageLogin(messageLoginBean)
    }

    override fun sendSmsVerificationCode(phone: String, type: String): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().getSmsMessage(phone, type)
    }

   override fun userLogin(requestLoginBean:RequestLoginBean):Observable<BaseResponse<UserLoginBean>>{
        return RetrofitClient.getInstance().userLogin(requestLoginBean)
    }
}
