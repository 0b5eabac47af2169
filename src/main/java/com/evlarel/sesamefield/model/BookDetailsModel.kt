/*
 * Model behind the book details screen. getUserInfo and getBookIntroduce each delegate to the
 * RetrofitClient singleton and return its Observable untouched. Nothing here links the two
 * requests, so they may be subscribed in any order.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookDetailsBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.controller.BookDetailsController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class BookDetailsModel:BookDetailsController.Model {
    override fun getUserInfo(): Observable<BaseResponse<UserInfoBean>> {
        return RetrofitClient.getInstance().getUserInfo()
    }
    //课程详情接口
    override fun getBookIntroduce(id: String): Observable<BaseResponse<BookDetailsBean>> {
       return RetrofitClient.getInstance().getBookIntroduce(id)
    }

}
