/*
 * Gives each item space on both sides and verticalSpace above and below. Neighbouring items
 * therefore sit 2 × space apart, while the ends get a single space.
 */
package com.evlarel.sesamefield.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 笔记本（横向翻页列表）的间距：每项左右各留 space，上下各留 verticalSpace（px）。
 */
class NoteBookItemDecoration(private val space: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space
        outRect.right = space
        outRect.top = verticalSpace
        outRect.bottom = verticalSpace
    }
}
