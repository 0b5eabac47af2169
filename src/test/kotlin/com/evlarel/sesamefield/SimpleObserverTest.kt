/*
 * Pins down how SimpleObserver turns responses and exceptions into onSuccess, onFailure and
 * onCompletes calls, each of which is recorded as a string in calls. routesByCode opens
 * LoginActivity first, so the toasts and the dialog it triggers have an activity to appear over.
 */
package com.evlarel.sesamefield

import android.widget.TextView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.network.SimpleObserver
import com.evlarel.sesamefield.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SimpleObserverTest : AppRun() {
    private val calls = mutableListOf<String>()
    private val observer = object : SimpleObserver<String>() {
        override fun onSuccess(response: String) { calls += "ok $response" }
        override fun onFailure(message: String?) { calls += "fail $message" }
        override fun onCompletes() { calls += "done" }
    }

    @Test
    fun routesByCode() {
        open<LoginActivity>()
        // Six codes produce six recorded entries. 200 succeeds with its data, 400 and 500 fail
        // with their messages and show exactly two toasts between them, and 432 leads to the
        // noBook failure. 422 shows its message in a standard dialog.
        for (code in listOf(200, 400, 500, 432, 422, 401)) observer.onNext(BaseResponse(code, "m$code", "d"))
        assertEquals(listOf("ok d", "fail m400", "fail m500", "done", "fail noBook", "done"), calls)
        assertEquals(listOf(true, true, 2), listOf(ShadowToast.showedToast("m400"), ShadowToast.showedToast("m500"), ShadowToast.shownToastCount()))
        assertEquals("m422", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_standard_content).text.toString())
    }

    @Test
    fun networkErrorsAndCompletion() {
        // Each exception maps to a message, followed by onCompletes. UnknownHostException and
        // ConnectException share one message, and SocketTimeoutException has its own timeout
        // message.
        listOf(UnknownHostException(), ConnectException(), SocketException(), SocketTimeoutException(), IOException()).forEach(observer::onError)
        // onComplete adds the final "done".
        observer.onComplete()
        assertEquals(listOf("网络异常", "网络异常", "服务异常", "请求超时", "请求异常").flatMap { listOf("fail $it", "done") } + "done", calls)
    }
}
