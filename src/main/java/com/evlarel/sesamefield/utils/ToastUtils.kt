package com.evlarel.sesamefield.utils

import android.widget.Toast
import com.evlarel.sesamefield.app.SesameFieldApplication

/**
 * Short toasts shown with the application context.
 */
object ToastUtils {
    fun showToast(msg: String?) {
        Toast.makeText(SesameFieldApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
