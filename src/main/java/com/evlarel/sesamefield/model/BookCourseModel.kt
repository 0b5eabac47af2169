/*
 * Book course model. getBookCourse and getStudentRoom each pass their id straight to the
 * same-named RetrofitClient call and return its Observable as is, with BookCourseDate and LiveBean
 * payloads. Nothing is stored or mapped here.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.LiveBean
import com.evlarel.sesamefield.controller.BookCourseController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class BookCourseModel: BookCourseController.Model{
    override fun getBookCourse(id: String): Observable<BaseResponse<BookCourseDate>> {
       return RetrofitClient.getInstance().getBookCourse(id)
    }

    override fun getStudentRoom(id: String): Observable<BaseResponse<LiveBean>> {
        return RetrofitClient.getInstance().getStudentRoom(id)
    }
}
