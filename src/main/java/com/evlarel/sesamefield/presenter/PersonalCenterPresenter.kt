/*
 * Handles profile edits and icon-upload tokens through PersonalCenterModel, delivering every
 * result on the main thread. editUserInfo sends the changed profile, and on success chains into
 * getUserInfo, whose fresh profile reaches the view through editInfoSuccess. getQNToken returns a
 * token to the view paired with the local icon path. A failure in any of the three requests calls
 * editInfoFailure, so the view cannot tell which step failed.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserInfoBeans
import com.evlarel.sesamefield.controller.PersonalCenterController
import com.evlarel.sesamefield.model.PersonalCenterModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonalCenterPresenter : BasePresenter<PersonalCenterController.View>(),
    PersonalCenterController.Presenter {

    private val model: PersonalCenterController.Model = PersonalCenterModel()

    override fun editUserInfo(userInfoBeans: UserInfoBeans) {
        model.editUserInfo(userInfoBeans)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<Int>() {
                // The Int result is ignored; any success triggers a fresh getUserInfo, so one edit
                // costs two requests.
                override fun onSuccess(response: Int) {
                    getUserInfo()
                }

                override fun onFailure(message: String?) {
                    mView!!.editInfoFailure()
                }

                override fun onCompletes() {
                }
            })
    }

    /**
     * userIconPath is never sent to the model; the closure only carries it so the view gets it
     * back alongside the token.
     */
    override fun getQNToken(userIconPath: String) {
        model.getQNToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<String>() {
                override fun onSuccess(token: String) {
                    mView!!.getTokenSuccess(token, userIconPath)
                }

                override fun onFailure(message: String?) {
                    mView!!.editInfoFailure()
                }

                override fun onCompletes() {
                }
            })
    }

    /**
     * Whoever calls this, the fetched profile is reported as editInfoSuccess, so a plain refresh
     * also looks to the view like a finished edit.
     */
    override fun getUserInfo() {
        model.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<UserInfoBean>() {
                override fun onSuccess(response: UserInfoBean) {
                    mView!!.editInfoSuccess(response)
                }

                override fun onFailure(message: String?) {
                    mView!!.editInfoFailure()
                }

                override fun onCompletes() {
                }
            })
    }
}
