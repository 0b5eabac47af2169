/*
 * Shows one row per Message, copying its content, title and sendTime into three text views. There
 * are no click handlers or other state, so each row reflects only the Message at its position.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.Message

class MessageAdapter(val context: Context, val list: List<Message>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null root means the layout params of the item layout's root are not
        // resolved against the RecyclerView.
        var view = View.inflate(context, R.layout.item_message_layout, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.message_item_context).text =
            list[position].content
        holder.itemView.findViewById<TextView>(R.id.message_item_title).text = list[position].title
        holder.itemView.findViewById<TextView>(R.id.message_item_time).text =
            list[position].sendTime
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
