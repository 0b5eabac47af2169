/*
 * Shows a row's note images in a grid, loading each RoteDetailsImg's roteDetailsImg URL with
 * Glide. Every image is center-cropped and then rounded through GlideRoundTransform with the value
 * 6. A click listener can be stored with setListener.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.RoteDetailsImg
import com.evlarel.sesamefield.glide.GlideRoundTransform

class NoteBookPhotoAdapter (val context: Context,var list:List<RoteDetailsImg>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
     var view = View.inflate(context,R.layout.notes_book_photo_item,null)
    return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The transforms are applied in the order listed, so the image is cropped to the view's
        // shape before its corners are rounded.
        Glide.with(context).load(list[position].roteDetailsImg)
            .transform(CenterCrop(),GlideRoundTransform( 6))
            .into(holder.itemView.findViewById<ImageView>(R.id.notes_book_image))

    }

    override fun getItemCount(): Int {
      return  list.size
    }




    /**
     * Set only through setListener; it stays null until that method is called.
     */
    private  var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener){
        this.listener = listener
    }


    interface ItemClickListener {
        fun onPhotosClickListener();
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

}
