/*
 * Declares empty View, Presenter and Model interfaces. Only View and Model extend base types, and
 * none of the three adds a member.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView

class LearnCircleShareController {
    interface View : BaseView {

    }

    interface Presenter {

    }

    interface Model : BaseModel {

    }
}
