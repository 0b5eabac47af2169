/*
 * Declares the contract for a paged message list, whose MessageListBean result goes to
 * setMessageList.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.MessageListBean

import io.reactivex.Observable

class MessageController {
    interface View : BaseView {
        fun setMessageList(response: MessageListBean)

    }

    interface Presenter {
        /**
         * Page number, page size and time are all passed as Strings, in the same order in both
         * interfaces.
         */
        fun getMessageList(pageNum: String, pageSize: String, time: String)

    }

    interface Model : BaseModel {
        fun getMessageList(
            pageNum: String,
            pageSize: String,
            time: String
        ): Observable<BaseResponse<MessageListBean>>

    }
}
