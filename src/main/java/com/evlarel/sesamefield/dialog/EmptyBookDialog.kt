/*
 * Builds the empty-book prompt once in the constructor as a Dialog from dialog_empty_layout,
 * centered, full width and as tall as its content. The back key cannot cancel it, and show and
 * dismiss check isShowing first, so a repeated call does nothing.
 */
package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.evlarel.sesamefield.R

/** 空书提示弹框 **/
class EmptyBookDialog (val context: Context){
    private val dialog = Dialog(context, R.style.dialogTransparent)
    private val view = View.inflate(context, R.layout.dialog_empty_layout, null)
    private var standardDialogClickListener: StandardDialogClickListener? = null
    init {
        dialog.setContentView(view)
        dialog.setCancelable(false) //点击回退键是否可取消
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Keeps the listener for this instance; passing null clears it.
     */
    fun setStandardDialogClickListener(standardDialogClickListener: StandardDialogClickListener?) {
        this.standardDialogClickListener = standardDialogClickListener
    }
    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
    interface StandardDialogClickListener {
        fun onDetermineClick()
    }
}
