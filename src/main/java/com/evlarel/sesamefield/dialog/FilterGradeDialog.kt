/*
 * Full-screen filter dialog that collects one grade id from a three-column grid and one type from
 * a radio group, then hands both to the registered DialogClickListener when the confirm button is
 * tapped. The grid and radio callbacks only write checkId and checkType, and nothing is reported
 * until confirm. Tapping the outer filter_layout closes the dialog without a callback. Neither
 * field is reset on dismiss, so a later show keeps the earlier picks.
 */
package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.FilterAdapter
import com.evlarel.sesamefield.bean.GradeListBeanItem

/**
 * 按等级和类型筛选的弹框
 */
class FilterGradeDialog (val context: Context,gradelist:List<GradeListBeanItem>){
    private val dialog = Dialog(context, R.style.dialogTransparent)
    private val view = View.inflate(context, R.layout.dialog_filter_grade, null)
    private val adapter : FilterAdapter
    /**
     * Stays empty until a grade is tapped, so confirming without a tap sends an empty id.
     */
    private var checkId:String = "" //等级选择
    private var checkType: String="" //类型选择

    init {
        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val recyclerView = view.findViewById<RecyclerView>(R.id.filter_rv)
        recyclerView.layoutManager = GridLayoutManager(context, 3) //一行三个
        // The adapter gets its own ArrayList copy of the caller's list.
        val gradeList = ArrayList<GradeListBeanItem>()
        gradeList.addAll(gradelist)
        adapter = FilterAdapter(context, gradeList)
        recyclerView.adapter = adapter
        adapter.setListener(object :FilterAdapter.ItemClickListener{
            override fun onItemCheckClickListener(id: String) {
                // Only the last tapped grade id is kept.
                checkId = id
            }
        })

        val radioGroup = view.findViewById<RadioGroup>(R.id.filter_rg)
        // 绑定一个匿名监听器
        radioGroup.setOnCheckedChangeListener { group, _ ->
            when (group.checkedRadioButtonId) {
                R.id.filter_rb_one -> {
                    checkType = ""
                }
                // Example: picking the second button sends type "1" and the third sends "2". The
                // first sends an empty type, the same as never touching the group.
                R.id.filter_rb_two -> {
                    checkType = "1"
                }
                R.id.filter_rb_three -> {
                    checkType = "2"
                }

            }
        }
        view.findViewById<View>(R.id.filter_layout).setOnClickListener {
            dialog.dismiss()
        }

        // setListener must run before this tap, because listener is lateinit and reading it unset
        // throws UninitializedPropertyAccessException.
        view.findViewById<View>(R.id.filter_btn).setOnClickListener {
            listener.onCheckClickListener(checkId,checkType)
            dialog.dismiss()
        }
    }

    fun show(){
        if(!dialog.isShowing){
            dialog.show()
        }
    }

    /** 注册点击监听*/
    private lateinit var listener: DialogClickListener
    fun setListener(listener: DialogClickListener) {
        this.listener = listener
    }
    interface DialogClickListener {
        fun onCheckClickListener(id:String,type:String) //选中的等级和类型
    }
}
