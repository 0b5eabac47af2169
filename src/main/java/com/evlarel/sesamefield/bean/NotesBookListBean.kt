/*
 * Typed ArrayList of NotesBookListBeanItem whose overrides only delegate, so matching uses the
 * item's equals.
 */
package com.evlarel.sesamefield.bean

class NotesBookListBean : java.util.ArrayList<NotesBookListBeanItem>(){
    override fun contains(element: NotesBookListBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: NotesBookListBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NotesBookListBeanItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes just the first equal element and returns false when none matches.
     */
    override fun remove(element: NotesBookListBeanItem): Boolean {
        return super.remove(element)
    }

}
