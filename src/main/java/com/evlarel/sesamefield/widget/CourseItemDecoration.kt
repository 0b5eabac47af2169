/*
 * Spaces a horizontal list. The first item gets edgeSpace on its left and every other item gets
 * itemSpace. Only the last item gets edgeSpace on its right, and all items get verticalSpace above
 * and below.
 */
package com.evlarel.sesamefield.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 课程表、学海领航（横向列表）的间距：首项左边、末项右边留 edgeSpace，项与项之间留 itemSpace，上下各留 verticalSpace（px）。
 */
class CourseItemDecoration(private val edgeSpace: Int, private val itemSpace: Int, private val verticalSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edgeSpace else itemSpace
        // With edgeSpace 16 and itemSpace 8, three items get left offsets 16, 8, 8, and only the
        // third gets right 16.
        outRect.right = if (position == state.itemCount - 1) edgeSpace else 0
        outRect.top = verticalSpace
        outRect.bottom = verticalSpace
    }
}
