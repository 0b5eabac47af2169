/*
 * Binds each Row of a learning-circle feed into a learning_item view: the author, time, book name,
 * star state, teacher comment, a type badge, either a voice-clip list or text, and up to four
 * images or a video frame. Star taps are reported through ItemClickListener, whose lateinit field
 * must be set with setListener before any star icon is tapped. Voice playback across rows is
 * tracked in thisPosition and currentVoicePosition, so that the clip reported before can be marked
 * as not playing. isMy is fixed per adapter and chooses between a row tap that opens a detail
 * screen and media taps that open a preview.
 */
package com.evlarel.sesamefield.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.bean.Row
import com.evlarel.sesamefield.dialog.TeacherEvaluationDialog
import com.evlarel.sesamefield.glide.GlideEngine
import com.evlarel.sesamefield.ui.LearnedApplyActivity
import com.evlarel.sesamefield.ui.LearningCircleActivity
import com.evlarel.sesamefield.ui.ReadNotesActivity
import com.evlarel.sesamefield.utils.UIUtils

//学习圈适配器
class LearningCircleAdapter(var context: Context,val list: MutableList<Row>,isMy: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true, the whole row is clickable and media previews are not attached; when false, only
     * the video icon and image area react to taps.
     */
    val isMy: Boolean = isMy
    /**
     * Index, within the expandList of row thisPosition, of the clip last reported as playing; -1
     * until the first report.
     */
    private var currentVoicePosition: Int = -1
    /**
     * Adapter position of the row holding that clip; while it is -1 the stop-previous step in the
     * voice callback is skipped.
     */
    private var thisPosition = -1
    /**
     * Read inside the star tap handler, so tapping a star before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ItemClickListener

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        //删除图片点击回调
        fun onPhotosDeleteClickListener(position: Int)
        /**
         * Receives the circle id and the count TextView; the adapter itself changes only isStar,
         * the colour and the icon, never the count text.
         */
        fun onStartUpClickListener(circleId:String,startTv:TextView)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Every row uses the same layout and viewType is ignored, so views are found by id on each
         * bind.
         */
        val view = View.inflate(context, R.layout.learning_item, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Click handlers created here capture this position argument, so they act on the list index as
     * it was at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.learn_item_user_name)
        name.text = list[position].nickName
        val contextTitle = holder.itemView.findViewById<TextView>(R.id.learn_item_context_title)
        val voiceRv = holder.itemView.findViewById<RecyclerView>(R.id.learn_item_voice_rv)
        val contextTv = holder.itemView.findViewById<TextView>(R.id.learn_item_context_tv)
        val startTv = holder.itemView.findViewById<TextView>(R.id.learn_star_num)
        val startIv = holder.itemView.findViewById<ImageView>(R.id.learn_item_star_iv)
        if (isMy) {
            holder.itemView.setOnClickListener {
                // circleType "1" opens ReadNotesActivity; any other value opens
                // LearnedApplyActivity. Both receive courseId.
                if (list[position].circleType == "1") {
                    context.startActivity(Intent(context, ReadNotesActivity::class.java).putExtra("courseId",list[position].courseId))
                } else {
                    context.startActivity(Intent(context, LearnedApplyActivity::class.java).putExtra("courseId",list[position].courseId))
                }
            }
        }
        startTv.text = list[position].starNum
        // The listener is called before isStar flips, so it sees the old state; for example, a
        // starred row reports and then turns to the divider colour and unlike icon.
        startIv.setOnClickListener {
            listener.onStartUpClickListener(list[position].circleId, startTv)
            if (list[position].isStar) {
                list[position].isStar = false
                startTv.setTextColor(UIUtils.getColor(R.color.divider))
                startIv.setImageDrawable(UIUtils.getDrawable(R.mipmap.learn_unlike_icon))
            } else {
                list[position].isStar = true
                startTv.setTextColor(UIUtils.getColor(R.color.ff8f8f))
                startIv.setImageDrawable(UIUtils.getDrawable(R.mipmap.learn_like_icon))
            }
        }
        val bookNameTv = holder.itemView.findViewById<TextView>(R.id.learn_item_book_name)
        // Names longer than 8 characters are cut: a 10-character name shows 《 plus its first 8
        // characters plus "...", with no closing 》.
        if (list[position].bookName.length > 8) {
            bookNameTv.text = "《" + list[position].bookName.substring(0, 8) + "..."
        } else {
            bookNameTv.text = "《" + list[position].bookName + "》"
        }
        val icon = holder.itemView.findViewById<ImageView>(R.id.learn_item_user_icon)
        // Cropped to a circle; the placeholder shows while loading, and the fallback shows when
        // avatar is null.
        Glide.with(context).load(list[position].avatar).apply(RequestOptions().circleCrop()).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(icon)
        val time = holder.itemView.findViewById<TextView>(R.id.learn_item_time)
        time.text = list[position].createTime
        startTv.text = list[position].starNum
        // The colour and icon are set both ways from isStar, so a recycled view does not keep the
        // previous row's star look.
        if (list[position].isStar) {
            startTv.setTextColor(UIUtils.getColor(R.color.ff8f8f))
            startIv.setImageDrawable(UIUtils.getDrawable(R.mipmap.learn_like_icon))
        } else {
            startTv.setTextColor(UIUtils.getColor(R.color.divider))
            startIv.setImageDrawable(UIUtils.getDrawable(R.mipmap.learn_unlike_icon))
        }
        //类型
        val typeTv = holder.itemView.findViewById<TextView>(R.id.learn_item_type_tv)
        val photoOne = holder.itemView.findViewById<ImageView>(R.id.learn_item_photo_one)
        val photoTwo = holder.itemView.findViewById<ImageView>(R.id.learn_item_photo_two)
        val photoThree = holder.itemView.findViewById<ImageView>(R.id.learn_item_photo_three)
        val photoFour = holder.itemView.findViewById<ImageView>(R.id.learn_item_photo_four)
        val photoLayout = holder.itemView.findViewById<LinearLayout>(R.id.learn_item_photo_layout)
        val teacherComment = holder.itemView.findViewById<TextView>(R.id.learn_teacher_comment)
        val circleImageListBtn = holder.itemView.findViewById<LinearLayout>(R.id.learn_circle_image_list_btn)
        val videoIcon = holder.itemView.findViewById<ImageView>(R.id.learn_item_video_icon)
        //教师简评
        if (list[position].teacherComment.isNotEmpty()) {
            teacherComment.visibility = View.VISIBLE
            teacherComment.setOnClickListener {
                TeacherEvaluationDialog(list[position].teacherComment,list[position].score.toFloat(), context).show()
            }
        } else {
            teacherComment.visibility = View.GONE
        }
        // Only "1" and "2" are handled; any other value leaves typeTv and the content views as the
        // last row bound into this view left them.
        when(list[position].circleType) {//类型
            "1" -> {//1读书笔记 2学以致用
                contextTitle.visibility = View.GONE
                typeTv.text = "读书笔记"
                typeTv.setBackgroundResource(R.drawable.rectangle_ff99090_read_notes)
                // "1" shows the voice list, "2" shows text; any other value leaves those views
                // untouched.
                when(list[position].audioType) {//1语音 2文字
                    "1" -> {
                        contextTv.visibility = View.GONE
                        voiceRv.visibility = View.VISIBLE
                        // A new layout manager and inner adapter are made on every bind, so no
                        // inner list state carries over between binds.
                        voiceRv.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
                        val adapter = LearnCircleVoiceAdapter(context,list[position].expandList)
                        voiceRv.adapter = adapter
                        adapter.setListener(object : LearnCircleVoiceAdapter.ItemClickListener {
                            // For example, with row 2 clip 1 playing, a tap on row 2 clip 3 marks
                            // clip 1 as not playing and passes 1 to the inner notifyItem; a later
                            // tap on row 5 clip 0 marks row 2 clip 3 as not playing and rebinds
                            // row 2 with notifyItemChanged.
                            override fun onVoicePlayPosition(myposition: Int) {
                                if (thisPosition != -1) {//当暂停的item不为初始值-1时
                                    if (thisPosition == position) {//判断暂停的item是否为当前的item
                                        if (currentVoicePosition != myposition) {//判断当前的item内的item和暂停的item内的item是否相等
                                            Log.e("yuyin","暂停之前的"+thisPosition+"-"+currentVoicePosition)
                                            list[thisPosition].expandList[currentVoicePosition].isPlaying = false
                                            adapter.notifyItem(currentVoicePosition)
                                        }
                                    } else {//暂停的item刷新
                                        Log.e("yuyin","刷新上个item"+thisPosition+"-"+currentVoicePosition)
                                        list[thisPosition].expandList[currentVoicePosition].isPlaying = false
                                        notifyItemChanged(thisPosition)
                                    }
                                }
                                // Recorded on every report, including a repeat of the same clip,
                                // in which case nothing is reset.
                                thisPosition = position
                                currentVoicePosition = myposition
                            }
                        })
                    }
                    "2" -> {
                        when(list[position].circleType) {//1读书笔记 2学以致用
                            "1" -> {
                                voiceRv.visibility = View.GONE
                                contextTv.visibility = View.VISIBLE
                                contextTitle.visibility = View.GONE
                                // Reads expandList[0], so a text note with an empty expandList
                                // throws IndexOutOfBoundsException.
                                contextTv.text = "我想说："+list[position].expandList[0].noteContent
                            }
                            "2" -> {
                                voiceRv.visibility = View.GONE
                                contextTv.visibility = View.GONE
                                contextTitle.visibility = View.VISIBLE
                                contextTitle.text = list[position].practiceName
                            }
                        }
                    }
                }
            }
            "2" -> {
                // Apply-type rows show only practiceName as content, whatever audioType holds.
                voiceRv.visibility = View.GONE
                contextTv.visibility = View.GONE
                contextTitle.visibility = View.VISIBLE
                contextTitle.text = list[position].practiceName
                typeTv.text = "学以致用"
                typeTv.setBackgroundResource(R.drawable.rectangle_6e95f1_learn_apply)
            }
        }
        // "1" is video and "0" is images; any other value leaves the image views as last bound.
        when (list[position].imgType) {//0 图片 1视频
            "1" -> {
                // Only photoOne is used for video; it shows a decoded frame with the play icon
                // over it.
                videoIcon.visibility = View.VISIBLE
                photoTwo.visibility = View.GONE
                photoLayout.visibility = View.GONE
                if (!isMy) {//判断状态
                    videoIcon.setOnClickListener {
                        // The cast requires the adapter's context to be a LearningCircleActivity,
                        // or ClassCastException is thrown on tap.
                        PictureSelector.create(context as LearningCircleActivity).externalPictureVideo(list[position].pictureList[0].img)
                    }
                }
                // Glide's frame takes microseconds, so this shows the frame one second into the
                // video; pictureList[0] must exist.
                Glide.with(context).load(list[position].pictureList[0].img).apply(RequestOptions().frame(1000000).centerCrop().error(R.mipmap.image_icon).placeholder(R.mipmap.image_icon)).into(photoOne)
            }
            "0" -> {
                videoIcon.visibility = View.GONE
                photoLayout.visibility = View.GONE
                photoTwo.visibility = View.GONE
                // With an empty picture list, photoOne and the preview tap are cleared and binding
                // stops here, and nothing after this point runs for the row.
                if (list[position].pictureList.isEmpty()) {
                    Glide.with(context).clear(photoOne)
                    photoOne.setImageDrawable(null)
                    if (!isMy) circleImageListBtn.setOnClickListener(null)
                    return
                }
                // The count picks a layout: 1 fills photoOne; 2 adds photoTwo; 3 fills photoOne,
                // photoThree and photoFour; 4 or more fill all four.
                when(list[position].pictureList.size) {
                    1 -> {
                        photoTwo.visibility = View.GONE
                        Glide.with(context).load(list[position].pictureList[0].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoOne)
                    }
                    2 -> {
                        photoTwo.visibility = View.VISIBLE
                        Glide.with(context).load(list[position].pictureList[0].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoOne)
                        Glide.with(context).load(list[position].pictureList[1].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoTwo)
                    }
                    3 -> {
                        // With three images the second one goes into photoThree, not photoTwo, and
                        // photoTwo stays hidden.
                        photoTwo.visibility = View.GONE
                        photoLayout.visibility = View.VISIBLE
                        Glide.with(context).load(list[position].pictureList[0].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoOne)
                        Glide.with(context).load(list[position].pictureList[1].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoThree)
                        Glide.with(context).load(list[position].pictureList[2].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoFour)
                    }
                    else -> {
                        photoTwo.visibility = View.VISIBLE
                        photoLayout.visibility = View.VISIBLE
                        Glide.with(context).load(list[position].pictureList[0].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoOne)
                        Glide.with(context).load(list[position].pictureList[1].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoTwo)
                        Glide.with(context).load(list[position].pictureList[2].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoThree)
                        Glide.with(context).load(list[position].pictureList[3].img).placeholder(R.mipmap.image_icon).fallback(R.mipmap.image_icon).into(photoFour)
                    }
                }
                if (!isMy) {//判断状态
                    circleImageListBtn.setOnClickListener {
                        // Opens a full-screen preview of every picture, starting at index 0, using
                        // the Glide-backed engine.
                        PictureSelector.create(context as LearningCircleActivity).themeStyle(R.style.picture_default_style) // xml设置主题
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(0, list[position].pictureList.map {
                                // Each picture becomes a LocalMedia whose path is the picture's
                                // img URL; no other media field is set.
                                val media = LocalMedia()
                                media.path = it.img
                                return@map media
                            })
                    }
                }
            }
        }
    }

    /**
     * The body is empty, so calling it leaves currentVoicePosition, thisPosition and the listener
     * unchanged.
     */
    fun release() {
    }
}
