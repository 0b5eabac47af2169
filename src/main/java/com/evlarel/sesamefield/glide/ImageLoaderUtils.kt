/*
 * Empty singleton object that declares no members or behavior.
 */
package com.evlarel.sesamefield.glide

object ImageLoaderUtils
