/*
 * A LinearLayoutManager that lays items out in one row or column and keeps one of them centred.
 * Padding of (list size − first item size) / 2 at both ends lets the first and last items reach
 * the middle. A LinearSnapHelper settles the nearest item there after scrolling. After every
 * layout and scroll, each visible child's offset from the centre goes to the ItemTransformer. The
 * snapped item goes to OnItemSelectedListener after the first completed layout and whenever
 * scrolling stops, but only if it changed. attach must be called to bind the RecyclerView, the
 * initial position and the snap helper.
 */
package com.evlarel.sesamefield.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 画廊式 LayoutManager：一行排开，选中项居中，滑动后最近的一项吸附到中间；
 * 每次布局/滑动后把每个子项离中心的偏移比例交给 ItemTransformer，居中项改变时回调 OnItemSelectedListener。
 * 居中靠把首尾的 padding 设为 (列表宽 - 子项宽) / 2。
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var itemTransformer: ItemTransformer? = null
    private var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * This is the position to centre on the first layout. Position 0 needs no scroll, because the
     * padding already centres the first item.
     */
    private var initialPosition = 0
    /**
     * Stays NO_POSITION until a selection has been reported. Until then it allows both the initial
     * scroll and the report made when layout completes.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var centerPadding = 0

    /** 绑定到 RecyclerView，并把 selectedPosition 作为初始居中项 */
    fun attach(recyclerView: RecyclerView, selectedPosition: Int) {
        this.recyclerView = recyclerView
        initialPosition = selectedPosition
        recyclerView.layoutManager = this
        snapHelper.attachToRecyclerView(recyclerView)
    }

    fun setItemTransformer(itemTransformer: ItemTransformer) {
        this.itemTransformer = itemTransformer
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount > 0 && !state.isPreLayout) {
            // Reset first: the child is measured against the padding these overrides return, so an
            // old padding would narrow the space it is measured in.
            centerPadding = 0
            var child = getChildAt(0)
            // With no children laid out yet, position 0 is fetched, measured and handed back to
            // the recycler only to learn its size. The padding assumes every item has that size.
            if (child == null) {
                child = recycler.getViewForPosition(0)
                measureChildWithMargins(child, 0, 0)
                recycler.recycleView(child)
            }
            // Example: a list 1080 wide with a 600-wide item gives 240 of padding on each side, so
            // the item spans 240 to 840 and its centre is at 540.
            centerPadding = if (orientation == HORIZONTAL) (width - getDecoratedMeasuredWidth(child)) / 2
            else (height - getDecoratedMeasuredHeight(child)) / 2
            // An item larger than the list would give negative padding, so the padding is clamped
            // to 0.
            if (centerPadding < 0) centerPadding = 0
            // This only happens before anything is selected, so later layouts don't jump back.
            // Offset 0 is measured from the padded start, which puts that item in the centre.
            if (selectedPosition == RecyclerView.NO_POSITION && initialPosition in 1 until itemCount) {
                scrollToPositionWithOffset(initialPosition, 0)
            }
        }
        // super lays the children out using the overridden padding, so centerPadding has to be set
        // before this call.
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        transformChildren()
        // This reports a selection only while none has been made yet; later changes are reported
        // from onScrollStateChanged.
        if (selectedPosition == RecyclerView.NO_POSITION) dispatchSelected()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // The report waits until scrolling is idle, after the snap has settled, rather than firing
        // on every frame.
        if (state == RecyclerView.SCROLL_STATE_IDLE) dispatchSelected()
    }

    /**
     * Along the scrolling axis these overrides replace the RecyclerView's own padding with
     * centerPadding; the other axis keeps its real padding.
     */
    override fun getPaddingLeft(): Int = if (orientation == HORIZONTAL) centerPadding else super.getPaddingLeft()

    override fun getPaddingRight(): Int = if (orientation == HORIZONTAL) centerPadding else super.getPaddingRight()

    override fun getPaddingTop(): Int = if (orientation == VERTICAL) centerPadding else super.getPaddingTop()

    override fun getPaddingBottom(): Int = if (orientation == VERTICAL) centerPadding else super.getPaddingBottom()

    /** 居中项改变时回调 */
    private fun dispatchSelected() {
        // The snap view is the child closest to the centre. When there are no children it is null
        // and nothing is reported.
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // An item that is already selected is not reported a second time.
        if (position != selectedPosition) {
            selectedPosition = position
            onItemSelectedListener?.onItemSelected(recyclerView, view, position)
        }
    }

    /** fraction：子项中心离列表中心的距离 / 子项宽度（左负右正） */
    private fun transformChildren() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Example: in a list 1080 wide, a 600-wide child spanning 840 to 1440 has its centre
            // at 1140. That is 600 past 540, so fraction is 1.0, and a centred child gives 0.
            val fraction = if (orientation == HORIZONTAL) {
                // An unmeasured child of size 0 would cause a division by zero, so the divisor is
                // at least 1.
                val size = getDecoratedMeasuredWidth(child).coerceAtLeast(1)
                ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - width / 2f) / size
            } else {
                val size = getDecoratedMeasuredHeight(child).coerceAtLeast(1)
                ((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - height / 2f) / size
            }
            transformer.transformItem(this, child, fraction)
        }
    }

    /** 子项变换 */
    interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    /** 居中项改变的回调 */
    interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int)
    }
}
