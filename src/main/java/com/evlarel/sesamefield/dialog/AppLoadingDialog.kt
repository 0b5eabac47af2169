package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evlarel.sesamefield.R

/** 加载框的显示和隐藏 **/
public object AppLoadingDialog {
    private var dialog: Dialog? = null
    fun showLoading(context: Context) {
        // A loader still showing is dismissed first, so the one reference always holds the only
        // loader and hideLoading can dismiss it.
        hideLoading()
        dialog = Dialog(context, R.style.dialogTransparent)
        val inflate = View.inflate(context, R.layout.dialog_loading, null)
        dialog!!.setContentView(inflate)
        val window = dialog!!.window
        window?.setGravity(Gravity.CENTER)
        dialog!!.setCancelable(false)//点击回退键不取消
        dialog!!.setCanceledOnTouchOutside(false)//点击外层不响应
        // Returning true for KEYCODE_BACK consumes the back key, so the loader stays up until
        // hideLoading runs.
        dialog!!.setOnKeyListener { dialog, keyCode,_ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)//直接设置window的宽度和高度
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    // 隐藏加载框
    fun hideLoading() {
        //控件不为空时，移除
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
    }
}
