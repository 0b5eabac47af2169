package com.evlarel.sesamefield.bean

/**
 * 空bean
 */

open class EmptyBean
