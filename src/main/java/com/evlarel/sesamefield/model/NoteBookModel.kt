/*
 * Loads the notes list for one book. bookID is handed unchanged to RetrofitClient.getNotesList,
 * and its Observable is returned without mapping.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.NotesBookListBean
import com.evlarel.sesamefield.controller.NoteBookController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class NoteBookModel:NoteBookController.Model {
    override fun getNotesList(bookID: String): Observable<BaseResponse<NotesBookListBean>> {
        return RetrofitClient.getInstance().getNotesList(bookID)
    }
}
