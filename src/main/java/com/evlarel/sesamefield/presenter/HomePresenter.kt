/*
 * Loads the theme-month book list for a subject and hands it to the home View via setHomeData. The
 * request runs on the io scheduler, delivers on the main thread and is tied to the view through
 * bindAutoDispose. mView must be attached when getThemeMonthBooks is called.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.BookListBean
import com.evlarel.sesamefield.bean.SubjectListBean
import com.evlarel.sesamefield.controller.HomeController
import com.evlarel.sesamefield.model.HomeModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter : BasePresenter<HomeController.View>(), HomeController.Presenter {
    private val model: HomeController.Model = HomeModel()
    override fun getThemeMonthBooks(subjectListBean: SubjectListBean) {

        model.getThemeMonthBooks(subjectListBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<BookListBean>() {
                // Failure and completion handlers are empty, so the view gets no callback unless
                // the request succeeds.
                override fun onSuccess(response: BookListBean) {
                    mView!!.setHomeData(response)
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }
            })

    }

}
