/*
 * Spaces a vertical list. Every item gets space above it and sideSpace on the left and right. Only
 * the last item also gets space below, so the gaps between items are not doubled.
 */
package com.evlarel.sesamefield.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 消息（竖向列表）的间距：每项上面留 space，末项下面也留 space，左右各留 sideSpace（px）。
 */
class MessageItemDecoration(private val space: Int, private val sideSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = space
        outRect.bottom = if (position == state.itemCount - 1) space else 0
        outRect.left = sideSpace
        outRect.right = sideSpace
    }
}
