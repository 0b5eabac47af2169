/*
 * Learning circle model that forwards to RetrofitClient. startUp sends a circle id, getCircleShare
 * posts a RequestCircleShareBean and yields a LearnCircleListBean, and getUserGrades takes no
 * arguments. No state is held here, and each method returns the client's Observable without
 * mapping or error handling.
 */
package com.evlarel.sesamefield.model

import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.GradeBean
import com.evlarel.sesamefield.bean.LearnCircleListBean
import com.evlarel.sesamefield.bean.RequestCircleShareBean
import com.evlarel.sesamefield.controller.LearningCircleController
import com.evlarel.sesamefield.network.RetrofitClient

import io.reactivex.Observable

class LearningCircleModel:LearningCircleController.Model {

    override fun startUp(circleId: String): Observable<BaseResponse<String>> {
        return RetrofitClient.getInstance().startUp(circleId)
    }

    override fun getCircleShare(requestCircleShareBean: RequestCircleShareBean): Observable<BaseResponse<LearnCircleListBean>> {
        return RetrofitClient.getInstance().getCircleShare(requestCircleShareBean)
    }

    override fun getUserGrades(): Observable<BaseResponse<GradeBean>> {
      return RetrofitClient.getInstance().getUserGrades()
    }


}
