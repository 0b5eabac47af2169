/*
 * Fetches a page of messages through RetrofitClient. pageNum, pageSize and time are passed as
 * Strings in that order, so any number formatting is up to the caller.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.MessageListBean
import com.evlarel.sesamefield.controller.MessageController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class MessageModel:MessageController.Model {
    override fun getMessageList(pageNum: String, pageSize: String, time: String): Observable<BaseResponse<MessageListBean>> {
       return  RetrofitClient.getInstance().getMessageList(pageNum, pageSize,time)
    }


}
