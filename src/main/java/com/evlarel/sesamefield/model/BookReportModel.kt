/*
 * Fetches a book report through the RetrofitClient singleton. The bookId is passed on unchanged,
 * and the response payload is typed as a plain String.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.controller.BookReportController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class BookReportModel:BookReportController.Model {
    override fun getBookReport(bookId: String): Observable<BaseResponse<String>> {
       return RetrofitClient.getInstance().getBookReport(bookId)
    }
}
