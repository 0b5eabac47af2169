/*
 * Loads a book's introduction for the view and fetches the current user's info into local storage.
 * Both requests run on the IO scheduler, deliver on the main thread and end with the view's
 * auto-dispose scope. They go through SimpleObserver, whose toasts and 422 dialog are the only
 * failure feedback, since the callbacks here are empty.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.BookDetailsBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.controller.BookDetailsController
import com.evlarel.sesamefield.model.BookDetailsModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookDetailsPresenter  :BasePresenter<BookDetailsController.View>(), BookDetailsController.Presenter{
    private val model:BookDetailsController.Model = BookDetailsModel()
    override fun getBookIntroduce(id: String) {
        model.getBookIntroduce(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            . subscribe(object :SimpleObserver<BookDetailsBean>(){
                override fun onSuccess(response: BookDetailsBean) {
                    // Reads msg from the BookDetailsBean payload itself, not from the envelope's
                    // msg.
                    mView!!.setBookDetails(response.msg)
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }

            })
    }

    override fun getUserInfo() {
        model.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object :SimpleObserver<UserInfoBean>(){
                override fun onSuccess(response: UserInfoBean) {
                    // The result is only persisted; nothing is pushed to the view.
                    UserInfoUtils.saveUserInfo(response)

                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }

            })
    }
}
