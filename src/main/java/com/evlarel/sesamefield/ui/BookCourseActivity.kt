/*
 * Shows the lessons of one book, named by the launching intent's "id" and "bookName" extras, in a
 * horizontal list and sends taps on to detail, report, notebook, live-room and playback screens.
 * Every onResume asks the presenter for the course data, and setBookCourseData then shows the date
 * range and the report button, marks live lessons that start within fifteen minutes as waiting,
 * and builds a fresh adapter with this activity as its item listener. A join tap shows the loading
 * view and asks the presenter for room data; joinStudentRoom hides it and picks the room UI by
 * room type. A replay tap first requests phone-state permission, then opens the playback room from
 * the URL's query parameters.
 */
package com.evlarel.sesamefield.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.baijiayun.groupclassui.InteractiveClassUI
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.videoplayer.ui.playback.PBRoomUI
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.BookCourseAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.BookCourseDate
import com.evlarel.sesamefield.bean.LiveBean
import com.evlarel.sesamefield.controller.BookCourseController
import com.evlarel.sesamefield.presenter.BookCoursePresenter
import com.evlarel.sesamefield.utils.DateUtil
import com.evlarel.sesamefield.utils.UIUtils
import com.evlarel.sesamefield.widget.CourseItemDecoration

import kotlinx.android.synthetic.main.activity_book_course.*

class BookCourseActivity : BaseActivity<BookCourseController.View, BookCoursePresenter>(), BookCourseController.View,
    View.OnClickListener, BookCourseAdapter.ItemClickListener {

    // A missing extra does not throw here: toString() on a null String gives the text "null",
    // which is then used as the book id.
    private val bookID: String by lazy { intent.getStringExtra("id").toString() }

    private val bookName: String by lazy { intent.getStringExtra("bookName").toString() }

    private var bookCourseAdapter: BookCourseAdapter? = null
    override fun createPresenter(): BookCoursePresenter {
        return BookCoursePresenter()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_book_course
    }

    @SuppressLint("SimpleDateFormat")
    override fun initView() {

        // A name longer than eight characters keeps its first eight, followed by "..." and no
        // closing mark, so a ten-character name loses its last two characters. Shorter names are
        // wrapped in both marks.
        if(bookName.length>8){
            book_course_book_name.text = "《"+bookName.substring(0,8)+"..."
        }else{
            book_course_book_name.text = "《"+bookName+"》"
        }
        book_course_back.setOnClickListener(this)
        book_course_details_btn.setOnClickListener(this)
        book_course_report_btn.setOnClickListener(this)
        book_course_notebook_btn.setOnClickListener(this)
        // Spacing is given in dp and converted to pixels before it reaches the decoration.
        book_course_rv.addItemDecoration(CourseItemDecoration(UIUtils.dp2px(15) , UIUtils.dp2px(10) , 4))
        book_course_rv.setHasFixedSize(true)
        book_course_rv.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
    }

    // Fetching on every resume, not only once in initView, means coming back from a child screen
    // reloads the list and recomputes the waiting states.
    override fun onResume() {
        super.onResume()
        mPresenter!!.getBookCourse(bookID)
    }

    override fun initData() {

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.book_course_back -> {
                finish()
            }
            R.id.book_course_details_btn -> {
                startActivity(Intent(this@BookCourseActivity, BookDetailsActivity::class.java).putExtra("id", bookID))
            }
            R.id.book_course_report_btn -> {
                val map = HashMap<String, Any>()
                //打开报告页前开启腾讯浏览服务的极速加载设置
                map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
                map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
                QbSdk.initTbsSettings(map)
                startActivity(Intent(this@BookCourseActivity, BookReportActivity::class.java).putExtra("id", bookID))

            }
            R.id.book_course_notebook_btn -> {
                startActivity(Intent(this@BookCourseActivity, NoteBookActivity::class.java).putExtra("id", bookID))
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun setBookCourseData(bookCourseDetailsBean: BookCourseDate) {
        // Only a report value of 0 hides the report button; any other value shows it.
        if (bookCourseDetailsBean.report == 0) {
            book_course_report_btn.visibility = View.GONE
        } else {
            book_course_report_btn.visibility = View.VISIBLE
        }
        book_course_time_tv.text = bookCourseDetailsBean.startTime + "-" + bookCourseDetailsBean.endTime
        // The clock is read once, so every row is compared against the same instant.
        val currentTimeStamp = System.currentTimeMillis()

        for(item in bookCourseDetailsBean.data){

            if(item.status == BookCourseAdapter.TYPE_LIVE){
                // A live lesson becomes waiting only if its start is still ahead and less than
                // 900000 ms away. For a 10:00:00 start, 9:50:00 gives 600000 and the row becomes
                // waiting; 9:40:00 gives 1200000, and any time after 10:00:00 fails the first
                // check, so both stay live. The status is changed in the bean list itself before
                // the adapter receives it.
                if (currentTimeStamp < DateUtil.str2Date(item.start_time ,"yyyy-MM-dd HH:mm:ss").time){
                    if (DateUtil.str2Date(item.start_time ,"yyyy-MM-dd HH:mm:ss").time - currentTimeStamp < 60 * 15*1000){
                        item.status = BookCourseAdapter.TYPE_WAIT
                    }
                }
            }
        }
        // A new adapter replaces the old one on every data delivery, and the click listener is
        // attached right after it.
        bookCourseAdapter = BookCourseAdapter(this, bookCourseDetailsBean.data ,bookID)
        book_course_rv.adapter = bookCourseAdapter
        bookCourseAdapter?.setListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling the rows stops the countdowns of the wait rows.
        book_course_rv.adapter = null
    }

    override fun joinStudentRoom(liveBean: LiveBean) {
        hideLoading()
        // Type "3" opens the interactive class UI, "15" and "16" open the live UI with a group id,
        // and every other type opens the live UI without one. serial must be numeric text and, for
        // 15 and 16, group_id as well, or toLong and toInt throw NumberFormatException.
        when(liveBean.type) {
            //小班课房间
            "3"->{
                InteractiveClassUI.enterRoom(
                    this,
                    liveBean.serial.toLong(),
                    liveBean.sign,
                    InteractiveClassUI.LiveRoomUserModel(
                        liveBean.nick_name,
                        liveBean.avatar,
                        liveBean.user_id,
                        LPConstants.LPUserType.Student
                    ),
                    InteractiveClassUI.InteractiveClassEnterRoomListener {
                        // The enter-room listener only logs the value it receives.
                        Log.e("LiveSDKWithUI", "???$it")
                    })
            } //双师房间
            "15","16"->{
                LiveSDKWithUI.enterRoom(
                    this,
                    liveBean.serial.toLong(),
                    liveBean.sign,
                    LiveSDKWithUI.LiveRoomUserModel(
                        liveBean.nick_name,
                        liveBean.avatar,
                        liveBean.user_id,
                        LPConstants.LPUserType.Student,
                        liveBean.group_id.toInt()
                    ),
                    LiveSDKWithUI.LiveSDKEnterRoomListener {
                        Log.e("LiveSDKWithUI", "???$it")
                    })
            } //其他房间
            else ->{
                LiveSDKWithUI.enterRoom(
                    this,
                    liveBean.serial.toLong(),
                    liveBean.sign,
                    LiveSDKWithUI.LiveRoomUserModel(
                        liveBean.nick_name,
                        liveBean.avatar,
                        liveBean.user_id,
                        LPConstants.LPUserType.Student
                    ),
                    LiveSDKWithUI.LiveSDKEnterRoomListener {
                        Log.e("LiveSDKWithUI", "???$it")
                    })
            }
        }


    }

    override fun onJoinLiveRoomClickListener(id: String) {
        // The loading view stays up until joinStudentRoom hides it.
        showLoading()
        mPresenter!!.getStudentRoom(id)

    }

    override fun onRePlayLiveRoomClickListener(url: String) {
        XXPermissions.with(this)
                // 申请读取手机状态权限
                .permission(Permission.READ_PHONE_STATE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // Playback starts only when every requested permission is granted and the
                        // URL contains "playback"; a granted request with any other URL does
                        // nothing.
                        if (all) {
                            if (url.contains("playback")) {
                                val classId = Uri.parse(url).getQueryParameter("classid")
                                var sessionId = Uri.parse(url).getQueryParameter("session_id")
                                val token = Uri.parse(url).getQueryParameter("token")
                                val version = Uri.parse(url).getQueryParameter("version")
                                // Without classid or token the tap is dropped silently. session_id
                                // falls back to "0" and version to -1; a non-numeric version makes
                                // toInt throw.
                                if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(token)) {
                                    return
                                }
                                if (TextUtils.isEmpty(sessionId)) sessionId = "0" // 非必传项，默认"0"
                                var versionNumber = -1 // 默认值-1
                                if (!TextUtils.isEmpty(version)) versionNumber = version!!.toInt()
                                PBRoomUI.enterPBRoom(
                                    this@BookCourseActivity, classId!!, token!!,
                                        sessionId!!, versionNumber, null, null
                                )
                            }
                        } else {
                            showToast("获取部分权限成功，但部分权限未正常授予")
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        // The never flag marks a permanent denial, so the app opens the system
                        // permission settings instead of asking again.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限")
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@BookCourseActivity, permissions)
                        } else {
                            showToast("获取权限失败")
                        }
                    }
                })

    }
}
