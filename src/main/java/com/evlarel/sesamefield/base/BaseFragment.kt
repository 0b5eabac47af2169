/*
 * Base fragment that ties a presenter, optional event-bus registration and a cached root view to
 * the fragment lifecycle. onCreate attaches the presenter, registers with the bus and calls init.
 * onCreateView inflates provideContentViewId once and reuses it, and onViewCreated then calls
 * initView. onActivityCreated calls initData and then initListener. onDestroyView detaches the
 * cached view from its parent, and onDestroy undoes the bus and presenter binding.
 */
package com.evlarel.sesamefield.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlarel.sesamefield.eventbus.EventBusUtils
import com.evlarel.sesamefield.eventbus.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 基础fragment类
 */
abstract class BaseFragment<V, T : BasePresenter<V>> : Fragment() {

    /**
     * Inflated once and kept after onDestroyView, so a recreated view hierarchy gets back the same
     * View with its earlier state.
     */
    var parentView: View? = null
    var mPresenter: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建presenter
        mPresenter = createPresenter()
        // 绑定view
        mPresenter?.attachView(this as V)

        // Registration happens before any view exists, so a sticky event can reach
        // onReceiveStickyEvent before initView has run.
        if (isRegisteredEventBus()){
            EventBusUtils.register(this)
        }
        // init runs after the presenter is attached and before the view is inflated.
        init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    //创建FragmentView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Skipping re-inflation reuses the cached view when the fragment's view is recreated, for
        // example when it returns from the back stack.
        if (parentView == null) {
            parentView = inflater.inflate(provideContentViewId(), container, false)
        }
        return parentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initData runs before initListener, and both run after initView.
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisteredEventBus()){
            EventBusUtils.unregister(this)
        }
        //当presenter不为null的时候解除绑定view
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }
    }

    override fun onDestroyView() {
        // The cached view is removed from its old container so that the next onCreateView can
        // return it, since Android rejects adding a view that already has a parent.
        super.onDestroyView()
        //销毁的时候清除fragment的parent view
        if (parentView != null) {
            (parentView!!.parent as? ViewGroup)?.removeView(parentView)
        }
    }

    /**
     * 从fragment跳转到activity
     * @param context 上下文
     * @param activity 需要开启的activity class
     */
    open fun jumpFragmentToActivity(context: Context, activity: Class<*>) {
        // Explicit intent with no extras or flags, started from the given context.
        val intent = Intent(context, activity)
        context.startActivity(intent)
    }

    /**
     * 是否注册EventBus, 子类需要使用EventBus时需要复写此方法且返回true.
     *
     * @return false
     */
    protected open fun isRegisteredEventBus(): Boolean {
        return false
    }

    /**
     * 需要布局布置ID
     *
     * @return layoutID
     */
    protected abstract fun provideContentViewId(): Int

    /**
     * 初始化成员变量
     */
    open fun init() {}

    /**
     * 初始化view
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * May return null, and every presenter use in this class is null-checked.
     */
    protected abstract fun createPresenter(): T?

    /**
     * 设置参数回调
     */
    open fun initListener() {}

    fun showLoading() {}

    fun hideLoading() {}

    fun showToast(message: String) {
    }

    fun onError(throwable: Throwable) {}

    /**
     * Called on the main thread only while isRegisteredEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveEvent(event: EventMessage) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onReceiveStickyEvent(event: EventMessage) {
    }
}
