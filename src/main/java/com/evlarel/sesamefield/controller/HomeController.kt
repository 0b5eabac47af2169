/*
 * Declares the contract for the home screen's book list, from a SubjectListBean request to a
 * BookListBean shown by setHomeData.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookListBean
import com.evlarel.sesamefield.bean.SubjectListBean

import io.reactivex.Observable

class HomeController {
    interface View : BaseView {
        fun setHomeData(bookListBean: BookListBean)
    }

    interface Presenter {
        /**
         * The whole SubjectListBean is the request, and the resulting BookListBean goes to
         * setHomeData.
         */
        fun getThemeMonthBooks(subjectListBean: SubjectListBean)
    }

    interface Model : BaseModel {
        /**
         * The Model returns the list wrapped in BaseResponse, but the View only ever receives the
         * bare BookListBean.
         */
        fun getThemeMonthBooks(subjectListBean: SubjectListBean) : Observable<BaseResponse<BookListBean>>
    }
}
