/*
 * Screen for sharing learning progress: it supplies its layout and presenter to BaseActivity, and
 * its only interaction is the back button, which closes the activity.
 */
package com.evlarel.sesamefield.ui

import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.LearnCircleShareController
import com.evlarel.sesamefield.presenter.LearnCircleSharePresenter

import kotlinx.android.synthetic.main.activity_learn_circle_shar.*

/**
 * Description:分享学习情况
 */
class LearnCircleShareActivity : BaseActivity<LearnCircleShareController.View,LearnCircleSharePresenter>() {

    override fun createPresenter(): LearnCircleSharePresenter {
        return LearnCircleSharePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_circle_shar
    }

    override fun initView() {
        //返回键
        app_back_btn.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

}
