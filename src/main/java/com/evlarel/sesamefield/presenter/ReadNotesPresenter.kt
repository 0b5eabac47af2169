/*
 * Runs three note requests through ReadNotesModel: fetching an upload token for voice items,
 * submitting a note, and loading one note's details. Results reach the view on the main thread.
 * Loading is handled differently in each request: getQNToken hides it only on failure, subNotes
 * hides it in onCompletes, and getNotesDetails never touches it.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.bean.VoiceBean
import com.evlarel.sesamefield.controller.ReadNotesController
import com.evlarel.sesamefield.model.ReadNotesModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReadNotesPresenter : BasePresenter<ReadNotesController.View>(), ReadNotesController.Presenter {

    private val model: ReadNotesController.Model = ReadNotesModel()

    /**
     * type and voice are not sent to the model; the closure carries them so getTokenSuccess
     * receives them with the token.
     */
    override fun getQNToken(type: String, voice: List<VoiceBean>) {
        model.getQNToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : SimpleObserver<String>() {
                    override fun onSuccess(response: String) {
                        mView!!.getTokenSuccess(response, type, voice)
                    }

                    override fun onFailure(message: String?) {
                        mView!!.hideLoading()
                    }

                    override fun onCompletes() {
                    }

                })
    }

    override fun subNotes(json: NotesDateBean) {
        model.subNotes(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : SimpleObserver<String>() {
                    // The String response goes to updateSuccess as is; a failure does nothing,
                    // leaving loading to onCompletes.
                    override fun onSuccess(response: String) {
                        mView!!.updateSuccess(response)
                    }

                    override fun onFailure(message: String?) {

                    }

                    override fun onCompletes() {
                        mView!!.hideLoading()
                    }

                })
    }

    override fun getNotesDetails(bookId: String) {
        model.getNotesDetails(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(mView!!.bindAutoDispose())
                .subscribe(object : SimpleObserver<NotesBookListBeanItem>() {
                    // Only success reaches the view; failure and completion are ignored and
                    // loading is not touched.
                    override fun onSuccess(response: NotesBookListBeanItem) {
                        mView!!.setNotesDetails(response)
                    }

                    override fun onFailure(message: String?) {
                    }

                    override fun onCompletes() {
                    }

                })

    }
}
