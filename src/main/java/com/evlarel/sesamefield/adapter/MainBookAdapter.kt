/*
 * Fills one book row per Book in the list given at construction. Each bind sets the title, an
 * author shortened to five characters, and a status label whose text and background come from the
 * status code. It also loads the cover with Glide and sets a click handler that opens
 * BookCourseActivity. The adapter keeps no state between binds apart from the context and the
 * list.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.Book
import com.evlarel.sesamefield.ui.BookCourseActivity

class MainBookAdapter(var context: Context, val bookList: List<Book>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated against the parent so it gets the parent's layout params, but with
        // attachToRoot false, because RecyclerView attaches the row itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        //书籍名称
        holder.itemView.findViewById<TextView>(R.id.book_item_name).text = bookList[position].book_name

        //作者
        var tempAuthor = bookList[position].author
        // A seven-character author such as "ABCDEFG" becomes "ABCDE..."; an author of five
        // characters or fewer is shown unchanged.
        if (tempAuthor.length > 5) {

            tempAuthor = tempAuthor.substring(0, 5) + "..."
        }
        holder.itemView.findViewById<TextView>(R.id.book_item_author).text = tempAuthor


        val bookItemReadType = holder.itemView.findViewById<TextView>(R.id.book_item_read_type)
        // Only the codes "0" to "4" change the label; any other status matches no branch and
        // leaves its text and background as they were.
        when (bookList[position].status) {
            "0" -> {
                //未阅读
                bookItemReadType.text = "未阅读"
                bookItemReadType.setBackgroundResource(R.mipmap.unread_icon)
            }
            "1" -> {
                //阅读中
                bookItemReadType.text = "阅读中"
                bookItemReadType.setBackgroundResource(R.mipmap.reading_icon)
            }
            "2" -> {
                //实践中
                bookItemReadType.text = "实践中"
                bookItemReadType.setBackgroundResource(R.mipmap.book_practice_icon)
            }
            "3" -> {
                //已完成
                bookItemReadType.text = "已完成"
                bookItemReadType.setBackgroundResource(R.mipmap.have_read_icon)
            }
            "4" -> {
                //点评中
                bookItemReadType.text = "点评中"
                bookItemReadType.setBackgroundResource(R.mipmap.reviews_icon)
            }
        }

        //书籍封面
        Glide.with(context)
            .load(bookList[position].cover_img)
            .placeholder(R.mipmap.image_icon)
            .fallback(R.mipmap.image_icon)
            .into(holder.itemView.findViewById<ImageView>(R.id.book_item_cover)) // 目标 ImageView





        //点击事件
        holder.itemView.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes book_id as the extra "id" and book_name as "bookName". The entry used is
                // the one at the position captured when this row was bound.
                context.startActivity(Intent(context,BookCourseActivity::class.java).putExtra("id",bookList[position].book_id).putExtra("bookName",bookList[position].book_name))
            }
        })

    }


    override fun getItemCount(): Int {

        // The row count follows bookList, so the list must not change size without the adapter
        // being notified.
        return bookList.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
