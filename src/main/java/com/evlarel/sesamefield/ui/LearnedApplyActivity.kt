/*
 * Loads a practice record for a course, shows its name, content and earlier attachments, and lets
 * the user pick images or one video and submit them. initData asks the presenter for details, and
 * showLearnedApplyData fills the views and then calls updateViewByType to set visibility by record
 * status. On submit the chain runs through the presenter: token request, then getTokenSuccess,
 * then an optional upload ending in uploadComplete, then the submit ending in submitComplete,
 * which locks the form and reloads. The field type holds the current media kind and is shared by
 * the picker, the previews and the request body. response must be set by showLearnedApplyData
 * before any submit, since getRequestPracticeBean reads it.
 */
package com.evlarel.sesamefield.ui

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.Learn2PractiseAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.PracticeDetails
import com.evlarel.sesamefield.bean.RequestPracticeBean
import com.evlarel.sesamefield.controller.LearnedApplyController
import com.evlarel.sesamefield.dialog.TeacherEvaluationDialog
import com.evlarel.sesamefield.glide.GlideEngine
import com.evlarel.sesamefield.presenter.LearnedApplyPresenter
import com.evlarel.sesamefield.utils.UIUtils

/**
 * 实践提交页面
 */
class LearnedApplyActivity : BaseActivity<LearnedApplyController.View, LearnedApplyPresenter>(), LearnedApplyController.View {
    /**
     * Holds both already uploaded (net) and newly picked (local) paths. It is created in initView,
     * which must run before showLearnedApplyData touches it.
     */
    private lateinit var adapter: Learn2PractiseAdapter
    /**
     * ofAll means no kind is chosen yet, so the gallery offers both kinds. Once images or a video
     * are picked, the picker is limited to that kind, so one submission carries one kind.
     */
    private var type = PictureMimeType.ofAll()
    private val TAG = LearnedApplyActivity::class.java.simpleName
    /**
     * Set in initData and reused by submitComplete to reload the same record.
     */
    private lateinit var courseId: String
    private lateinit var response: PracticeDetails
    override fun getLayoutId(): Int = R.layout.activity_learned_apply

    override fun createPresenter(): LearnedApplyPresenter = LearnedApplyPresenter()

    override fun initView() {
        findViewById<ImageView>(R.id.app_back_btn).setOnClickListener {
            finish()
        }
        // An empty list blocks submission. Otherwise the spinner starts and only a token is
        // requested here; the rest of the chain continues in getTokenSuccess.
        val submitListener = View.OnClickListener {
            if (adapter.getData().isEmpty()) {
                showToast("请上传实践成果")
            } else {
                showLoading()
                mPresenter?.getQNToken()
            }
        }
        findViewById<ImageView>(R.id.learned_apply_btn).setOnClickListener(submitListener)

        //图片+号添加
        findViewById<ImageView>(R.id.image_add_iv).setOnClickListener {
            addPhoto()
        }

        // 编辑点击事件
        findViewById<ImageView>(R.id.edit_image_iv).setOnClickListener {
            // Rebinds every item so each one shows the editable state for the current type.
            adapter.setCanEditable(true, type)
            adapter.notifyItemRangeChanged(0, adapter.list.size)
            // Re-enabled here after submitComplete disabled it.
            findViewById<CheckBox>(R.id.add_moments_CB).isEnabled = true
            findViewById<ImageView>(R.id.edit_image_iv).visibility = View.GONE
            findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.VISIBLE
            // The button submits again, also after status "2" made it open the evaluation.
            findViewById<ImageView>(R.id.learned_apply_btn).setImageResource(R.mipmap.learned_btn)
            findViewById<ImageView>(R.id.learned_apply_btn).setOnClickListener(submitListener)
        }

        // Attachments show in a three-column grid.
        findViewById<RecyclerView>(R.id.learn_apply_rv).layoutManager = GridLayoutManager(this, 3)
        adapter = Learn2PractiseAdapter(this, object : Learn2PractiseAdapter.ItemClickListener {
            override fun onPhotoPreviewListener(position: Int) {
                // Preview gets the whole adapter list and the current kind, starting at the tapped
                // position.
                mPresenter?.photoPreview(position, adapter.getData(), type)
            }

            override fun onPhotoDeleteListener(position: Int) {
                Log.e("TS", "集合数据为：" + adapter.list)
                adapter.deleteItem(position)
                // Once the last item is deleted, the kind is reset so the next pick may be images
                // or a video.
                if (adapter.getData().isEmpty()) type = PictureMimeType.ofAll()
            }

            override fun onPhotoAddListener() {
                addPhoto()
            }

        })
        findViewById<RecyclerView>(R.id.learn_apply_rv).adapter = adapter
    }

    /**
     * isStudy comes from the checkbox. practiceType is "0" only when type is ofImage; video and
     * also ofAll map to "1". For example, after picking photos type is ofImage, so the request
     * sends "0". All ids come from the loaded response.
     */
    private fun getRequestPracticeBean(imgPaths: String): RequestPracticeBean {

        //是否添加到朋友圈参数处理
        val isStudy = if (findViewById<CheckBox>(R.id.add_moments_CB).isChecked) "1" else "0"
        //获取实践详情类型：文件类型(0图片，1视频)
        val practiceType = if (type == PictureMimeType.ofImage()) "0" else "1"

        return RequestPracticeBean(bookId = response.bookId, courseId = courseId, grade = response.grade,
            isStudy = isStudy, practiceId = response.practiceId, practiceRecordId = response.practiceRecordId, practiceRecordUrl = imgPaths, practiceType = practiceType)
    }

    override fun initData() {
        // Without a courseId extra, a fixed id is used instead.
        courseId = intent?.getStringExtra("courseId") ?: "1375653753709006855"
        Log.e(TAG, "课程id为：$courseId")

        // The spinner shown here is hidden at the start of showLearnedApplyData.
        mPresenter?.getLearnedApplyData(courseId)
        showLoading()
    }

    override fun showLearnedApplyData(response: PracticeDetails) {
        hideLoading()
        this.response = response
        Log.e(TAG, "结果为：$response")

        //查看实践名称
        findViewById<TextView>(R.id.book_name_tv).text = if (response.practiceName?.length!! > 6) {
            response.practiceName.substring(0, 6) + "..."
        } else {
            response.practiceName
        }
        //查看实践内容
        findViewById<TextView>(R.id.practice_content_tv).text = response.practiceContent.toString()

        //判断是否能编辑：可以编辑，显示“+”号
        findViewById<ImageView>(R.id.image_add_iv).isEnabled = response.isEdit == "0"

        //添加到朋友圈
        findViewById<CheckBox>(R.id.add_moments_CB).isChecked = response.isEdit != "1"
        if (response.isEdit == "1") {
            findViewById<ImageView>(R.id.edit_image_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.edit_image_iv).visibility = View.VISIBLE
        }

        //实践活动描述
        val bookName = response.bookName!!
        // Book names over 8 characters are cut to 8 plus "...". A 12-character title keeps its
        // first 8.
        if (bookName.length > 8) {
            findViewById<TextView>(R.id.practice_describe_tv).text ="《${bookName.substring(0,8)}...》实践活动 ${response.startTime} - ${response.endTime}"
        } else {
            findViewById<TextView>(R.id.practice_describe_tv).text = "《${response.bookName}》实践活动 ${response.startTime} - ${response.endTime}"
        }

        /**
         * 按类型收集图片、视频地址，并设置查看点击事件
         */
        if (!response.listPracticeImg.isNullOrEmpty()) {
            val photoList: MutableList<String> = mutableListOf()
            val videoList: MutableList<String> = mutableListOf()
            response.listPracticeImg.forEach {
                if ("0" == it.practiceDetailsType) {
                    findViewById<ImageView>(R.id.have_photo_iv).visibility = View.VISIBLE
                    photoList.add(it.practiceDetailsUrl ?: "")
                } else if ("1" == it.practiceDetailsType) {
                    findViewById<ImageView>(R.id.have_video_iv).visibility = View.VISIBLE
                    videoList.add(it.practiceDetailsUrl ?: "")
                }
            }

            // Each icon opens its own list from the first entry, with the matching media kind.
            findViewById<ImageView>(R.id.have_photo_iv).setOnClickListener {
                mPresenter?.photoPreview(0, photoList, PictureMimeType.ofImage())
            }

            findViewById<ImageView>(R.id.have_video_iv).setOnClickListener {
                mPresenter?.photoPreview(0, videoList, PictureMimeType.ofVideo())
            }
        }

        //添加当时是否添加到朋友圈了，添加了，返回1；没有添加返回0
        val studyNote = response.isStudy ?: "1"
        findViewById<CheckBox>(R.id.add_moments_CB).isChecked = (studyNote == "1")

        //根据记录状态更新界面
        updateViewByType(response)

        // Loaded details replace the adapter contents. type is overwritten on each entry, so the
        // last entry decides it: a list of [image, video] leaves type as video. The add tile is
        // then hidden.
        response.listRecordDetails?.apply {
            val list =ArrayList<String>()
            forEach {
                type = if ("0" == it.detailsType) {
                    PictureMimeType.ofImage()
                } else {
                    PictureMimeType.ofVideo()
                }
                list.add(it.detailsUrl)
            }
            adapter.addAndClearAll(list)
            adapter.hideAddImage()
        }
    }

    /**
     * With an empty status nothing here changes, and the view keeps the state set in
     * showLearnedApplyData.
     */
    private fun updateViewByType(practiceDetails: PracticeDetails) {
        // Status "0" shows the add button and hides the grid. "1" shows the grid read-only. "2"
        // shows the grid and turns the button into the evaluation entry. Any other non-empty
        // status closes the screen.
        if (TextUtils.isEmpty(practiceDetails.practiceRecordStatus)) return
        // 是否可编辑
        findViewById<ImageView>(R.id.image_add_iv).isEnabled = practiceDetails.isEdit == "0"

        when (practiceDetails.practiceRecordStatus) {
            "0" -> {
                findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.GONE
                findViewById<ImageView>(R.id.image_add_iv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.learn_apply_rv).visibility = View.GONE

                if (practiceDetails.isEdit == "1") {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.VISIBLE
                }
                adapter.setCanEditable(true)
            }
            "1" -> {
                findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.GONE
                findViewById<ImageView>(R.id.image_add_iv).visibility = View.GONE
                findViewById<RecyclerView>(R.id.learn_apply_rv).visibility = View.VISIBLE
                if (practiceDetails.isEdit == "1") {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.VISIBLE
                }
                adapter.setCanEditable(false)

            }
            "2" -> {
                findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.VISIBLE
                if (practiceDetails.isEdit == "1") {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.edit_image_iv).visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.image_add_iv).visibility = View.GONE
                findViewById<RecyclerView>(R.id.learn_apply_rv).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.learned_apply_btn).setImageResource(R.mipmap.icon_pingyu)
                // This replaces the submit listener set in initView, so in status "2" the button
                // opens the evaluation dialog until edit puts the submit listener back.
                findViewById<ImageView>(R.id.learned_apply_btn).setOnClickListener {

                    // A missing comment becomes empty, and a missing score shows as 5.
                    val dialog = TeacherEvaluationDialog(practiceDetails.practiceComment ?: "",
                        practiceDetails.practiceScore ?: 5f, context = this)
                    dialog.show()
                }

                adapter.setCanEditable(false)

            }
            else -> {
                // An unknown status closes the screen.
                finish()
            }
        }

    }

    //提交数据
    override fun getTokenSuccess(token: String) {
        // If every item is already remote, the upload is skipped and the net URLs are submitted at
        // once. Otherwise only the local files are uploaded, and the result comes back through
        // uploadComplete.
        Log.e("TS", "token=$token")
        val localData = adapter.getLocalData()
        if (localData.isEmpty()) {
            // With an empty prefix, the string holds only the net URLs.
            mPresenter?.subPractice(getRequestPracticeBean(getImgUrlString("")))
        } else {
            mPresenter?.uploadImage(token, localData)
        }
    }

    //拼接字符串
    override fun uploadComplete(imgPaths: String) {
        // The uploaded paths from the presenter come first, and the net URLs are appended after
        // them.
        mPresenter?.subPractice(getRequestPracticeBean(getImgUrlString(imgPaths)))
    }

    /**
     * Locks the checkbox and the grid, shows the edit icon, and reloads so that updateViewByType
     * applies the server's new status. hideLoading ends the spinner started by the submit click.
     */
    override fun submitComplete() {
        showToast("提交成功")
        findViewById<CheckBox>(R.id.add_moments_CB).isEnabled = false
        findViewById<ImageView>(R.id.edit_image_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.GONE
        adapter.setCanEditable(false)
        adapter.notifyItemRangeChanged(0, adapter.list.size)
        mPresenter?.getLearnedApplyData(courseId)
        hideLoading()
    }

    /**
     * Appends each net URL followed by a comma, then drops one trailing comma. Example: prefix ""
     * and net ["a","b"] give "a,b," and return "a,b".
     */
    private fun getImgUrlString(imgPaths: String): String {
        val builder = StringBuilder(imgPaths)
        adapter.getNetData().forEach {
            builder.append("$it,")
        }

        Log.e("TS", "拼成的字符串地址为：${builder.toString()}")

        return if (builder.endsWith(",")) {
            builder.substring(0, builder.length - 1)

        } else builder.toString()
    }

    //选择图片或视频
    private fun addPhoto() {
        // The picker opens limited to the current type.
        PictureSelector.create(this)
            .openGallery(type)
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(9 - adapter.getImageSize())
            .maxVideoSelectNum(1)
            .videoMaxSecond(120)
            .theme(R.style.picture_WeChat_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onCancel() {
                    //操作取消
                }

                // Any result, even an empty one, hides the add tile and shows the grid.
                override fun onResult(result: MutableList<LocalMedia>) {
                    findViewById<ImageView>(R.id.image_add_iv).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.learn_apply_rv).visibility = View.VISIBLE
                    //操作成功

                    // result： 操作结果

                    if (result.isNotEmpty()) {
                        val media = result[0]

                        // 显示提交按钮
                        findViewById<ImageView>(R.id.learned_apply_btn).visibility = View.VISIBLE

                        if (media != null) {
                            val list = ArrayList<String>()
                            result.forEach {
                                // On Android Q and later the path is parsed as a Uri and resolved
                                // through UIUtils.getFilePath. Earlier versions use the path as
                                // given, and null entries become "".
                                val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (it != null) UIUtils.getFilePath(this@LearnedApplyActivity, Uri.parse(it.path)).toString() else ""
                                } else {
                                    if (it != null) it.path else ""
                                }
                                list.add(path)
                            }
                            adapter.addAll(list)

                            // The kind is decided from the first picked item only. Images keep the
                            // add tile, while a video hides it, since only one video is allowed.
                            val mimeType = PictureMimeType.getMimeType(media.mimeType)
                            if (PictureConfig.TYPE_IMAGE == mimeType) {
                                type = PictureMimeType.ofImage()
                                findViewById<RecyclerView>(R.id.learn_apply_rv).visibility = View.VISIBLE
                            } else if (PictureConfig.TYPE_VIDEO == mimeType) {
                                type = PictureMimeType.ofVideo()
                                adapter.hideAddImage()
                            }
                        }
                    }
                }

            })
    }
}
