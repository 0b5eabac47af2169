/*
 * Runs the reading-note screen, where a learner attaches photos plus either typed text or up to
 * three voice recordings, then uploads them and submits the note for a course. initData asks the
 * presenter for the saved note, and setNotesDetails fills the lists and locks or unlocks the
 * controls to match the server state. Submitting checks the input and requests an upload token;
 * getTokenSuccess hands the token to upDateVoice. In voice mode upDateVoice uploads the voices
 * first and then the photos, and in both modes it builds the NotesDateBean for subNotes.
 * updateSuccess then locks the form and turns the action button into an edit button.
 */
package com.evlarel.sesamefield.ui

import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.qiniu.android.storage.UploadManager
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.ReadNotesAdapter
import com.evlarel.sesamefield.adapter.ReadNotesVoiceAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.NotesBookListBeanItem
import com.evlarel.sesamefield.bean.NotesDateBean
import com.evlarel.sesamefield.bean.VoiceBean
import com.evlarel.sesamefield.controller.ReadNotesController
import com.evlarel.sesamefield.dialog.RecordDialog
import com.evlarel.sesamefield.dialog.TeacherEvaluationDialog
import com.evlarel.sesamefield.glide.GlideEngine
import com.evlarel.sesamefield.presenter.ReadNotesPresenter
import com.evlarel.sesamefield.utils.UIUtils
import java.io.File
import java.util.ArrayList

/**
 * Serves as the presenter's view and as the click listener for both adapters, so adapter events
 * and presenter results all act on the same lists and mode flags held here.
 */
class ReadNotesActivity : BaseActivity<ReadNotesController.View, ReadNotesPresenter>() ,
    ReadNotesController.View, View.OnClickListener,
    ReadNotesAdapter.ItemClickListener, ReadNotesVoiceAdapter.ItemClickListener {

    private lateinit var readNotesAdapter: ReadNotesAdapter
    /**
     * Shares voiceList with this activity, so any change to voiceList must be followed by a notify
     * call on this adapter.
     */
    internal lateinit var readNotesVoiceAdapter: ReadNotesVoiceAdapter
    /**
     * Index of the voice item last tapped for playback; -1 means none has been tapped yet.
     */
    private var currentVoicePosition = -1
    /**
     * Read once, on first use. A missing extra becomes the text "null", because toString on a null
     * String yields "null".
     */
    private val courseID: String by lazy {
        intent.getStringExtra("courseId").toString()
    }
    private var textType = 2
    /**
     * Shared by both submit paths to prepare each voice before its time is appended; it is
     * released in onDestroy.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    internal var voiceType = 1
    /**
     * Current content mode, 1 for voice or 2 for text. It switches to voice when a recording
     * completes, back to text when the last voice is deleted, and is taken from the server's
     * noteType on load.
     */
    internal var currentType = 2
    /**
     * Stage tags passed to getQNToken and returned through getTokenSuccess, so that upDateVoice
     * knows which list it is uploading.
     */
    private val updateVoice = "VOICE"
    private val updateImage = "IMAGE"
    /**
     * Mode of the main action button: "0" submits, "1" unlocks editing, and "2" opens the teacher
     * evaluation. It is set from the server's isFirst value and by updateSuccess.
     */
    private var btnType = "0"
    /**
     * Filled only when the loaded note has isFirst "2", and read when the teacher evaluation
     * dialog opens.
     */
    private var noteComment = ""
    private var noteScore = 0

    /**
     * Photos are stored as VoiceBean with an empty time. The third argument is false for picked
     * files and true for items loaded from the server.
     */
    private var photoList: MutableList<VoiceBean> = ArrayList()
    internal var voiceList: MutableList<VoiceBean> = ArrayList()
    /**
     * Upload results for one submit: voices in full, images as key names only. submitReadNotes
     * clears both lists before uploading, and updateSuccess clears them after.
     */
    private var voiceNetPathList: MutableList<VoiceBean> = ArrayList()
    private var imageNetPathList: MutableList<String> = ArrayList()
    /**
     * Media filter for the gallery, kept at images so that only image picks are accepted.
     */
    private var type: Int = PictureMimeType.ofImage()
    /**
     * Empty until the server returns an id, either in setNotesDetails or in updateSuccess. It is
     * sent with every submit so that later submits refer to the same note.
     */
    private var notesID = ""
    private var bookID = ""
    private var grade = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_read_notes
    }

    override fun createPresenter(): ReadNotesPresenter {
        return ReadNotesPresenter()
    }

    /**
     * Both lists are bound to their adapters here, before initData can fill them, so the notify
     * calls made later always have an adapter to update.
     */
    override fun initView() {
        //跟读内容提交
        findViewById<ImageView>(R.id.read_notes_btn).setOnClickListener(this)
        //添加图片
        findViewById<ImageView>(R.id.read_notes_add_photo_btn).setOnClickListener(this)
        //返回
        findViewById<ImageView>(R.id.app_back_btn).setOnClickListener(this)
        //调用录音dialog
        findViewById<ImageView>(R.id.read_notes_voice_rv_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_notes_voice_btn).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.read_notes_voice_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        readNotesVoiceAdapter = ReadNotesVoiceAdapter(this, voiceList)
        findViewById<RecyclerView>(R.id.read_notes_voice_rv).adapter = readNotesVoiceAdapter
        findViewById<RecyclerView>(R.id.read_notes_rv).layoutManager =
            GridLayoutManager(this, 3)
        readNotesAdapter = ReadNotesAdapter(this, photoList)
        findViewById<RecyclerView>(R.id.read_notes_rv).adapter = readNotesAdapter
        readNotesAdapter.setListener(this)
        readNotesVoiceAdapter.setListener(this)

        findViewById<EditText>(R.id.read_notes_ed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Text and voice exclude each other: the voice button is shown only while the text box
            // is empty, so typing hides the way into voice mode.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.toString().isEmpty()) {
                    findViewById<ImageView>(R.id.read_notes_voice_btn).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.read_notes_voice_btn).visibility = View.GONE
                }
            }
        })
    }

    override fun initData() {
        // Loads the saved note; the result comes back through setNotesDetails.
        mPresenter!!.getNotesDetails(courseID)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.read_notes_add_photo_btn -> {
                addPhoto()
            }
            R.id.app_back_btn -> {
                finish()
            }
            R.id.read_notes_voice_rv_btn, R.id.read_notes_voice_btn -> {
                showVoiceDialog()
            }
            R.id.read_notes_btn -> {
                // Example: after a successful submit btnType is "1", so the next tap unlocks the
                // form and sets btnType back to "0", and the tap after that submits again.
                when (btnType){
                    //提交
                    "0" -> submitReadNotes()
                    //编辑跟读笔记内容
                    "1" -> {
                        // Undoes the locking done in updateSuccess and setNotesDetails, and
                        // restores the submit image.
                        findViewById<CheckBox>(R.id.read_notes_study).isEnabled = true
                        findViewById<EditText>(R.id.read_notes_ed).isEnabled = true
                        findViewById<ImageView>(R.id.read_notes_btn)
                            .setImageResource(R.mipmap.learned_btn)
                        readNotesAdapter.setEditType(true)
                        readNotesAdapter.notifyDataSetChanged()
                        readNotesVoiceAdapter.setEditType(true)
                        readNotesVoiceAdapter.notifyDataSetChanged()
                        btnType = "0"
                        // Shows the add-voice button again only while fewer than three voices
                        // exist, the same limit used in onRecordComplete.
                        findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility =
                            if (voiceList.size < 3){
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                    }

                    "2" -> {
                        TeacherEvaluationDialog(noteComment, noteScore.toFloat(),this).show()
                    }

                }
            }
        }

    }


    private fun submitReadNotes() {
        // Requires some content, meaning at least one voice or non-empty text, and at least one
        // photo. The text check alone is skipped when voices exist.
        if (voiceList.size == 0 && findViewById<EditText>(R.id.read_notes_ed).text.isEmpty()) {
            showToast("我想说不能为空")
            return
        }

        if (photoList.size == 0) {
            showToast("图片不能为空")
            return
        }
        showLoading()
        // Clears the previous attempt's results, because upDateVoice appends to these lists and
        // the payload is built from all their entries.
        voiceNetPathList.clear()
        imageNetPathList.clear()
        // voiceType (1) and textType (2) match the server noteType values "1" (voice) and "2"
        // (text). In voice mode the voices upload first and the photos follow. In text mode only
        // the photos upload.
        if (currentType == voiceType) {
            mPresenter!!.getQNToken(updateVoice, voiceList)
        } else if (currentType == textType) {
            mPresenter!!.getQNToken(updateImage, photoList)
        }

    }

    override fun onAddPhotosClickListener() {
        addPhoto()
    }

    /**
     * New picks are appended to photoList as local files, so they are uploaded on the next submit.
     */
    private fun addPhoto() {
        PictureSelector.create(this)
            .openGallery(type)
            .selectionMode(PictureConfig.MULTIPLE)
            .maxSelectNum(readNotesAdapter.selectMax - photoList.size)
            .maxVideoSelectNum(1)
            .theme(R.style.picture_WeChat_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: MutableList<LocalMedia?>) {

                    // Only the first result's mime type is checked. If it is an image, every
                    // result is added; otherwise none are.
                    val mimeType = PictureMimeType.getMimeType(result[0]!!.mimeType)
                    if (mimeType == PictureConfig.TYPE_IMAGE) {
                        Log.e("path", result[0]!!.path)
                        val size = result.size
                        for (i in 0 until size) {
                            // On Android Q and above, each picked path is passed through
                            // UIUtils.getFilePath before it is stored, so that File(path) and the
                            // uploader get a usable path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val filePath = UIUtils.getFilePath(
                                    this@ReadNotesActivity, Uri.parse(result[i]!!.path)
                                ).toString()
                                Log.e("path", filePath)
                                photoList.add(
                                    VoiceBean(
                                        filePath, "",false
                                    )
                                )
                            } else {
                                photoList.add(
                                    VoiceBean(
                                        result[i]!!.path, "",false
                                    )
                                )
                            }
                            //添加图片
                        }
                        // Once photos exist, the grid replaces the large add button;
                        // onPhotosDeleteClickListener reverses this when the list empties.
                        findViewById<RecyclerView>(R.id.read_notes_rv).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.read_notes_add_photo_btn).visibility =
                            View.GONE
                        readNotesAdapter.notifyDataSetChanged()
                        type = PictureMimeType.ofImage()
                    }
                }

                override fun onCancel() {}
            })
    }

    private fun showVoiceDialog() {

        val list: MutableList<String> = mutableListOf()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            list.add(Permission.RECORD_AUDIO)
            list.add(Permission.MANAGE_EXTERNAL_STORAGE)
            Log.e("sdk", "11")
        } else {
            Log.e("sdk", "<11")
            list.add(Permission.RECORD_AUDIO)
            list.add(Permission.MANAGE_EXTERNAL_STORAGE)
        }
        // Asks for both the recording and the storage permission, and opens the recorder only when
        // every requested permission is granted.
        XXPermissions.with(this)
            // 申请录音权限
            .permission(Permission.RECORD_AUDIO)
            // 申请存储权限
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, all: Boolean) {
                    // A partial grant stops here, so the recorder never opens without all
                    // permissions.
                    if (!all) {
                        showToast("获取部分权限成功，但部分权限未正常授予")

                        return
                    }
                    val recordDialog =
                        RecordDialog(this@ReadNotesActivity, System.currentTimeMillis().toString())
                    recordDialog.show().setListener(object : RecordDialog.RecordListener {
                        override fun onRecordComplete(path: String, time: Int) {
                            // Finishing a recording switches the note into voice mode and hides
                            // the text layout, so submitReadNotes will take the voice upload path.
                            currentType = voiceType
                            findViewById<RelativeLayout>(R.id.read_notes_text_layout).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.read_notes_voice_layout).visibility =
                                View.VISIBLE
                            voiceList.add(VoiceBean(path, time.toString(),false))
                            readNotesVoiceAdapter.notifyDataSetChanged()
                            // Three is the limit for voices: the add button hides at three, and
                            // the edit and delete paths show it again below that count.
                            if (voiceList.size == 3) {
                                findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility =
                                    View.GONE
                            }
                        }
                    })
                }

                // When permission is denied for good, the app settings screen is opened for the
                // denied permissions; otherwise only a message is shown.
                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    if (never) {
                        showToast("被永久拒绝授权，请手动授予录音和储存读取权限")
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(
                            this@ReadNotesActivity,
                            permissions
                        )
                    } else {
                        showToast("获取录音权限失败")

                    }
                }
            })
    }


    override fun onPhotosClickListener() {
    }

    /**
     * Removes the photo and rebinds the items after it. Example: with 4 photos, deleting position
     * 1 rebinds positions 1 to 2 (a count of 4 - 1 - 1 = 2 after removal).
     */
    override fun onPhotosDeleteClickListener(position: Int) {
        photoList.removeAt(position)
        readNotesAdapter.notifyItemRemoved(position)
        readNotesAdapter.notifyItemRangeChanged(position, photoList.size - position)
        if (photoList.size == 0) {
            findViewById<ImageView>(R.id.read_notes_add_photo_btn).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.read_notes_rv).visibility = View.GONE
        }
    }


    private fun playVoice(path: String) {
        var mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.prepareAsync()
        mediaPlayer.start()
    }

    /**
     * Only tracks which item is playing. If a different item was playing before, its isPlaying
     * flag is cleared and that row is refreshed.
     */
    override fun onVoicePlayClickListener(position: Int) {
        if (currentVoicePosition != -1 && currentVoicePosition != position) {
            // This is index < size, which guards against a stored index that points past the end
            // after voices were deleted.
            if (currentVoicePosition + 1 <= voiceList.size) {
                voiceList[currentVoicePosition].isPlaying = false
                readNotesVoiceAdapter.notifyItem(currentVoicePosition)
            }
        }
        currentVoicePosition = position
    }

    /**
     * Deleting always brings back the add-voice button, since the count is now below three. When
     * the last voice goes, the screen returns to text mode.
     */
    override fun onVoiceDeleteClickListener(position: Int) {
        voiceList.removeAt(position)
        readNotesVoiceAdapter.notifyItemRemoved(position)
        readNotesVoiceAdapter.notifyItemRangeChanged(position, voiceList.size - position)
        findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility = View.VISIBLE
        if (voiceList.size == 0) {
            currentType = textType
            findViewById<RelativeLayout>(R.id.read_notes_text_layout).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.read_notes_voice_layout).visibility =
                View.GONE
        }
    }

    /**
     * Presenter callback for getQNToken. The type and list are the ones submitReadNotes passed in,
     * and the same token is reused for the image stage.
     */
    override fun getTokenSuccess(token: String, type: String, list: List<VoiceBean>) {
        upDateVoice(list, token, type)
    }

    /**
     * Uploads one stage and then moves to the next. For the voice stage it calls itself with
     * photoList and updateImage. For the image stage it builds the note and calls subNotes. Items
     * already on the server are not uploaded again, but their keys are still recorded.
     */
    private fun upDateVoice(list: List<VoiceBean>, token: String, type: String) {
        // netNum counts server items that are skipped; num counts successful uploads, which report
        // back in the upload callbacks.
        var netNum = 0
        var num = 0

        for (i in list.indices) {
            val path = list[i].path
            val file = File(path)
            // The file name is used as the storage key. The final URL is the fixed prefix plus
            // this key, so a server item's URL maps back to the same key.
            val key = file.name
            if (type == updateVoice) {
                // voiceNetPathList and imageNetPathList are cleared when a submit starts, so each
                // attempt sends only its own entries.
                voiceNetPathList.add(list[i])
            } else if (type == updateImage) {
                imageNetPathList.add(key)
            }
            //判断是网络资源还是本地资源

            if (list[i].isNetWork) {
                // A server item counts as done straight away. Only local files are uploaded.
                netNum++
            } else {


                // Each local file gets its own put call. The counters are shared through the
                // callbacks' closure, so the stage ends only when the last expected success
                // arrives.
                val uploadManager = UploadManager()
                uploadManager.put(
                    list[i].path, key, token,

                    { _, info, _ ->
                        if (info.isOK) {
                            // Example: 3 voices, 1 of them from the server, so netNum is 1. The
                            // stage ends when num reaches 3 - 1 = 2, that is, on the second
                            // successful upload.
                            num++
                            if ((num) == (list.size - netNum)) {
                                // In voice mode the photos follow the voices, using the same
                                // token.
                                if (type == updateVoice) {
                                    Log.e("upDateVoice", "语音上传成功")
                                    upDateVoice(photoList, token, updateImage)
                                } else if (type == updateImage) {
                                    Log.e("upDateVoice", "图片上传成功")
                                    // noteContent carries either the typed text or a list of voice
                                    // URLs, each ending in a comma; voiceTimeBuff holds the
                                    // matching times, such as "12,30,".
                                    var voiceUrl = StringBuffer()
                                    var voiceTimeBuff = StringBuffer()
                                    if (currentType == textType) {
                                        // In text mode the typed text, not a URL list, is sent in
                                        // the noteContent field. noteType tells the two apart.
                                        voiceUrl.append(
                                            findViewById<EditText>(R.id.read_notes_ed).text.toString()
                                        )
                                    } else if (currentType == voiceType) {

                                        // The voice URLs are rebuilt from the file names in
                                        // voiceNetPathList, in the same order as voiceList, so
                                        // URLs and times line up.
                                        for (i in voiceNetPathList.indices) {
                                            voiceUrl.append(
                                                "https://cdn.sample-files.example/" + File(
                                                    voiceNetPathList[i].path
                                                ).name + ","
                                            )
                                            mediaPlayer.reset()
                                            mediaPlayer.setDataSource(voiceNetPathList[i].path)
                                            mediaPlayer.prepare()
                                            voiceTimeBuff.append(voiceNetPathList[i].time + ",")
                                            Log.e("timetime",mediaPlayer.duration.toString()+"")
                                        }
                                    }
                                    // Image URLs are the fixed prefix plus each stored key, each
                                    // ending in a comma. Example: a photo named a.jpg becomes the
                                    // prefix plus "a.jpg,".
                                    var content = StringBuffer()
                                    for (i in imageNetPathList.indices) {
                                        content.append("https://cdn.sample-files.example/" + imageNetPathList[i] + ",")

                                    }
                                    // Sends the note with the current notesID, which is empty for
                                    // a first submit. The result comes back through updateSuccess.
                                    mPresenter!!.subNotes(
                                        NotesDateBean(
                                            voiceTimeBuff.toString(),
                                            bookID,
                                            courseID,
                                            notesID,
                                            grade = grade,
                                            isStudy = if (findViewById<CheckBox>(R.id.read_notes_study).isChecked) {
                                                "1"
                                            } else {
                                                "0"
                                            },
                                            noteContent = voiceUrl.toString(),
                                            noteType = currentType.toString(),
                                            roteDetailsImgs = content.toString()
                                        )
                                    )
                                }
                            }
                        } else {
                            // Any failed upload stops the spinner and shows a message. The success
                            // count for that stage then cannot reach its target, so that callback
                            // never calls subNotes.
                            hideLoading()
                            showToast("上传失败")
                        }
                    },
                    null
                )
            }
        }
        //说明都是网络资源
        if (netNum == list.size) {
            // Reached when no local file needs uploading, including an empty list, so the stage
            // goes on without waiting for a callback.
            if (type == updateVoice) {
                upDateVoice(photoList, token, updateImage)
            } else if (type == updateImage) {
                Log.e("upDateVoice", "图片上传成功")
                var voiceUrl = StringBuffer()
                var voiceTimeBuff = StringBuffer()
                if (currentType == textType) {
                    voiceUrl.append(
                        findViewById<EditText>(R.id.read_notes_ed).text.toString()
                    )
                } else if (currentType == voiceType) {
                    for (i in voiceNetPathList.indices) {
                        voiceUrl.append(
                            "https://cdn.sample-files.example/" + File(
                                voiceNetPathList[i].path
                            ).name + ","
                        )
                        mediaPlayer.reset()
                        mediaPlayer.setDataSource(voiceNetPathList[i].path)
                        mediaPlayer.prepare()
                        voiceTimeBuff.append(voiceNetPathList[i].time + ",")
                        Log.e("timetime",mediaPlayer.duration.toString()+"")
                    }
                }
                var content = StringBuffer()
                for (i in imageNetPathList.indices) {
                    content.append("https://cdn.sample-files.example/" + imageNetPathList[i] + ",")

                }
                mPresenter!!.subNotes(
                    NotesDateBean(
                        voiceTimeBuff.toString(),
                        bookID,
                        courseID,
                        notesID,
                        grade = grade,
                        isStudy = if (findViewById<CheckBox>(R.id.read_notes_study).isChecked) {
                            "1"
                        } else {
                            "0"
                        },
                        noteContent = voiceUrl.toString(),
                        noteType = currentType.toString(),
                        roteDetailsImgs = content.toString()
                    )
                )
            }
        }
    }

    /**
     * Stores the returned id so that a resubmit after editing refers to the same note, then locks
     * the form and sets the button to edit mode ("1").
     */
    override fun updateSuccess(notesId: String) {
        notesID = notesId
        showToast("提交成功")
        //设置不可编辑
        findViewById<ImageView>(R.id.read_notes_btn).setImageResource(R.mipmap.notes_edit_btn)

        findViewById<EditText>(R.id.read_notes_ed).isEnabled = false
        findViewById<CheckBox>(R.id.read_notes_study).isEnabled = false
        readNotesAdapter.setEditType(false)
        readNotesAdapter.notifyDataSetChanged()
        readNotesVoiceAdapter.setEditType(false)
        readNotesVoiceAdapter.notifyDataSetChanged()
        btnType = "1"
        findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility = View.GONE
        // Clears the upload results so that the next submit starts empty; submitReadNotes also
        // clears them.
        imageNetPathList.clear()
        voiceNetPathList.clear()
    }

    /**
     * Sets up the screen from the saved note. isFirst decides whether the form stays open, is
     * locked for editing, or shows the teacher's evaluation. The content is loaded only when the
     * note has images.
     */
    override fun setNotesDetails(response: NotesBookListBeanItem) {
        // A missing isStudy counts as "1", so the box starts checked.
        findViewById<CheckBox>(R.id.read_notes_study).isChecked = ((response.isStudy ?: "1") == "1")
        bookID = response.bookId
        grade = response.grade
        val first = response.isFirst
        // isFirst doubles as the action button mode. For "0" nothing else loads and the form stays
        // open for a first submit.
        btnType = first
        when (first) {
            "0" -> return
            "1" -> {
                //不可编辑，需要隐藏所有编辑框
                if (response.isEdit == "1") {
                    // An isEdit of "1" hides the action button entirely, so a locked note cannot
                    // be reopened for editing.
                    findViewById<ImageView>(R.id.read_notes_btn).visibility = View.GONE
                }
                notesID = response.noteId
                findViewById<CheckBox>(R.id.read_notes_study).isEnabled = false
                findViewById<EditText>(R.id.read_notes_ed).isEnabled = false
                findViewById<ImageView>(R.id.read_notes_btn)
                    .setImageResource(R.mipmap.notes_edit_btn)
                readNotesAdapter.setEditType(false)
                readNotesAdapter.notifyDataSetChanged()
                readNotesVoiceAdapter.setEditType(false)
                readNotesVoiceAdapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility = View.GONE

            }
            "2" -> {
                //老师评语
                findViewById<CheckBox>(R.id.read_notes_study).isEnabled = false
                findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility = View.GONE
                // The teacher's comment and score are stored for the evaluation dialog that action
                // mode "2" opens.
                noteComment = response.noteComment
                noteScore = response.noteScore
                findViewById<EditText>(R.id.read_notes_ed).isEnabled = false
                findViewById<ImageView>(R.id.read_notes_btn)
                    .setImageResource(R.mipmap.icon_pingyu)
                readNotesAdapter.setEditType(false)
                readNotesAdapter.notifyDataSetChanged()
                readNotesVoiceAdapter.setEditType(false)
                readNotesVoiceAdapter.notifyDataSetChanged()
            }
        }
        // A note without images returns here, so its text or voices are not shown either.
        if (response.roteDetailsImgList.isEmpty()) {  //没有跟读内容，可以直接提交
            return
        }
        // Throws if noteType is not numeric. The value must be 1 or 2 to match voiceType or
        // textType.
        currentType = response.noteType.toInt()
        when (response.noteType) {
            "1" -> {//如果内容是语音
                findViewById<RelativeLayout>(R.id.read_notes_text_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.read_notes_voice_layout).visibility =
                    View.VISIBLE
                for (content in response.noteContentList) {
                    // Server voices are flagged as network items, so upDateVoice skips uploading
                    // them but still adds them to the voice URLs.
                    voiceList.add(VoiceBean(content.noteContent, content.audioSize.toString(),true))
                }
                readNotesVoiceAdapter.notifyDataSetChanged()
                // Three loaded voices reach the limit, so the add-voice button hides, the same as
                // after recording a third.
                if (response.noteContentList.size == 3) {
                    findViewById<ImageView>(R.id.read_notes_voice_rv_btn).visibility = View.GONE
                }
            }
            "2" -> {
                findViewById<ImageView>(R.id.read_notes_voice_btn).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.read_notes_text_layout).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.read_notes_voice_layout).visibility =
                    View.GONE
                // Text notes keep their content in the first entry of noteContentList.
                findViewById<EditText>(R.id.read_notes_ed).setText(response.noteContentList[0].noteContent)
            }
        }
        //如果有配图图片
        findViewById<ImageView>(R.id.read_notes_add_photo_btn).visibility = View.GONE
        findViewById<RecyclerView>(R.id.read_notes_rv).visibility = View.VISIBLE

        // Server photos are flagged as network items, so a resubmit only rebuilds their URLs from
        // the file name.
        for (img in response.roteDetailsImgList) {
            photoList.add(VoiceBean(img.roteDetailsImg, "", true))
        }
        readNotesAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the voice adapter and the shared player when the screen is destroyed.
        readNotesVoiceAdapter.release()
        mediaPlayer.release()
    }


}
