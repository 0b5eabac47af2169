/*
 * Shows image thumbnails and, in edit mode, a trailing "add" cell plus a delete button on each
 * image, passing clicks to ItemClickListener. getItemCount and getItemViewType work together: with
 * fewer than selectMax images in edit mode, the count is one larger, and the position equal to
 * list.size becomes the add cell. setListener must be called before any click, because listener is
 * lateinit and is read inside the click handlers.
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
import com.evlarel.sesamefield.bean.VoiceBean
import com.evlarel.sesamefield.glide.GlideRoundTransform

class ReadNotesAdapter(context: Context, list: List<VoiceBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context
    var list: List<VoiceBean>
    private lateinit var listener: ItemClickListener
    /**
     * Caps the number of images; once the list holds this many, no add cell is counted.
     */
    val selectMax =
        9 //默认最大9图

    //RecyclerView的Item类型：TYPE_PHOTO为图片项，TYPE_ADD为添加项
    val TYPE_PHOTO = 0
    /**
     * These type values pass from getItemViewType to onCreateViewHolder to choose the layout and
     * holder.
     */
    val TYPE_ADD = 1

    //是否处于编辑模式
    var isEdit: Boolean = true

    init {
        this.context = context
        this.list = list
    }

    interface ItemClickListener {
        fun onPhotosClickListener()
        fun onPhotosDeleteClickListener(position: Int)
        fun onAddPhotosClickListener()
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_PHOTO) {
            view = View.inflate(context, R.layout.read_notes_photo_item, null)
            viewHolder = PhotosViewHolder(view)
        } else {
            view = View.inflate(context, R.layout.read_notes_photo_item_footer, null)
            viewHolder = AddPhotosViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotosViewHolder) {
            holder.bind(context, list[position].path)
            val delete = holder.itemView.findViewById<ImageView>(R.id.read_notes_image_delete)
            // The position is stored in the tag and read back on click, so the callback receives
            // the position from the last bind.
            delete.tag = position
            delete.setOnClickListener(View.OnClickListener { v -> listener.onPhotosDeleteClickListener((v.tag as Int)) })
            if (isEdit) {
                delete.visibility = View.VISIBLE
            } else {
                delete.visibility = View.GONE
            }
        } else if (holder is AddPhotosViewHolder) {
            holder.itemView.setOnClickListener(View.OnClickListener { listener.onAddPhotosClickListener() })
        }
    }

    override fun getItemCount(): Int {
        if (isEdit) {
            // For example, 3 images give 4 items with the last one as the add cell, while 9 images
            // give 9 items and no add cell.
            return if (list.size < selectMax) list.size + 1 else list.size
        }
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_ADD
        } else TYPE_PHOTO
    }

    private fun isShowAddItem(position: Int): Boolean {
        // Both branches give list.size; only the extra cell counted in edit mode can have this
        // position, so outside edit mode every cell is a photo.
        val size = if (list.size == 0) 0 else list.size
        return position == size
    }

    class PhotosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val submit_photos_item_image: ImageView

        init {
            submit_photos_item_image = itemView.findViewById(R.id.read_notes_image)
        }

        fun bind(context: Context, item: String) {
            // Loads the image path with CenterCrop and then GlideRoundTransform(6) applied in that
            // order.
            Glide.with(context).load(item)
                .transform(
                    CenterCrop(),
                    GlideRoundTransform(6)
                )
                .into(submit_photos_item_image)
        }
    }

    class AddPhotosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //设置是否处于编辑模式
    fun setEditType(edit: Boolean) {
        /**
         * Only the flag is set, with no notify call, so the count and the delete buttons change
         * only when the owner refreshes the adapter.
         */
        this.isEdit = edit
    }
}
