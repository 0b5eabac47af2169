/*
 * Sends password-reset and SMS verification-code requests through ChangePasswordModel and reports
 * the results to the attached View. Each request subscribes on the io scheduler and delivers on
 * the Android main thread. Each is bound to the view through bindAutoDispose, so the subscription
 * follows the view's lifecycle. Both methods dereference mView with !!, so they must be called
 * while a view is attached.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.ChangePasswordController
import com.evlarel.sesamefield.model.ChangePasswordModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePasswordPresenter :BasePresenter<ChangePasswordController.View>(),ChangePasswordController.Presenter{

    private val model :ChangePasswordController.Model = ChangePasswordModel()

    override fun forgetPassWord(json: RequestLoginBean) {

       // Only success reaches the view; the failure and completion handlers are empty, so a failed
       // reset leaves the screen unchanged.
       model.forgetPassWord(json).subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .`as`(mView!!.bindAutoDispose())
           .subscribe(object : SimpleObserver<EmptyBean>(){
               override fun onSuccess(response: EmptyBean) {
                   mView!!.changePassWordSuccess()
               }

               override fun onFailure(message: String?) {

               }

               override fun onCompletes() {

               }
           })

    }

    override fun sendSmsVerificationCode(phone: String,type :String) {
        // Local checks run before any network call. An empty phone, or one shorter than 11
        // characters, shows a toast and returns, so "1380013" (7 characters) never reaches the
        // model. Length is the only format check, and longer input passes.
        when {
            phone.isEmpty() -> {
                mView!!.showToast("手机号不能为空")
                return
            }
            phone.length < 11 -> {
                mView!!.showToast("手机号格式不正确")
                return
            }
            else -> {
                // The loading shown here is hidden only in onCompletes, not in the success or
                // failure handlers.
                mView!!.showLoading()

                model.sendSmsVerificationCode(phone,type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(mView!!.bindAutoDispose())
                    .subscribe(object :SimpleObserver<EmptyBean>(){
                        override fun onSuccess(response: EmptyBean) {
                             mView!!.sendSmsSuccess()
                        }

                        override fun onFailure(message: String?) {
                            mView!!.sendSmsFailure()
                        }

                        override fun onCompletes() {
                            mView!!.hideLoading()
                        }
                    })
            }
        }

    }

}
