/*
 * Scales each gallery item about its centre by 1 − 0.2 × min(|fraction|, 1). That gives 1 when
 * centred, 0.9 half an item away, and 0.8 from one item width onward.
 */
package com.evlarel.sesamefield.widget

import android.view.View

/**
 * 首页书籍画廊的子项变换：居中的封面原大，越往两边越小。
 */
class Transformer : GalleryLayoutManager.ItemTransformer {

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        val scale = 1 - 0.2f * Math.min(Math.abs(fraction), 1f)
        item.scaleX = scale
        item.scaleY = scale
    }
}
