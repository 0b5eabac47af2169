/*
 * Holds the view between attachView and detachView, and isViewAttached checks it before use.
 */
package com.evlarel.sesamefield.base

/**
 * 基类
 */
open class BasePresenter<V> {
    protected var mView: V? = null
    fun attachView(view: V) {
        mView = view
    }

    fun detachView() {
        mView = null
    }

    val isViewAttached: Boolean
        get() = mView != null
}
