/*
 * Declares the contract for setting a first password and for logging out, each with its own View
 * callback.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean

import io.reactivex.Observable

class SetPassWordController {
    interface View : BaseView {
        fun setPassWordSuccess()
        fun loginOut()
    }

    interface Presenter {
        fun firstPassword(json: RequestLoginBean,)
        fun loginOut()
    }

    interface Model : BaseModel {
        /**
         * Both calls return EmptyBean, so the only result is whether each call succeeded.
         */
        fun firstPassword(json: RequestLoginBean,): Observable<BaseResponse<EmptyBean>>
        fun loginOut(): Observable<BaseResponse<EmptyBean>>
    }
}
