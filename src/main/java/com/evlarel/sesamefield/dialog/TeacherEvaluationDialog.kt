/*
 * Read-only full-screen dialog showing a teacher's comment and a star rating, both fixed at
 * construction. The views are filled in on the inflated view before it becomes the dialog content,
 * and the close icon dismisses the dialog.
 */
package com.evlarel.sesamefield.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evlarel.sesamefield.R
import per.wsj.library.AndRatingBar

/**
 *老师评价的内容
 */
open class TeacherEvaluationDialog(val teacherComments:String,val rating:Float , private val context: Context){
    private val dialog = Dialog(context, R.style.dialogTransparent)
    private val view = View.inflate(context, R.layout.dialog_teacher_evaluation, null)

    init {
        val teacherCommentsTv = view.findViewById<TextView>(R.id.teacher_comments_tv)
        val teacherRatingRb = view.findViewById<AndRatingBar>(R.id.teacher_rating_rb)
        val ivClose = view.findViewById<ImageView>(R.id.close_iv)
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        teacherCommentsTv.text = teacherComments
        // The rating value is passed to AndRatingBar as given, with no clamping.
        teacherRatingRb.setRating(rating)
        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    /**
     * Calling show again while the dialog is visible does nothing.
     */
    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
