/*
 * A list type of GradeListBeanItem; each override only calls the ArrayList version, so behaviour
 * matches ArrayList.
 */
package com.evlarel.sesamefield.bean

class GradeBean : java.util.ArrayList<GradeListBeanItem>(){
    public override fun contains(element: GradeListBeanItem): Boolean {
        return super.contains(element)
    }

    public override fun indexOf(element: GradeListBeanItem): Int {
        return super.indexOf(element)
    }

    public override fun lastIndexOf(element: GradeListBeanItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first item equal by both id and name, returning false when none matches.
     */
    public override fun remove(element: GradeListBeanItem): Boolean {
        return super.remove(element)
    }

    public override fun removeAt(index: Int): GradeListBeanItem {
        return super.removeAt(index)
    }

    public override val size: Int
        get() = super.size
}
