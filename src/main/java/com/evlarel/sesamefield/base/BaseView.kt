/*
 * Contract for views that show loading state and bind streams to their lifecycle.
 */
package com.evlarel.sesamefield.base

import com.uber.autodispose.AutoDisposeConverter

/**
 * View 基类
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun <T> bindAutoDispose(): AutoDisposeConverter<T>
}
