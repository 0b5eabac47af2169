/*
 * Model for setting a password, with logout also available. firstPassword routes to
 * RetrofitClient.firstSetPassWord with the RequestLoginBean unchanged. loginOut calls the same
 * client method SettingsModel uses. Both return EmptyBean responses.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.SetPassWordController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class SetPassWordModel:SetPassWordController.Model {
    override fun loginOut(): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().loginOut()
    }

    override fun firstPassword(json: RequestLoginBean): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().firstSetPassWord(json)
    }

}
