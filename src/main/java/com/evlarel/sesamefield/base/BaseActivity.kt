/*
 * Base activity that folds a presenter, optional event-bus registration, translucent system bars,
 * slide transitions and app-wide activity tracking into the activity lifecycle. onCreate sets the
 * layout from getLayoutId, registers with the bus when isRegisteredEventBus allows, then creates
 * and attaches the presenter. It then calls initView before initData, so both can use mPresenter.
 * onDestroy undoes the bus registration, the AppManager entry and the presenter binding.
 */
package com.evlarel.sesamefield.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.message.PushAgent
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.config.AppManager
import com.evlarel.sesamefield.dialog.AppLoadingDialog
import com.evlarel.sesamefield.eventbus.EventBusUtils
import com.evlarel.sesamefield.eventbus.EventMessage
import com.evlarel.sesamefield.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 基础Activity
 */
abstract class BaseActivity<V, T : BasePresenter<V>> : AppCompatActivity() {

    /**
     * Set in onCreate from createPresenter and may stay null, so every use in this class goes
     * through a safe call.
     */
    var mPresenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView runs below, so view lookups in initView find their
        // views.
        setContentView(getLayoutId())
        if (isRegisteredEventBus()){
            EventBusUtils.register(this)
        }
        //设置状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The status and navigation bars become translucent, so content draws beneath them unless
        // the layout reserves that space.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Pairs with finishActivity in onDestroy, which removes this activity from the app-wide
        // manager.
        AppManager.getAppManager()?.addActivity(this)
        mPresenter = createPresenter()
        // This cast is unchecked, so the subclass must itself implement V for the presenter's
        // calls on its view to work.
        mPresenter?.attachView(this as V)
        overridePendingTransition(R.anim.activity_from_right,R.anim.activity_no_slide)
        // initView always runs before initData, and both run after the presenter is attached.
        initView()
        initData()
        // Reports an app start to the push agent each time an activity of this type is created.
        PushAgent.getInstance(this).onAppStart()
    }

    /**
     * 设置点击空白处收起软键盘
     */
    protected open fun initSoftKeyboard() {
        getContentView().setOnClickListener {
            hideSoftKeyboard()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must match the check in onCreate, so isRegisteredEventBus has to return the same value
        // both times.
        if (isRegisteredEventBus()){
            EventBusUtils.unregister(this)
        }
        AppManager.getAppManager()?.finishActivity(this)
        mPresenter?.detachView()
    }

    override fun finish() {
        // The keyboard is hidden before super.finish, while currentFocus still points at the
        // focused view.
        hideSoftKeyboard()
        super.finish()
        overridePendingTransition(R.anim.activity_no_slide, R.anim.activity_out_left)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest intent rather than
        // the one that first started the activity.
        setIntent(intent)
    }

    protected open fun isRegisteredEventBus(): Boolean {
        return false
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initData()

    protected abstract fun initView()

    protected abstract fun createPresenter(): T?

    /**
     * 获取activity 根view
     * @return viewGroup
     */
    open fun getContentView(): ViewGroup {
        // ID_ANDROID_CONTENT is the frame that holds the layout set in onCreate.
        val contentFrameLayout = findViewById<View>(Window.ID_ANDROID_CONTENT)
        return contentFrameLayout as ViewGroup
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val manager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard only when the input method is active for the focused view, and
            // does nothing when no view has focus.
            if (manager.isActive(view)) {
                manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    fun showLoading() {
        AppLoadingDialog.showLoading(this)
    }

    fun hideLoading() {
        AppLoadingDialog.hideLoading()
    }

    open fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    fun onError(throwable: Throwable) {}

    fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        // Streams converted with this are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    /**
     * Delivered on the main thread only while the subclass is registered through
     * isRegisteredEventBus, and empty unless overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveEvent(event: EventMessage) {
    }

    /**
     * Besides later events, the sticky subscription also gets the last posted sticky event of this
     * type as soon as registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onReceiveStickyEvent(event: EventMessage) {
    }

}
