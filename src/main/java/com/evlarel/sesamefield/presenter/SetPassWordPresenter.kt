/*
 * Sends the set-password screen's requests. Each method takes an Rx stream from the model, runs it
 * on the IO scheduler, observes it on the Android main thread and binds it to the view through
 * bindAutoDispose, so it is disposed with the view. Both methods dereference mView with !!, so
 * they must be called only while a view is attached.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.SetPassWordController
import com.evlarel.sesamefield.model.SetPassWordModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 类描述：设置密码
 */
class SetPassWordPresenter: BasePresenter<SetPassWordController.View>(),SetPassWordController.Presenter {

    /**
     * 首次设置密码
     */
    override fun firstPassword(json: RequestLoginBean) {
        model.firstPassword(json).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<EmptyBean>() {
            override fun onSuccess(response: EmptyBean) {
                // Only a successful response moves the view on; the empty onFailure leaves the
                // screen as it is.
                mView!!.setPassWordSuccess()
            }

            override fun onCompletes() {

            }

            override fun onFailure(message: String?) {

            }
        })
    }

    /**
     * 退出登录
     */
    override fun loginOut() {
        model.loginOut().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<EmptyBean>() {
                override fun onSuccess(response: EmptyBean) {
                }

                override fun onCompletes() {
                    // Logout reaches the view in onCompletes rather than onSuccess, so a failed
                    // request never calls mView.loginOut.
                    mView!!.loginOut()
                }

                override fun onFailure(message: String?) {

                }
            })
    }

    private val model: SetPassWordController.Model = SetPassWordModel()

}
