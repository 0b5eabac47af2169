/*
 * Settings model with one request. loginOut calls RetrofitClient.loginOut and returns its
 * EmptyBean response Observable without mapping or local state.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.controller.SettingsController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class SettingsModel:SettingsController.Model {
    override fun loginOut(): Observable<BaseResponse<EmptyBean>> {
        return RetrofitClient.getInstance().loginOut()
    }

}
