/*
 * Declares the contract for loading a book's report, which the server returns as a String and the
 * View shows through showBookReport.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse

import io.reactivex.Observable

class BookReportController {
    interface View : BaseView {
        fun showBookReport(content: String)

    }

    interface Presenter {
        fun getBookReport(bookId: String)

    }

    interface Model : BaseModel {
        fun getBookReport(bookId: String): Observable<BaseResponse<String>>

    }
}
