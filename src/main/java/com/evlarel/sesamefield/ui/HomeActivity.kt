/*
 * Home screen that shows the selected theme month's books in a horizontal gallery and lets the
 * user switch months. initData branches on the "status" extra. For "noBook" it shows a guest name
 * and an empty-book dialog and loads nothing. Otherwise it shows the saved avatar and nickname,
 * asks HomePresenter for books with an empty range, and sets up the gallery. setHomeData refills
 * the shared lists and finds the picker index. onChoiceResult stores the picked index and requests
 * that range, which leads back to setHomeData. An EventBus event refreshes avatar and name after
 * profile edits.
 */
package com.evlarel.sesamefield.ui

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.MainBookAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.Book
import com.evlarel.sesamefield.bean.BookListBean
import com.evlarel.sesamefield.bean.Month
import com.evlarel.sesamefield.bean.SubjectListBean
import com.evlarel.sesamefield.config.AppManager
import com.evlarel.sesamefield.config.Constants
import com.evlarel.sesamefield.controller.HomeController
import com.evlarel.sesamefield.dialog.EmptyBookDialog
import com.evlarel.sesamefield.eventbus.EventMessage
import com.evlarel.sesamefield.presenter.HomePresenter
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.widget.GalleryLayoutManager
import com.evlarel.sesamefield.widget.ThemeMonthSelectorView
import com.evlarel.sesamefield.widget.Transformer

import kotlinx.android.synthetic.main.activity_main.*

import java.util.ArrayList

/**
 * Description:首页 - 主题月选着
 */

class HomeActivity : BaseActivity<HomeController.View, HomePresenter>(), HomeController.View
    , ThemeMonthSelectorView.OnChoiceResultListener , GalleryLayoutManager.OnItemSelectedListener{
    private val list: MutableList<Book> = ArrayList()
    // Month options handed to the picker; rebuilt from each response, so the picker always offers
    // the latest list.
    private var monthList: MutableList<Month> = ArrayList()
    private var mainBookAdapter: MainBookAdapter? = null
    // Index into monthList of the month on screen, passed to the picker as its starting selection;
    // starts at 0 and keeps its old value when no month matches.
    private var currentOption = 0
    private lateinit var userStatus: String
    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        //点击跳转个人信息页面
        main_user_info_layout.setOnClickListener {
            val intent = Intent(this@HomeActivity, PersonalCenterActivity::class.java)
            startActivity(intent)
        }
        //学海领航
        main_learning_circle_iv_btn.setOnClickListener {
            val intent = Intent(this@HomeActivity, LearningCircleActivity::class.java)
            startActivity(intent)
        }
        //点击设置
        main_site_iv_btn.setOnClickListener {
            val intent = Intent(this@HomeActivity, SettingsActivity::class.java)
            startActivity(intent)
        }
        //点击消息
        main_message_iv_btn.setOnClickListener {
            val intent = Intent(this@HomeActivity, MessageActivity::class.java)
            startActivity(intent)
        }

    }

    override fun initData() {
        // getStringExtra gives null when the extra is missing, and Kotlin's toString on a null
        // yields the text "null", so a missing status takes the else branch rather than throwing.
        userStatus = (intent.getStringExtra("status") as String?).toString()
        if (userStatus == "noBook"){
            main_user_name.text = "游客"
            main_theme_month_tv.visibility = View.INVISIBLE
            Glide.with(this).load(R.mipmap.user_icon).into(main_user_icon)
            EmptyBookDialog(AppManager.getAppManager()?.currentActivity() as Context).show()
        }else{
            // placeholder shows while loading, error when loading fails, and fallback when the
            // saved avatar value is null; the same chain is repeated in onReceiveEvent.
            Glide.with(this)
                .load(SPUtils.getInstance().get("avatar", ""))
                .apply(RequestOptions().circleCrop())
                .error(R.mipmap.user_icon)
                .placeholder(R.mipmap.user_icon)
                .fallback(R.mipmap.user_icon)
                .into(main_user_icon)
            //页面渲染
            main_user_name.text = SPUtils.getInstance().get("nickName", "").toString()

            // Empty start and end are sent on first load; onChoiceResult sends the picked
            // range for the same id.
            mPresenter!!.getThemeMonthBooks(SubjectListBean(SPUtils.getInstance().get("id", "").toString(), "", ""))

            // The gallery is attached to main_book_rv starting at position 0, scales items with
            // Transformer, and reports selections back to this activity.
            val manager = GalleryLayoutManager(RecyclerView.HORIZONTAL)
            manager.attach(main_book_rv, 0)
            manager.setItemTransformer(Transformer())
            manager.setOnItemSelectedListener(this)
            main_book_rv.setLayoutManager(manager)
            // The adapter is given this same list object, so setHomeData changes it in place
            // rather than replacing it.
            mainBookAdapter = MainBookAdapter(this, list)
            main_book_rv.setAdapter(mainBookAdapter)

            //主题月的选择器
            main_theme_month_tv.setOnClickListener {
                //主题月条件选择器
                ThemeMonthSelectorView(this@HomeActivity)
                    .showPickerView(currentOption, monthList).setOnChoiceResultListener(this)
            }
        }


    }

    /**
     * 下面两个参数，用来判断选择主题月后的逻辑
     * */
    override fun setHomeData(bookListBean: BookListBean) {
        main_title_tv.text = bookListBean.subjectName
        // Both lists are cleared before refilling, so each response replaces the previous books
        // and months instead of appending to them.
        list.clear()
        monthList.clear()
        list.addAll(bookListBean.books)
        mainBookAdapter!!.notifyDataSetChanged()
        val startTime: String = bookListBean.startTime
        val endTime: String = bookListBean.endTime
        // Each time string loses its first five characters: two 10-character values each keep
        // their last five, joined as "xxxxx - yyyyy".
        val tvTime = startTime.substring(5, startTime.length) + " - " + endTime.substring(5, endTime.length)
        main_theme_month_tv.text = tvTime
        monthList.addAll(bookListBean.month)
        // A month matches only when both start and end equal the response's range; with several
        // matches the last one wins, and indexOf reports the first element equal to it.
        for (item in monthList) {
            if (item.startTime == startTime && item.endTime == endTime){
                currentOption = monthList.indexOf(item)
            }
        }

    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun onReceiveEvent(event: EventMessage) {
        //0 :修改个人信息完后返回，重新获取信息
        when(event.code){
            // Only this event code is handled; it reloads avatar and nickname from SPUtils after
            // the profile is edited, and all other codes are ignored.
            Constants.EVENT_CODE_CHANGE_USER_INFO ->{
                Glide.with(this)
                    .load(SPUtils.getInstance().get("avatar", ""))
                    .apply(RequestOptions().circleCrop())
                    .error(R.mipmap.user_icon)
                    .placeholder(R.mipmap.user_icon)
                    .fallback(R.mipmap.user_icon)
                    .into(main_user_icon)
                //页面渲染
                main_user_name.text = SPUtils.getInstance().get("nickName", "").toString()
            }
        }

    }

    override fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int) {

    }

    /***
     * 主题月上下选着回调
     * */
    override fun onChoiceResult(start: String?, end: String?, text: String, option: Int) {
        // The option is stored first, so reopening the picker starts at the month just chosen even
        // before the new books arrive.
        currentOption = option
        main_theme_month_tv.text = text
        // start and end must be non-null, because !! throws a NullPointerException otherwise; the
        // reply reaches setHomeData, which recomputes currentOption from the returned range.
        mPresenter!!.getThemeMonthBooks(SubjectListBean(SPUtils.getInstance().get("id", "").toString(), start!!, end!!))
    }
}
