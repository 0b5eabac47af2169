/*
 * Shows the learning-circle feed as a horizontal list and reloads it whenever the user changes the
 * tab or the grade filter. `initData` fetches the user's grades for the filter dialog. `onResume`
 * and both selection listeners clear the list and call `getCircleData`, which packs
 * `currentIndex`, `grade`, `pageNum`, `pageSize` and `type` into one request for the presenter.
 * The presenter answers through `setCircleData`, which builds a fresh adapter over the shared
 * `circleList`. Each row has its own nested voice list; its adapter is re-initialised when the row
 * attaches and released when it detaches, and `map` tracks those still attached so `onDestroy` can
 * release them.
 */
package com.evlarel.sesamefield.ui

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.LearnCircleVoiceAdapter
import com.evlarel.sesamefield.adapter.LearningCircleAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.GradeBean
import com.evlarel.sesamefield.bean.GradeListBeanItem
import com.evlarel.sesamefield.bean.LearnCircleListBean
import com.evlarel.sesamefield.bean.RequestCircleShareBean
import com.evlarel.sesamefield.bean.Row
import com.evlarel.sesamefield.controller.LearningCircleController
import com.evlarel.sesamefield.dialog.FilterGradeDialog
import com.evlarel.sesamefield.presenter.LearningCirclePresenter
import com.evlarel.sesamefield.widget.LearnItemDecoration

/**
 * @description 学习圈
 */
class LearningCircleActivity : BaseActivity<LearningCircleController.View, LearningCirclePresenter>(), LearningCircleController.View, LearningCircleAdapter.ItemClickListener {
    var learningCircleAdapter: LearningCircleAdapter? = null
    /**
     * Position 0 is the circle-wide feed and position 1 is the user's own posts; the tab listener
     * turns that into currentIndex.
     */
    private var mTitles = arrayOf("学习圈", "我的")
    private var pageNum: Int = 1
    private var pageSize: String = "10"
    /**
     * Starts at "1", which matches tab position 0 under the `position + 1` mapping, so the first
     * load asks for the circle-wide feed.
     */
    private var currentIndex: String = "1"
    private var countDownTimer: CountDownTimer? = null
    /**
     * `grade` and `type` stay empty until the filter dialog reports a choice, and every request
     * sends them as they are.
     */
    var grade: String = ""
    var type: String = ""
    /**
     * The filter dialog gets this list as it stands at click time, so it is empty until
     * `setGradeList` has run.
     */
    var grades: MutableList<GradeListBeanItem> = mutableListOf()
    /**
     * Every new `LearningCircleAdapter` is handed this same list, so clearing it and notifying the
     * current adapter empties the screen before the next response arrives.
     */
    var circleList: MutableList<Row> = mutableListOf()

    override fun createPresenter(): LearningCirclePresenter?  = LearningCirclePresenter()

    override fun getLayoutId(): Int= R.layout.activity_learning_circle

    override fun initView() {

        // A new dialog is built on each click; a pick stores the id and check type, then empties
        // the list and refetches with the new filter.
        findViewById<ImageView>(R.id.learning_filter_btn).setOnClickListener {
            var dialog: FilterGradeDialog = FilterGradeDialog(this, grades);
            dialog.show()
            dialog.setListener(object : FilterGradeDialog.DialogClickListener{
                override fun onCheckClickListener(id: String, checkType: String) {
                    showLoading()
                    grade=id
                    type=checkType
                    circleList.clear()
                    learningCircleAdapter?.notifyDataSetChanged()
                    getCircleData()
                }

            })
        }
        findViewById<SegmentTabLayout>(R.id.tl_2).setTabData(mTitles)
        findViewById<SegmentTabLayout>(R.id.tl_2).setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                showLoading()
                // Position 0 becomes "1" and position 1 becomes "2"; switching tabs keeps the
                // current `grade` and `type` filter.
                currentIndex=(position+1).toString()
                circleList.clear()
                learningCircleAdapter?.notifyDataSetChanged()
                getCircleData()

            }

            override fun onTabReselect(position: Int) {
            }

        })
        findViewById<ImageView>(R.id.app_back_btn).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.learning_rv).layoutManager= LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.learning_rv).addItemDecoration(LearnItemDecoration(resources.getDimension(R.dimen.dp_15).toInt(),resources.getDimension(R.dimen.dp_10).toInt(),10))
        // Rows are recycled as they scroll. On attach, the row's nested voice adapter is
        // re-initialised and registered; on detach, it is unregistered and released, so only
        // adapters on screen hold resources.
        findViewById<RecyclerView>(R.id.learning_rv).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener{
            override fun onChildViewAttachedToWindow(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(R.id.learn_item_voice_rv)
                if (recyclerView.adapter != null && recyclerView.adapter is LearnCircleVoiceAdapter)
                {
                    val adapter = recyclerView.adapter as LearnCircleVoiceAdapter
                    // The key is the nested `RecyclerView`'s hash code, so a view that attaches
                    // again overwrites its own entry instead of adding a duplicate.
                    map.put(recyclerView.hashCode(),adapter)
                    adapter.reInit()
                    Log.e("huishou", "lailailai")
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(R.id.learn_item_voice_rv)
                if (recyclerView.adapter != null && recyclerView.adapter is LearnCircleVoiceAdapter)
                {
                    val adapter = recyclerView.adapter as LearnCircleVoiceAdapter

                    map.remove(recyclerView.hashCode())

                    adapter.release()
                    Log.e("huishou", "zouzozuozu")
                }
            }

        })

    }

    override fun initData() {
        // Grades are requested only once, here; the feed itself is loaded in `onResume`.
        mPresenter!!.getUserGrades()

    }

    override fun onResume() {
        super.onResume()
        // Refetches on every return to the foreground, so the feed reflects server state after
        // another screen closes.
        showLoading()
        Log.e("ssssss","ssssss")
        getCircleData()
    }

    fun getCircleData(){
        // `pageNum` and `pageSize` go out as strings; with the values held here, each request asks
        // for page 1 with 10 rows.
        val requestCircleShareBean = RequestCircleShareBean(currentIndex,grade,pageNum.toString(),pageSize,type)
        mPresenter!!.getCircleShare(requestCircleShareBean)
    }


    /**
     * Replaces the list contents and installs a new adapter, with this activity as its listener,
     * on each response; `isMy` is passed straight to the adapter.
     */
    override fun setCircleData(circleListBean: LearnCircleListBean,isMy:Boolean) {
        circleList.clear()
        circleList.addAll(circleListBean.rows)
        learningCircleAdapter= LearningCircleAdapter(this,circleList,isMy);
        findViewById<RecyclerView>(R.id.learning_rv).adapter=learningCircleAdapter
        learningCircleAdapter!!.setListener(this)
        learningCircleAdapter!!.notifyDataSetChanged()
        // This closes the loading indicator that `onResume`, the tab listener and the filter
        // callback open before fetching.
        hideLoading()
    }

    override fun setGradeList(gradeBean: GradeBean) {
        grades.clear()
        grades.addAll(gradeBean)
    }

    override fun onPhotosDeleteClickListener(position: Int) {

    }

    override fun onStartUpClickListener(circleId: String, startNumberTv: TextView) {
        // The `TextView` goes to the presenter along with the id, so the presenter can update the
        // displayed count itself.
        mPresenter!!.startUp(circleId,startNumberTv)
    }

    private var map: MutableMap<Int, LearnCircleVoiceAdapter> = mutableMapOf()

    private var mediaPlayer = MediaPlayer()

    /**
     * 当前播放音频
     */
    private var currentVoicePosition = -1
    /**
     * Releases the player and every voice adapter still registered; adapters whose rows already
     * detached were released at that point.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        if (!map.isNullOrEmpty())
        {
            for (entry in map)
            {
                entry.value.release()
            }
         }

    }
}
