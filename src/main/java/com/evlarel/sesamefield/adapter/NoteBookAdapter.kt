/*
 * Binds one note row per NotesBookListBeanItem. Each row shows a course summary line, a studied
 * marker and a three-column photo grid. Depending on noteType, it also shows either the first text
 * note or a nested voice list. Voice clicks from every row report to one shared pair, thisPosition
 * and currentVoicePosition, which lets the adapter clear the playing flag of the previously
 * clicked entry. Each voice adapter is recorded so that release() can pass the call on to it.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.NotesBookListBeanItem

import java.io.IOException

class NoteBookAdapter(var context: Context, var list: MutableList<NotesBookListBeanItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The row index of the last clicked voice entry; it stays at -1 until the first click.
     */
    private var thisPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = View.inflate(context, R.layout.note_book_item, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //处理 课程名称长度
        var tempCourseName = list[position].courseName
        // Names longer than eight characters keep their first eight plus "...", so "ABCDEFGHIJ"
        // shows as "ABCDEFGH...".
        if (tempCourseName.length > 8) {
            tempCourseName = tempCourseName.substring(0, 8) + "..."
        }

        var describeTv = holder.itemView.findViewById<TextView>(R.id.describe_tv)

        // For a value shaped "yyyy-MM-dd HH:mm:ss", the start time keeps characters 5 to length-3
        // ("MM-dd HH:mm") and the end time keeps 11 to length-3 ("HH:mm"). Shorter strings make
        // substring throw.
        describeTv.text =
            list[position].courseOrderStr + " " + tempCourseName + "  " + list[position].courseStartTime.substring(
                5,
                list[position].courseStartTime.length - 3
            ) + " - " + list[position].courseEndTime.substring(11, list[position].courseEndTime.length - 3)


        //初始化相关数据
        var nodeBookPhoto = holder.itemView.findViewById<RecyclerView>(R.id.node_book_rv)
        var noteBookItemRv = holder.itemView.findViewById<RecyclerView>(R.id.note_book_item_rv)
        var checkBox = holder.itemView.findViewById<ImageView>(R.id.checkBox)


        //设置是否已学习
        if (list[position].isStudy == "1") {
            checkBox.setImageResource(R.mipmap.xieyixuanzhong)
        } else {
            checkBox.setImageResource(R.mipmap.xieyiweixuan)
        }

        //设置图片
        nodeBookPhoto.layoutManager = GridLayoutManager(context, 3)
        var photoAdapter = NoteBookPhotoAdapter(context, list[position].roteDetailsImgList)
        nodeBookPhoto.adapter = photoAdapter


        // Type "2" reads noteContentList[0], so that list must have at least one entry. Values
        // other than "1" and "2" leave both views' visibility as it was.
        when (list[position].noteType) {
            "2" -> {
                //图文布局
                noteBookItemRv.visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.note_book_context).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.note_book_context).text =
                    list[position].noteContentList[0].noteContent
            }
            "1" -> {
                //语音布局
                holder.itemView.findViewById<TextView>(R.id.note_book_context).visibility =
                    View.GONE
                noteBookItemRv.visibility = View.VISIBLE
                noteBookItemRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Every voice adapter bound is kept, so release() reaches them all.
                val adapter = NotesBookVoiceAdapter(context, list[position].noteContentList)
                adapters.add(adapter)
                noteBookItemRv.adapter = adapter

                adapter.setListener(object : NotesBookVoiceAdapter.ItemClickListener {
                    override fun onVoiceClickListener(myposition: Int) {
                        // Keeps at most one entry playing: clicking a different entry clears the
                        // previous one's playing flag and redraws it, in this row's voice list or,
                        // when it was in the row thisPosition, by rebinding that row.
                        if (currentVoicePosition != -1 && (thisPosition != position || currentVoicePosition != myposition)) {
                            // Example: entry 2 of row 0 was playing and entry 1 of row 3 is
                            // clicked. Entry 2 is set to not playing, row 0 is rebound, and then
                            // the pair becomes (3, 1). Clicking the same entry again skips this
                            // block.
                            list[thisPosition].noteContentList[currentVoicePosition].isPlaying = false
                            if (thisPosition == position) adapter.notifyItem(currentVoicePosition) else notifyItemChanged(thisPosition)
                        }
                        thisPosition = position
                        currentVoicePosition = myposition
                    }
                })

            }
        }


    }

    /**
     * The index within row thisPosition's noteContentList of the last clicked voice entry; -1
     * means none yet.
     */
    private var currentVoicePosition = -1

    private val adapters = mutableListOf<NotesBookVoiceAdapter>()


    private var listener: ItemClickListener? = null

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {

        return list.size
    }

    /**
     * Releases every voice adapter bound so far.
     */
    fun release() {

        // Calls release on each recorded voice adapter in bind order. The list is not cleared, so
        // a later call reaches the same adapters again.
        adapters.forEach { it.release() }

    }


    interface ItemClickListener {
        /**
         * Lets an implementer signal an IOException when given the path of a voice note to play.
         */
        @Throws(IOException::class)
        fun onVoicePlayClickListener(path: String);
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
