/*
 * Declares the contract for a practice screen: load its details, fetch an upload token, and submit
 * a RequestPracticeBean. Each result has its own View callback.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.PracticeDetails
import com.evlarel.sesamefield.bean.RequestPracticeBean

import io.reactivex.Observable

class LearnedApplyController {
    interface View : BaseView {
        fun showLearnedApplyData(response: PracticeDetails)
        fun getTokenSuccess(token: String)
        /**
         * Image paths arrive as one String, not as a list.
         */
        fun uploadComplete(imgPaths: String)
        fun submitComplete()

    }

    interface Presenter {
        fun getLearnedApplyData(id: String)
        fun getQNToken()
        fun subPractice(requestPracticeBean: RequestPracticeBean)

    }

    interface Model : BaseModel {
        fun getLearnedApplyData(id: String): Observable<BaseResponse<PracticeDetails>>
        /**
         * This takes no arguments, and the String token it yields is what getTokenSuccess hands to
         * the View.
         */
        fun getQNToken(): Observable<BaseResponse<String>>
        fun subPractice(requestPracticeBean: RequestPracticeBean): Observable<BaseResponse<String>>

    }
}
