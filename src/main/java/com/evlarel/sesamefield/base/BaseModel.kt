package com.evlarel.sesamefield.base

/**
 * Model 模块接口
 * Model 对数据进行相关操作
 */
interface BaseModel {
    /**
     * A model reports either a result of type T or a failure message through this.
     */
    interface OnDataListener<T> {
        fun onSuccess(data: T)
        fun onFailure(msg: String)
    }
}
