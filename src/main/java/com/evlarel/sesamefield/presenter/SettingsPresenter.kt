/*
 * Logs the user out from the settings screen. The model's logout stream runs on the IO scheduler,
 * is observed on the main thread and is disposed with the view through bindAutoDispose.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.controller.SettingsController
import com.evlarel.sesamefield.model.SettingsModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingsPresenter : BasePresenter<SettingsController.View>(), SettingsController.Presenter {

    override fun loginOut() {
        model.loginOut().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<EmptyBean>() {
                override fun onSuccess(response: EmptyBean) {

                }

                override fun onCompletes() {
                    // The view is told only in onCompletes, not in onSuccess, and onFailure is
                    // empty, so a failed request never reaches mView.loginOut.
                    mView!!.loginOut()
                }

                override fun onFailure(message: String?) {

                }
            })
    }

    private val model: SettingsController.Model = SettingsModel()

}
