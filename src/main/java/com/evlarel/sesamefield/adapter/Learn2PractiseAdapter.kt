/*
 * Holds a list of image paths or URLs plus a sentinel string that marks the add-button cell, and
 * shows at most nine cells. addAll inserts new entries just before the sentinel, so the add cell
 * stays last until nine images push it past the item count. Taps on the add cell, a delete icon or
 * an image are reported to the listener with the row position. setCanEditable switches the delete
 * icons on or off and decides whether the add cell is present. getData and its two filters return
 * the entries without the sentinel.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.luck.picture.lib.config.PictureMimeType
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.glide.GlideRoundTransform

class Learn2PractiseAdapter(val context: Context, val listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: MutableList<String> = mutableListOf()
    private val selectMax: Int = 9
    private var add_image: String = "type_add"
    /**
     * This is false until setCanEditable(true), so image cells first bind without a delete icon.
     */
    private var canEdit: Boolean = false


    companion object {
        private const val type_add = 0x1001
        private const val type_image = 0x1002
    }

    init {
        // The list is still empty here, so minOf(8, 0) puts the sentinel at index 0 and the grid
        // starts with only the add cell.
        list.add(minOf((selectMax - 1), list.size), add_image)
    }


    class ImageViewHolder : RecyclerView.ViewHolder {
        val learn_apply_iv: ImageView
        val learn_apply_delete_iv: ImageView

        constructor(itemView: View) : super(itemView) {
            learn_apply_iv = itemView.findViewById(R.id.learn_apply_iv)
            learn_apply_delete_iv = itemView.findViewById(R.id.learn_apply_delete_iv)
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ImageViewHolder(
            View.inflate(
                viewGroup.context,
                R.layout.item_learn_2_practise_image,
                null
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            if (getItemViewType(position) == type_add) {
                holder.learn_apply_delete_iv.visibility = View.GONE
                holder.learn_apply_iv.setImageResource(R.mipmap.course_choice)
                holder.learn_apply_iv.setOnClickListener {
                    listener.onPhotoAddListener()
                }
            } else {
                if (canEdit) {
                    holder.learn_apply_delete_iv.visibility = View.VISIBLE
                    // The index is stored on the view and read when it is tapped; deleteItem
                    // rebinds the later rows so their tags match the shifted positions.
                    holder.learn_apply_delete_iv.tag = position
                    holder.learn_apply_delete_iv.setOnClickListener { view ->
                        val i: Int = view.tag as Int
                        listener.onPhotoDeleteListener(i)
                    }
                } else {
                    holder.learn_apply_delete_iv.visibility = View.GONE
                    holder.learn_apply_delete_iv.setOnClickListener(null)
                }
                if (null != list[position]) {
                    Glide.with(context)
                        .load(list[position])
                        .transform(CenterCrop(), GlideRoundTransform(6))
                        .placeholder(R.mipmap.image_icon)
                        .fallback(R.mipmap.image_icon)
                        .into(holder.learn_apply_iv)
                }
                holder.learn_apply_iv.setOnClickListener { listener.onPhotoPreviewListener(position) }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: nine images plus the sentinel give a size of 10 and a count of 9, so the
        // sentinel at index 9 is not bound.
        return minOf(list.size, selectMax)
    }


    override fun getItemViewType(position: Int): Int {
        return if (list[position] == add_image) {
            type_add
        } else {
            type_image
        }
    }


    /**
     * Counts images only: three images plus the sentinel give 3, and when there is no sentinel the
     * size is capped at nine.
     */
    fun getImageSize(): Int {
        return if (list.contains(add_image)) {
            maxOf(list.size - 1, 0)
        } else {
            minOf(selectMax, list.size)
        }
    }

    /**
     * 移除添加按钮
     */
    fun hideAddImage() {
        if (list.contains(add_image)) {
            // The index is read before removal so the removed row is reported at its old position.
            val indexOf = list.indexOf(add_image)
            list.remove(add_image)
            notifyItemRemoved(indexOf)
        }
    }

    /**
     * 添加添加按钮
     */
    private fun showAddImage() {
        if (!list.contains(add_image)) {
            // Appended at the end, after any images already in the list.
            list.add(add_image)
            notifyItemInserted(list.size - 1)
        }
    }


    /**
     * 添加数据
     *
     * @param result
     */
    fun addAndClearAll(result: List<String>) {
        list.clear()
        // After clear this is always index 0, so the added results land before the add cell.
        list.add(minOf((selectMax - 1), list.size), add_image)
        addAll(result)
        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged()
    }

    fun addAll(result: List<String>) {
        var indexOf: Int
        if (list.contains(add_image)) {
            indexOf = list.indexOf(add_image)
            list.addAll(indexOf, result)
        } else {
            // Without the add button the items go in after the old last one.
            indexOf = list.size
            list.addAll(result)
        }
        // indexOf is the first new row, which is either the old sentinel position or the old size.
        notifyItemRangeInserted(indexOf, result.size)
        // With 9 images the add button falls outside the count.
        if (list.size > selectMax) notifyItemRemoved(selectMax)
    }

    fun deleteItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        // If the last entry is removed, the add cell is appended so the grid is not left empty
        // here.
        if (list.isEmpty()) {
            showAddImage()
        }
        notifyItemRangeChanged(position, list.size - position)
    }

    //返回data数据
    fun getData(): List<String> {
        val temp: MutableList<String> = ArrayList<String>()
        for (o in list) {
            if (add_image != o) {
                temp.add(o)
            }
        }
        return temp
    }

    //得到本地资源url
    fun getLocalData(): List<String> {
        val temp: MutableList<String> = java.util.ArrayList<String>()
        for (o in getData()) {
            if (o.contains("storage")) {
                temp.add(o)
            }
        }
        return temp
    }


    //得到网络图片
    fun getNetData(): List<String> {
        val temp: MutableList<String> = java.util.ArrayList<String>()
        for (o in getData()) {
            if (o.contains("https://")) {
                temp.add(o)
            }
        }
        return temp
    }

    interface ItemClickListener {
        fun onPhotoAddListener()
        fun onPhotoDeleteListener(position: Int)
        fun onPhotoPreviewListener(position: Int)
    }

    fun setCanEditable(editable: Boolean, type: Int = PictureMimeType.ofAll()) {
        canEdit = editable
        // The add cell is hidden when editing is off, or when exactly one entry is present and
        // type is ofVideo. The default ofAll keeps it shown whenever editing is on.
        if (editable && (getData().size != 1 || type != PictureMimeType.ofVideo())) {
            showAddImage()
        } else {
            hideAddImage()
        }
    }
}
