/*
 * Declares the contract for sending an SMS code and submitting a forgotten-password reset as a
 * RequestLoginBean.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean

import io.reactivex.Observable

class ChangePasswordController {
    interface View : BaseView {
        fun showToast(msg: String)
        fun sendSmsSuccess()
        fun sendSmsFailure()
        fun changePassWordSuccess()
    }

    interface Presenter {
        fun sendSmsVerificationCode(phone: String, type: String)
        fun forgetPassWord(json: RequestLoginBean,)

    }

    interface Model : BaseModel {
        /**
         * Both calls carry an EmptyBean payload, so only success or failure is reported, through
         * sendSmsSuccess, sendSmsFailure and changePassWordSuccess.
         */
        fun sendSmsVerificationCode(phone: String, type: String): Observable<BaseResponse<EmptyBean>>
        fun forgetPassWord(json: RequestLoginBean,): Observable<BaseResponse<EmptyBean>>

    }
}
