/*
 * Notes editing model that forwards to RetrofitClient. getNotesDetails passes its bookId to
 * getNoteDetails and returns one NotesBookListBeanItem. getQNToken fetches a String token, and
 * subNotes posts a NotesDateBean. Each Observable is returned unchanged.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.controller.ReadNotesController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class ReadNotesModel:ReadNotesController.Model {
    override fun getNotesDetails(bookId: String): Observable<BaseResponse<NotesBookListBeanItem>> {
        return RetrofitClient.getInstance().getNoteDetails(bookId)
    }

    override fun getQNToken(): Observable<BaseResponse<String>> {
        return RetrofitClient.getInstance().getQNToken()
    }

    override fun subNotes(json: NotesDateBean): Observable<BaseResponse<String>> {
       return RetrofitClient.getInstance().subNotes(json)
    }
}
