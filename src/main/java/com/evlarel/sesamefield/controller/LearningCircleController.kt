/*
 * Declares the contract for a learning-circle list with grade choices and likes, driven by
 * RequestCircleShareBean queries.
 */
package com.evlarel.sesamefield.controller

import android.widget.TextView

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.GradeBean
import com.evlarel.sesamefield.bean.LearnCircleListBean
import com.evlarel.sesamefield.bean.RequestCircleShareBean

import io.reactivex.Observable

class LearningCircleController {
    interface View : BaseView {
        /**
         * isMy is not part of the Model's result, so the Presenter supplies it alongside the list.
         */
        fun setCircleData(circleListBean: LearnCircleListBean, isMy: Boolean)
        fun setGradeList(gradeBean: GradeBean)

    }

    interface Presenter {
        fun getCircleShare(requestCircleShareBean: RequestCircleShareBean)
        fun getUserGrades()
        /**
         * Unlike the Model's startUp, this also takes the TextView, so updating that view after
         * the call is left to the Presenter.
         */
        fun startUp( circleId: String,startTv: TextView)


    }

    interface Model : BaseModel {
        fun getCircleShare(requestCircleShareBean: RequestCircleShareBean): Observable<BaseResponse<LearnCircleListBean>>
        fun getUserGrades(): Observable<BaseResponse<GradeBean>>
        fun startUp( circleId: String): Observable<BaseResponse<String>>


    }
}
