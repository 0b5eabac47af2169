/*
 * Model for the practice screen that forwards three calls to RetrofitClient and returns each
 * Observable unchanged. getQNToken fetches a String token. subPractice posts a
 * RequestPracticeBean. getLearnedApplyData loads its id's details through getPracticeDetails.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.PracticeDetails
import com.evlarel.sesamefield.bean.RequestPracticeBean
import com.evlarel.sesamefield.controller.LearnedApplyController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class LearnedApplyModel:LearnedApplyController.Model {
    override fun getQNToken(): Observable<BaseResponse<String>> {
      return   RetrofitClient.getInstance().getQNToken()
    }

    override fun subPractice(requestPracticeBean: RequestPracticeBean): Observable<BaseResponse<String>> {
      return RetrofitClient.getInstance().subPractice(requestPracticeBean)
    }

    override fun getLearnedApplyData(id: String): Observable<BaseResponse<PracticeDetails>> {
        return RetrofitClient.getInstance().getPracticeDetails(id)
    }


}
