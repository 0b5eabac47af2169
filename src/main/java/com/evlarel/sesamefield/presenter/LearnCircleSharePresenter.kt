package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.controller.LearnCircleShareController

/**
 * @description      发布分享界面
 */
class LearnCircleSharePresenter : BasePresenter<LearnCircleShareController.View>(),LearnCircleShareController.Presenter{


}
