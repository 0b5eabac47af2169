/*
 * Loads a course and the student-room details for an id through the model and passes them to the
 * view. Each call runs the request on the IO scheduler, delivers on the main thread and is bound
 * to the view's auto-dispose scope. SimpleObserver unpacks the envelope, so only a 200 response
 * reaches onSuccess.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.LiveBean
import com.evlarel.sesamefield.controller.BookCourseController
import com.evlarel.sesamefield.model.BookCourseModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookCoursePresenter :BasePresenter<BookCourseController.View>(),BookCourseController.Presenter {
    private val model:BookCourseController.Model = BookCourseModel()
    override fun getBookCourse(id: String) {
        // mView must be attached when this is called, because bindAutoDispose is reached through a
        // non-null assertion.
        model.getBookCourse(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object :SimpleObserver<BookCourseDate>(){
                override fun onSuccess(response: BookCourseDate) {
                    mView!!.setBookCourseData(response)
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }

            })
    }

    override fun getStudentRoom(id: String) {
        model.getStudentRoom(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object :SimpleObserver<LiveBean>(){
                override fun onSuccess(response: LiveBean) {
                    mView!!.joinStudentRoom(response)
                }

                // Runs for 400, 500, 432 and transport errors, but not for 422, which shows the
                // re-login dialog instead.
                override fun onFailure(message: String?) {
                    mView!!.hideLoading()
                }

                override fun onCompletes() {

                }

            })
    }
}
