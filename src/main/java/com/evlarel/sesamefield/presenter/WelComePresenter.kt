/*
 * Decides where the welcome screen goes by fetching the user info. The request runs on the IO
 * scheduler, its results arrive on the main thread, and the subscription is bound to the view's
 * lifecycle. A successful response is stored first and then routes to either the set-password
 * screen or the home screen. Any failure routes to login.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.controller.WelComeController
import com.evlarel.sesamefield.model.WelComeModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 类描述：欢迎页
 * 1、获取用户登录态
 * 2、跳转登录
 * 3、跳转首页
 */
class WelComePresenter : BasePresenter<WelComeController.View>() , WelComeController.Presenter {

    override fun getUserInfo() {
        model.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<UserInfoBean>(){
                override fun onSuccess(response: UserInfoBean) {
                    UserInfoUtils.saveUserInfo(response)
                    // When first is true, the check value from the same response is handed to the
                    // set-password screen.
                    if (response.first){
                        mView!!.startSetPassWord(response.check)
                    }else{
                        mView!!.startHome()
                    }
                }

                override fun onCompletes() {

                }

                override fun onFailure(message: String?) {
                    mView!!.startLogin()
                }
            })
    }

    private val model: WelComeController.Model = WelComeModel()
}
