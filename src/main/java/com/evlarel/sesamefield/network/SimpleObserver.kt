/*
 * Base RxJava observer for requests that return a BaseResponse envelope: it reads the status code
 * and routes the result to three abstract callbacks that each caller implements. onNext dispatches
 * on the code, onError maps transport exceptions to a message, and onComplete forwards to
 * onCompletes. Status 422 never reaches onFailure. Instead a dialog asks the user to confirm, then
 * local storage is cleared and login restarts as a new task.
 */
package com.evlarel.sesamefield.network

import android.content.Context
import android.content.Intent
import android.util.Log
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.config.AppManager
import com.evlarel.sesamefield.dialog.StandardDialog
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class SimpleObserver<T> : Observer<BaseResponse<T>> {
    private var mDisposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        mDisposable = d
    }

    override fun onNext(response: BaseResponse<T>) {
         // Codes other than 200, 400, 422, 500 and 432 match no branch, so onNext runs none of the
         // callbacks for them.
         when(response.code){
            200->{
                onSuccess(response.data)
            }
            400 ->{
                ToastUtils.showToast(response.msg)
                onFailure(response.msg)
            }
            422 ->{
                onCompletes()
                // The dialog is attached to whichever activity AppManager reports as current when
                // the response arrives.
                val dialog = StandardDialog(AppManager.getAppManager()?.currentActivity() as Context, response.msg, "确认", false, false)
                dialog.show()
                dialog.setStandardDialogClickListener(object : StandardDialog.StandardDialogClickListener {
                    override fun onDetermineClick() {
                        //清除本地保存的数据和用户信息
                        SPUtils.getInstance().clear()
                        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so
                        // back cannot return to a screen from the logged-out session.
                        AppManager.getAppManager()?.currentActivity()!!.startActivity(
                            Intent(AppManager.getAppManager()?.currentActivity(),LoginActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                })
            }
            500 ->{
                ToastUtils.showToast(response.msg)
                onFailure(response.msg)
            }
            432->{
                onCompletes()
                // Passes a fixed marker string instead of the server message, so subclasses can
                // tell this case apart from other failures.
                onFailure("noBook")
            }
        }

    }

    override fun onError(e: Throwable) {
        Log.e("NET_ERROR", e.message.toString())
        if (e is UnknownHostException) {
            onFailure("网络异常")
            onCompletes()
        } else if (e is ConnectException) {
            onFailure("网络异常")
            onCompletes()
        } else if (e is SocketException) {
            onFailure("服务异常")
            onCompletes()
        } else if (e is SocketTimeoutException) {
            onFailure("请求超时")
            onCompletes()
        } else {
            onFailure("请求异常")
            onCompletes()
        }
    }

    override fun onComplete() {
        onCompletes()
    }

    abstract fun onSuccess(response: T)

    abstract fun onFailure(message: String?)
    abstract fun onCompletes()
}
