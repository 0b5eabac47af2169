/*
 * Fetches the notes of one book through NoteBookModel on an IO thread and passes the list to the
 * view on the main thread.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.NotesBookListBean
import com.evlarel.sesamefield.controller.NoteBookController
import com.evlarel.sesamefield.model.NoteBookModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoteBookPresenter : BasePresenter<NoteBookController.View>(), NoteBookController.Presenter {

    private val model: NoteBookController.Model = NoteBookModel()

    /**
     * bookID is passed through unchanged; only success has an effect, so on failure the view
     * receives nothing and no loading state is touched here.
     */
    override fun getNotesList(bookID: String) {
        model.getNotesList(bookID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<NotesBookListBean>() {
                override fun onSuccess(response: NotesBookListBean) {
                    mView!!.setNotesBookData(response)
                }

                override fun onCompletes() {

                }

                override fun onFailure(message: String?) {

                }

            })
    }
}
