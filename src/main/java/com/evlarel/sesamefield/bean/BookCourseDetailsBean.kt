/*
 * Mutable list of course detail items, whose remove overrides simply delegate to ArrayList.
 */
package com.evlarel.sesamefield.bean

class BookCourseDetailsBean : ArrayList<BookCourseDetailsBeanItem>(){
    override fun remove(element: BookCourseDetailsBeanItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): BookCourseDetailsBeanItem {
        return super.removeAt(index)
    }
}
