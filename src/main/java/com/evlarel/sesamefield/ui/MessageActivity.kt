/*
 * Shows one month's messages in a vertical list, starting with the current month and letting the
 * user pick another month. Both the initial load and each month choice call the presenter with the
 * same "1" and "999" arguments and the month formatted as "yyyy-MM". The presenter's result comes
 * back through setMessageList, which switches the empty-state layout and replaces the list
 * adapter. selectedMonth is the only state shared between the picker's open and result callbacks.
 */
package com.evlarel.sesamefield.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.adapter.MessageAdapter
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.MessageListBean
import com.evlarel.sesamefield.controller.MessageController
import com.evlarel.sesamefield.presenter.MessagePresenter
import com.evlarel.sesamefield.utils.DateUtil
import com.evlarel.sesamefield.utils.UIUtils
import com.evlarel.sesamefield.widget.MessageItemDecoration
import com.evlarel.sesamefield.widget.TimePickView
import kotlinx.android.synthetic.main.activity_message.*
import java.util.Calendar
import java.util.Date

class MessageActivity : BaseActivity<MessageController.View, MessagePresenter>(), MessageController.View {
    /**
     * Stays empty until the user picks a month in the picker, because initData never writes it.
     */
    private var selectedMonth = ""

    override fun createPresenter(): MessagePresenter {
        return MessagePresenter()
    }

    override fun initView() {
        message_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        message_rv.addItemDecoration(MessageItemDecoration(UIUtils.dp2px(8), 20))

        app_back_btn.setOnClickListener { finish() }

        /** 日期选择 **/
        message_time_tv.setOnClickListener {
            val selectedDate = Calendar.getInstance()
            // With no chosen month the picker opens at the current time; otherwise the stored
            // "yyyy-MM" text is parsed back so the picker reopens on the last choice.
            if (selectedMonth != "") {
                selectedDate.time = DateUtil.str2Date(selectedMonth, "yyyy-MM")
            }
            val pickerView = TimePickView(this, false, DateUtil.dayOfYear())
            pickerView.showPickView(selectedDate)
                .setOnChoiceResultListener(object : TimePickView.OnChoiceResultListener {
                    override fun onChoiceResult(date: Date) {
                        // Stored in the same "yyyy-MM" pattern that the parse above expects, so
                        // the picker can reopen on this month.
                        selectedMonth = DateUtil.date2Str(date, "yyyy-MM")
                        message_time_tv.text = selectedMonth
                        // The double-bang assertion throws if the presenter is null.
                        mPresenter!!.getMessageList("1", "999", selectedMonth)
                    }
                })
        }
    }

    override fun initData() {
        val startDate = Calendar.getInstance()
        val month: String = DateUtil.date2Str(startDate, "yyyy-MM")
        message_time_tv.text = month
        // Shows and requests the current month without storing it in selectedMonth, so the picker
        // still opens at the current time rather than at a parsed month.
        mPresenter!!.getMessageList("1", "999", month)
    }

    override fun setMessageList(response: MessageListBean) {
        // The adapter below is replaced even when rows is empty, so rows from an earlier month are
        // cleared from the list.
        if (response.rows.isEmpty()) {
            message_empty_layout.visibility = View.VISIBLE
        } else {
            message_empty_layout.visibility = View.GONE
        }


        // A new adapter is built on every response rather than updating the existing one.
        val messageAdapter = MessageAdapter(this, response.rows)
        message_rv.adapter = messageAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }
}
