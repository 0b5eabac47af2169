/*
 * Shows grade entries as selectable chips. An entry with id "0" is put first when the adapter is
 * created, and the entry whose id matches the stored selection is highlighted. A tap stores the
 * tapped id, reports it to the listener and redraws every row, which clears the old highlight.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.GradeListBeanItem

class FilterAdapter(val context: Context, var list: MutableList<GradeListBeanItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts at "0", so the entry put first is highlighted before any tap.
     */
    private var check: String = "0"

    init {
        // This inserts into the caller's own list, so the caller also sees the extra first
        // element.
        list.add(0, GradeListBeanItem("0", "全部"))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Must be set through setListener before any row is tapped, or the click handler throws on the
     * uninitialized property.
     */
    private lateinit var listener: ItemClickListener
    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onItemCheckClickListener(id: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(context, R.layout.filter_grade_layout, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterGradeItemTv = holder.itemView.findViewById<TextView>(R.id.filter_grade_item_tv)
        filterGradeItemTv.text = list[position].name

        if (list[position].id == check) {
            filterGradeItemTv.setBackgroundResource(R.drawable.rectangle_fed444_16)
        } else {
            filterGradeItemTv.setBackgroundResource(R.drawable.rectangle_white_16)
        }
        filterGradeItemTv.setOnClickListener {
            check = list[position].id
            filterGradeItemTv.setBackgroundResource(R.drawable.rectangle_fed444_16)
            listener.onItemCheckClickListener(check)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
