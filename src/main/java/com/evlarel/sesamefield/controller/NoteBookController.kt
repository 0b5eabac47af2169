/*
 * Declares the contract for listing one book's notes, from a book id to a NotesBookListBean.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.NotesBookListBean

import io.reactivex.Observable

class NoteBookController {
    interface View : BaseView {
        fun setNotesBookData(notesBookListBean: NotesBookListBean)
    }

    interface Presenter {
        /**
         * Loads the notes for one book, which arrive through setNotesBookData.
         */
        fun getNotesList(bookID: String)


    }

    interface Model : BaseModel {
        /**
         * bookID is the only input. The list comes back wrapped in BaseResponse, and the View gets
         * it bare.
         */
        fun getNotesList(bookID: String): Observable<BaseResponse<NotesBookListBean>>

    }
}
