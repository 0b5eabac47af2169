/*
 * Tracks open activities in one stack kept in the companion object, so it is shared by every
 * caller. addActivity pushes entries, and the finish methods remove and finish them singly, by
 * class or all at once. appExit finishes them all and ends the process. addActivity must run
 * first, because only it creates the stack that every other member dereferences with !!.
 */
package com.evlarel.sesamefield.config

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack
import kotlin.system.exitProcess

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
class AppManager private constructor() {





    /**
     * 添加Activity到栈
     */
    fun addActivity(activity: Activity?) {
        // The stack is created on the first add, and null entries are accepted and stored.
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun currentActivity(): Activity? {
        // On an empty stack lastElement throws instead of returning null.
        return activityStack!!.lastElement()
    }

    /**
     * 上一个Activity
     */
    fun getPreviousActivity(): Activity? {
        // This needs at least two entries. With size 3, index 1 is returned; with size 1 the index
        // is -1 and get throws.
        return activityStack!!.get(activityStack!!.size - 2)
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    fun finishActivity() {
        val activity = activityStack!!.lastElement()
        if (activity != null) {
            // remove drops the first equal entry, so if an activity was pushed twice, its later
            // entry stays in the stack.
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束指定类名的Activity
     */
    fun finishActivity(cls: Class<*>) {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (activity in activityStack!!.toList()) {
            if (activity!!.javaClass == cls) {
                finishActivity(activity)
            }
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        var i = 0
        val size = activityStack!!.size
        while (i < size) {
            if (null != activityStack!!.get(i)) {
                activityStack!!.get(i)!!.finish()
            }
            i++
        }
        // The loop only finishes activities. Entries leave the stack here, in one clear after
        // every one has been finished.
        activityStack!!.clear()
    }

    /**
     * 退出应用程序
     */
    fun appExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr = context
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.restartPackage(context.packageName)
            exitProcess(0)
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }


    companion object {


        private var instance: AppManager? = null
        private var activityStack: Stack<Activity?>? = null

        fun getAppManager(): AppManager? {
                if (instance == null) {
                    instance = AppManager()
                }
                return instance
            }
    }


}
