/*
 * Declares the contract for a book's course screen: the Presenter starts requests, the Model
 * returns server responses as Observables, and the View receives the results.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.LiveBean

import io.reactivex.Observable

class BookCourseController {
    interface View : BaseView {
        fun setBookCourseData(bookCourseDetailsBean: BookCourseDate)
        fun joinStudentRoom(liveBean: LiveBean)

    }

    /**
     * Presenter calls return nothing. Results arrive through setBookCourseData or joinStudentRoom.
     */
    interface Presenter {
        fun getBookCourse(id: String)
        fun getStudentRoom(id: String)

    }

    interface Model : BaseModel {
        /**
         * Each Model call wraps its payload in BaseResponse, while the View gets the bare
         * BookCourseDate or LiveBean.
         */
        fun getBookCourse(id: String): Observable<BaseResponse<BookCourseDate>>
        fun getStudentRoom(id: String): Observable<BaseResponse<LiveBean>>


    }
}
