/*
 * Loads one page of messages through MessageModel on an IO thread and hands the result to the view
 * on the main thread, while failures and completion do nothing.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.MessageListBean
import com.evlarel.sesamefield.controller.MessageController
import com.evlarel.sesamefield.model.MessageModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessagePresenter : BasePresenter<MessageController.View>(), MessageController.Presenter {

    private val model: MessageController.Model = MessageModel()

    /**
     * pageNum, pageSize and time are forwarded as unchecked strings; mView is asserted non-null
     * when the chain is built, but success uses ?. so a detached view just drops the list.
     */
    override fun getMessageList(pageNum: String, pageSize: String, time: String) {
        model.getMessageList(pageNum, pageSize, time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<MessageListBean>() {
                override fun onSuccess(response: MessageListBean) {
                    mView?.setMessageList(response)
                }

                override fun onCompletes() {
                }

                override fun onFailure(message: String?) {
                }
            })
    }
}
