/*
 * Collects a new password typed twice, checks it locally, and sends it to the presenter along with
 * the check value this screen was started with. The presenter answers through two callbacks.
 * setPassWordSuccess opens HomeActivity in a fresh task, and loginOut clears stored preferences
 * and returns to LoginActivity. Leaving by the back button or the back key goes through the
 * presenter logout, with loading shown until loginOut hides it.
 */
package com.evlarel.sesamefield.ui

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.SetPassWordController
import com.evlarel.sesamefield.presenter.SetPassWordPresenter
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.utils.ToastUtils
import com.evlarel.sesamefield.utils.Validator
import kotlinx.android.synthetic.main.activity_set_pass_word.*

class SetPassWordActivity : BaseActivity<SetPassWordController.View, SetPassWordPresenter>(),
    SetPassWordController.View, View.OnClickListener {

    override fun createPresenter(): SetPassWordPresenter {
        return SetPassWordPresenter()
    }

    // Read on first use from the "check" extra. A missing extra becomes the text "null", because
    // toString on a null String? returns that.
    private val check by lazy {
        intent.getStringExtra("check").toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pass_word
    }

    override fun initView() {
        first_btn.setOnClickListener(this)
        set_password_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showLoading()
                mPresenter?.loginOut()
            }
        })
    }

    override fun initData() {
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false here without calling super keeps the screen open. It closes only
            // when the presenter's logout reaches loginOut.
            when (event!!.action) {
                KeyEvent.ACTION_UP -> {
                    showLoading()
                    mPresenter?.loginOut()
                    return false
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun loginOut() {
        hideLoading()
        SPUtils.getInstance().clear()
        startActivity(
            Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    override fun setPassWordSuccess() {
        startActivity(
            Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    override fun onClick(v: View?) {
        // The checks run in order and stop at the first failure. A five-character entry such as
        // "abc12" fails here, before the format rule in Validator is tried.
        if (first_password_et.text.length < 6) {
            ToastUtils.showToast("密码不能小于6位")
            return
        }
        if (!Validator.isPassWord(first_password_et.text.toString())) {
            ToastUtils.showToast("密码应为数字、字母、符号，任意两种组合")
            return
        }

        // At this point the first field holds at least six characters, so the outcome depends on
        // the confirmation field. If it is empty, the user is asked to re-enter; otherwise both
        // fields must match exactly.
        if (first_password_et.text.toString().isNotEmpty() && first_password_phone.text.toString().isNotEmpty()) {
            if (first_password_et.text.toString() == first_password_phone.text.toString()) {
                //请在此设置新密码api
                mPresenter!!.firstPassword(RequestLoginBean(check, "", first_password_et.text.toString(), ""))
            } else {
                showToast("两次输入的密码不一致")
            }
        } else {
            showToast("请再次输入密码")
        }

    }
}
