/*
 * Declares the contract for logging out from settings: one Presenter call, one Model request with
 * an EmptyBean payload, and one View callback.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean

import io.reactivex.Observable

class SettingsController {
    interface View : BaseView {
        fun loginOut()
    }

    interface Presenter {
        fun loginOut()
    }

    interface Model : BaseModel {
        fun loginOut(): Observable<BaseResponse<EmptyBean>>
    }
}
