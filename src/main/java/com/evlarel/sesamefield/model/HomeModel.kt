/*
 * Home screen model with one request. getThemeMonthBooks sends the SubjectListBean to
 * RetrofitClient.getSubjectName and returns the book list Observable unchanged, so the caller
 * builds the whole request.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookListBean
import com.evlarel.sesamefield.bean.SubjectListBean
import com.evlarel.sesamefield.controller.HomeController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class HomeModel:HomeController.Model {
    override fun getThemeMonthBooks(subjectListBean: SubjectListBean): Observable<BaseResponse<BookListBean>> {
        return RetrofitClient.getInstance().getSubjectName(subjectListBean)
    }




}
