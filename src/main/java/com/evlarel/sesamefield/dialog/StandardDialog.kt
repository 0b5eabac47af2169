/*
 * Single-button prompt dialog configured entirely from constructor arguments: content text, button
 * label and whether the user may cancel it. Tapping the button calls the optional listener and
 * then dismisses, and show and dismiss check isShowing first.
 */
package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evlarel.sesamefield.R

/** 标准弹框 **/
class StandardDialog (val context: Context,content: String, determineText:String,isType:Boolean,isCancelable:Boolean){
    private val dialog = Dialog(context, R.style.dialogTransparent)
    private val view = View.inflate(context, R.layout.dialog_prompt_register, null)
    private var standardDialogClickListener: StandardDialogClickListener? = null
    init {
        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val tvDetermine = view.findViewById<TextView>(R.id.dialog_standard_determine)
        val textContent = view.findViewById<TextView>(R.id.dialog_standard_content)
        // 内容为空
        if (content == ""){
            textContent.visibility = View.GONE
        }else{
            textContent.text = content
        }
        dialog.setCancelable(isCancelable)
        // When the dialog is not cancelable, outside touches are ignored too. The key listener
        // returns false, so it consumes no key, and back is blocked by setCancelable(false).
        if (!isCancelable){
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener { _, _, _ -> false }
        }
        // 按钮显示
        tvDetermine.text = determineText
        // With no listener set, the tap only dismisses.
        tvDetermine.setOnClickListener {
            standardDialogClickListener?.onDetermineClick()
            dialog.dismiss()
        }
    }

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
