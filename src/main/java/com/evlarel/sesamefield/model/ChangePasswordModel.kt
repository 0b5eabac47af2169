/*
 * Network access for the password reset flow. sendSmsVerificationCode maps to
 * RetrofitClient.getSmsMessage with phone and type in that order. forgetPassWord sends its
 * RequestLoginBean as is. Both return EmptyBean responses.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.ChangePasswordController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class ChangePasswordModel:ChangePasswordController.Model {
    override fun sendSmsVerificationCode(phone: String, type: String): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().getSmsMessage(phone, type)
    }

    override fun forgetPassWord(json: RequestLoginBean): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().forgetPassWord(json)
    }


}
