/*
 * Shows the user's cached profile (avatar, nickname, sex, grade and birthday, read through
 * SPUtils) and lets them edit and save it. The edit button switches between view mode and edit
 * mode, and isEditing decides whether the picker and avatar taps do anything. On save, a newly
 * picked avatar first goes through the presenter's token request. getTokenSuccess then uploads the
 * file with the Qiniu UploadManager, and only a successful upload sends the profile with the new
 * image URL; without a new avatar the profile is sent straight away. The presenter answers through
 * editInfoSuccess, which stores the result, leaves edit mode and posts an event, or through
 * editInfoFailure.
 */
package com.evlarel.sesamefield.ui

import android.net.Uri
import android.os.Build
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserInfoBeans
import com.evlarel.sesamefield.config.Constants
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.controller.PersonalCenterController
import com.evlarel.sesamefield.eventbus.EventBusUtils
import com.evlarel.sesamefield.eventbus.EventMessage
import com.evlarel.sesamefield.glide.GlideEngine
import com.evlarel.sesamefield.presenter.PersonalCenterPresenter
import com.evlarel.sesamefield.utils.DateUtil
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.utils.UIUtils
import com.evlarel.sesamefield.widget.StudentGradeSelectorView
import com.evlarel.sesamefield.widget.StudentSexSelectorView
import com.evlarel.sesamefield.widget.TimePickView

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_personal_center.*

import org.json.JSONObject

/**
 * The activity is itself the click listener for the sex, grade, birthday and avatar views, while
 * the back and edit/save buttons each get their own anonymous listener.
 */
class PersonalCenterActivity:BaseActivity<PersonalCenterController.View,PersonalCenterPresenter>(),PersonalCenterController.View,View.OnClickListener {
    /**
     * True only between editOpen and editClose. When it is false, onClick ignores every tap, and
     * the edit button reads it to choose between entering edit mode and saving.
     */
    private var isEditing = false
    /**
     * Set by the image picker; save takes the token and upload path only when this is true and
     * userIconPath is non-empty.
     */
    private var userIconChange = false
    private var userIconPath = ""
    /**
     * Wheel positions handed back to the selectors so a reopened picker starts at the last choice;
     * both start at 0 and only follow choices made on this screen.
     */
    private var sexOpt = 0
    private var gradeOpt = 0
    /**
     * These hold the codes and the yyyy-MM-dd birthday that are sent in UserInfoBeans, not the
     * displayed labels; an empty birthDay means no date is set.
     */
    private var userSexIndex = ""
    private var userGradeIndex = ""
    private var userGradeName = ""
    private var birthDay = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun initView() {
        // The cached values must be read before initUserInfo, because it renders the screen from
        // these fields.
        userSexIndex = SPUtils.getInstance().get("sex","").toString()
        userGradeName = SPUtils.getInstance().get("gradeName","").toString()
        userGradeIndex = SPUtils.getInstance().get("gradeId","").toString()
        birthDay = SPUtils.getInstance().get("birthday","").toString()
        initUserInfo()
        app_back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        personal_user_gard.setOnClickListener(this)
        personal_user_sex.setOnClickListener(this)
        personal_user_day.setOnClickListener(this)
        user_icon_edit_btn.setOnClickListener(this)
        user_info_edit_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isEditing){
                    editOpen()
                }else{
                    // The check compares against the empty string without trimming, so a name of
                    // only spaces passes.
                    if(personal_user_name.text.toString() == ""){
                        showToast("用户名不能为空")
                    }else{
                        // The loading indicator shown here is hidden again in editInfoSuccess or
                        // editInfoFailure, and a failed upload also ends in editInfoFailure.
                        showLoading()
                        if (userIconChange && userIconPath.isNotEmpty()){
                            //只有头像更改了才请求token
                            mPresenter!!.getQNToken(userIconPath)
                        }else{
                            //信息更改了同样请求修改信息接口
                            mPresenter!!.editUserInfo(UserInfoBeans("",birthDay,userGradeIndex,personal_user_name.text.toString(),userSexIndex))
                        }
                    }
                }
            }
        })
    }

    /**
     * Every branch sits inside the isEditing check, so in view mode these views do not respond to
     * taps.
     */
    override fun onClick(v: View?) {
        if (isEditing){
            when(v?.id){
                R.id.user_icon_edit_btn->{
                    selectorPhoto()
                }
                R.id.personal_user_sex->{
                    val sexSelector = StudentSexSelectorView(this)
                    // showPickerView returns the selector, which lets the result listener be
                    // chained onto it.
                    sexSelector.showPickerView(sexOpt)
                        .setOnChoiceResultListener(object : StudentSexSelectorView.OnChoiceResultListener {
                            override fun onChoiceResult(
                                name: String?,
                                id: String?,
                                option: Int
                            ) {
                                sexOpt = option
                                personal_user_sex.text = name
                                // id carries the sex code sent to the server, while name is
                                // the label shown.
                                userSexIndex = id!!
                            }

                        })
                }
                R.id.personal_user_gard->{
                    val gradeSelector = StudentGradeSelectorView(this)
                    gradeSelector.showPickerView(gradeOpt)
                        .setOnChoiceResultListener(object : StudentGradeSelectorView.OnChoiceResultListener {
                            override fun onChoiceResult(
                                name: String?,
                                id: String?,
                                option: Int
                            ) {
                                gradeOpt = option
                                // As with sex, id is the grade id sent on save and name the
                                // displayed name.
                                userGradeIndex = id!!
                                personal_user_gard.text = name
                            }

                        })
                }
                R.id.personal_user_day->{
                    val calendar:Calendar = Calendar.getInstance()
                    // When birthDay is empty the calendar stays at the current date, so the picker
                    // opens on today.
                    if (birthDay != ""){
                        calendar.setTime(DateUtil.str2Date(birthDay,"yyyy-MM-dd"))
                    }
                    val pickerView = TimePickView(this,true,2000)
                    pickerView.showPickView(calendar).setOnChoiceResultListener(object :TimePickView.OnChoiceResultListener{
                        override fun onChoiceResult(date: Date) {
                            // The chosen date is stored in the same yyyy-MM-dd pattern that
                            // str2Date parses above, so reopening the picker starts from it.
                            birthDay = DateUtil.date2Str(date,"yyyy-MM-dd")
                            personal_user_day.text = birthDay
                        }

                    })
                }

            }
        }
    }

    /**
     * Fills the view-mode screen from SPUtils and the fields set in initView.
     */
    private fun initUserInfo() {

        // The cached avatar is circle-cropped, and user_icon stands in while loading, on a load
        // error and for a null source.
        Glide.with(this)
            .load(SPUtils.getInstance().get("avatar",""))
            .apply(RequestOptions.circleCropTransform())
            .error(R.mipmap.user_icon)
            .placeholder(R.mipmap.user_icon)
            .fallback(R.mipmap.user_icon)
            .into(personal_user_icon)
        personal_user_name.setText(SPUtils.getInstance().get("nickName","").toString())
        // Maps the stored sex code to a label; for example an empty cached value shows 保密.
        personal_user_sex.text = when(userSexIndex){
            "0"->"男"
            "1"->"女"
            else->"保密"
        }
        personal_user_gard.text = userGradeName
        personal_user_day.text = birthDay
    }
    /**
     * Opens a single-image gallery picker whose result only updates local state and the preview,
     * so nothing is uploaded until save.
     */
    private fun selectorPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .theme(R.style.picture_WeChat_style)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // selectionMode(SINGLE) allows a single image, so only the first result is read.
                override fun onResult(result: MutableList<LocalMedia?>) {
                    userIconChange = true
                    // On Android 10 (Q) and above the picker path is parsed as a Uri and resolved
                    // to a file path through UIUtils.getFilePath; older versions use the picker's
                    // path directly.
                    userIconPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "${
                            UIUtils.getFilePath(
                                this@PersonalCenterActivity,
                                Uri.parse(result[0]!!.path)
                            )
                        }"
                    } else {
                        result[0]!!.path
                    }
                    // The local file is previewed at once with the same circle crop and fallbacks
                    // as the cached avatar.
                    Glide.with(this@PersonalCenterActivity)
                        .load(userIconPath)
                        .apply(RequestOptions.circleCropTransform())
                        .error(R.mipmap.user_icon)
                        .placeholder(R.mipmap.user_icon)
                        .fallback(R.mipmap.user_icon)
                        .into(personal_user_icon)
                }

                override fun onCancel() {
                }

            })

    }
    /**
     * Uploads the file at path under the key fileName with the given token. The completion handler
     * decides whether the profile update goes ahead or the save is reported as failed.
     */
    private fun upDateIcon(path: String , fileName: String,token: String) {
        //1.创建上传文件UploadManager管理类
        val uploadManager = UploadManager()

        //2.调用put方法上传
        uploadManager.put(path, fileName, token, object :UpCompletionHandler{
            override fun complete(key: String?, info: ResponseInfo, response: JSONObject?) {
                if (info.isOK){
                    // The avatar URL is built from the same key used for the upload, so the saved
                    // profile points at the uploaded object.
                    mPresenter!!.editUserInfo(UserInfoBeans("https://img.example/$fileName",birthDay,userGradeIndex,personal_user_name.text.toString(),userSexIndex))
                }else{
                    editInfoFailure()
                }
            }
        },null)
    }
    private fun editOpen(){
        user_icon_edit_btn.visibility = View.VISIBLE
        // setCompoundDrawables draws nothing until the drawable has bounds, so they are set from
        // its minimum size first.
        val rightDrawable = resources.getDrawable(R.mipmap.arrow_down_personal)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        // The down arrow on the three picker fields marks them as tappable while editing.
        personal_user_sex.setCompoundDrawables(null, null, rightDrawable, null)
        personal_user_day.setCompoundDrawables(null, null, rightDrawable, null)
        personal_user_gard.setCompoundDrawables(null, null, rightDrawable, null)
        user_info_edit_btn.text = "保存"
        user_info_edit_btn.setCompoundDrawables(null, null, null, null)
        isEditing = true
        // The nickname field can only be typed into while editing.
        personal_user_name.isEnabled = isEditing
    }
    /**
     * Reverses editOpen: it hides the avatar button, disables the name field, clears the arrows
     * and puts the edit icon back on the left of the button.
     */
    private fun editClose(){
        user_icon_edit_btn.visibility = View.GONE
        isEditing = false
        personal_user_name.isEnabled = isEditing
        user_info_edit_btn.text = "编辑"
        personal_user_sex.setCompoundDrawables(null, null, null, null)
        personal_user_day.setCompoundDrawables(null, null, null, null)
        personal_user_gard.setCompoundDrawables(null, null, null, null)
        val rightDrawable = resources.getDrawable(R.mipmap.user_edit_icon)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        user_info_edit_btn.setCompoundDrawables(rightDrawable, null, null, null)
    }
    override fun isRegisteredEventBus(): Boolean = true
    override fun createPresenter(): PersonalCenterPresenter = PersonalCenterPresenter()
    /**
     * The presenter hands back the token together with the path it was given. The upload key is
     * "android" followed by the current time in milliseconds, which gives each save its own key.
     */
    override fun getTokenSuccess(token: String,userIconPath: String) {
        upDateIcon(userIconPath,"android${System.currentTimeMillis()}",token)
    }

    /**
     * Ends a failed save and leaves the screen in edit mode, so the user can retry.
     */
    override fun editInfoFailure() {
        hideLoading()
        showToast("修改失败")
    }

    /**
     * Stores the returned profile through UserInfoUtils and returns to view mode. It then hides
     * the loading indicator and posts EVENT_CODE_CHANGE_USER_INFO with an empty payload to event
     * bus subscribers.
     */
    override fun editInfoSuccess(userInfoBean: UserInfoBean) {
        UserInfoUtils.saveUserInfo(userInfoBean)
        editClose()
        showToast("修改成功")
        hideLoading()
        EventBusUtils.post(EventMessage(Constants.EVENT_CODE_CHANGE_USER_INFO,""))
    }

    /**
     * Left empty because initView already does all the loading from the cache.
     */
    override fun initData() {

    }

}
