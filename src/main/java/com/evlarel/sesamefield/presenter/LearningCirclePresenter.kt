/*
 * Backs the learning-circle list: it loads the user's grades, loads pages of shared circle posts
 * and sends a startUp request for one post. All three calls go through LearningCircleModel on the
 * io scheduler, deliver on the main thread and are bound to the view with bindAutoDispose. Every
 * failure and completion handler is empty, so the screen changes only on success.
 */
package com.evlarel.sesamefield.presenter

import android.widget.TextView
import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.GradeBean
import com.evlarel.sesamefield.bean.LearnCircleListBean
import com.evlarel.sesamefield.bean.RequestCircleShareBean
import com.evlarel.sesamefield.controller.LearningCircleController
import com.evlarel.sesamefield.model.LearningCircleModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description   学习圈列表分享交流
 */
class LearningCirclePresenter : BasePresenter<LearningCircleController.View>(),LearningCircleController.Presenter{

    private val model : LearningCircleController.Model = LearningCircleModel()

    override fun getUserGrades() {
        model.getUserGrades().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<GradeBean>(){
                override fun onSuccess(response: GradeBean) {
                    mView?.setGradeList(response)
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }
            })
    }

    override fun getCircleShare(requestCircleShareBean: RequestCircleShareBean) {
        model.getCircleShare(requestCircleShareBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<LearnCircleListBean>(){
                override fun onSuccess(response: LearnCircleListBean) {
                    // The second argument is true only when the request's flag equals "2"; any
                    // other flag passes false.
                    mView!!.setCircleData(response,requestCircleShareBean.flag == "2")

                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }
            })


    }

    override fun startUp(circleId :String,startTv :TextView) {
        // The returned text is written straight into the caller's TextView rather than passed
        // through the View interface. The subscription keeps that TextView referenced until the
        // request ends or is disposed.
        model.startUp(circleId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<String>(){
                override fun onSuccess(response: String) {
                    startTv.text = response
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }
            })
    }
}
