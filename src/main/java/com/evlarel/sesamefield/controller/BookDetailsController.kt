/*
 * Declares the View, Presenter and Model contract for a book's introduction and the user's
 * profile.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookDetailsBean
import com.evlarel.sesamefield.bean.UserInfoBean

import io.reactivex.Observable

class BookDetailsController {
    interface View : BaseView {
        /**
         * This takes a nullable String although the Model yields a BookDetailsBean, so the text is
         * taken out of that bean before it reaches the View.
         */
        fun setBookDetails(content: String?)
    }

    interface Presenter {
        fun getBookIntroduce(id: String)
        fun getUserInfo()
    }

    interface Model : BaseModel {
        fun getBookIntroduce(id: String): Observable<BaseResponse<BookDetailsBean>>
        fun getUserInfo(): Observable<BaseResponse<UserInfoBean>>
    }
}
