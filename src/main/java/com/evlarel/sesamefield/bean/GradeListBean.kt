package com.evlarel.sesamefield.bean

import com.contrarywind.interfaces.IPickerViewData

class GradeListBean(private var gradeName: String,val id:String) : IPickerViewData {

    /**
     * The picker shows only gradeName. The value id is kept but never displayed.
     */
    override fun getPickerViewText(): String {
        return this.gradeName
    }
}
