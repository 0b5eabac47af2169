/*
 * Declares the contract for a book's reading notes: load them, get an upload token along with
 * voice data, and submit a NotesDateBean.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.bean.VoiceBean

import io.reactivex.Observable

class ReadNotesController {
    interface View : BaseView {
        fun setNotesDetails(response: NotesBookListBeanItem)
        /**
         * The Model's getQNToken takes no arguments, so type and voice reach this callback from
         * the Presenter's call, not from the server.
         */
        fun getTokenSuccess(token: String, type: String, voice: List<VoiceBean>)
        fun updateSuccess(response: String)
    }

    interface Presenter {
        fun getNotesDetails(bookId: String)
        fun getQNToken(type: String, voice: List<VoiceBean>)
        fun subNotes(json: NotesDateBean)

    }

    interface Model : BaseModel {
        fun getNotesDetails(bookId: String): Observable<BaseResponse<NotesBookListBeanItem>>
        fun getQNToken(): Observable<BaseResponse<String>>
        /**
         * Its String payload is what updateSuccess receives.
         */
        fun subNotes(json: NotesDateBean): Observable<BaseResponse<String>>

    }
}
