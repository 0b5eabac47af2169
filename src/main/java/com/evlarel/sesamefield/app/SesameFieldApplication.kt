/*
 * Sets up app-wide services at process start. It stores the application context in a companion
 * property, then initialises shared preferences, push, the live SDK, AutoSize with millimetres as
 * the only layout unit, and the video player SDK. The companion context can be read only after
 * onCreate has run.
 */
package com.evlarel.sesamefield.app

import android.app.Application
import android.content.Context

import com.baijiayun.BJYPlayerSDK
import com.baijiayun.livecore.LiveSDK
import com.umeng.commonsdk.utils.UMUtils
import com.evlarel.sesamefield.push.PushHelper
import com.evlarel.sesamefield.utils.SPUtils

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

class SesameFieldApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first, because SPUtils.init below reads it.
        context = applicationContext

        //初始化SPUtils
        SPUtils.init(context)
        //初始化推送服务
        PushHelper.init(applicationContext)

        //直播sdk;
        LiveSDK.init(this)

        //进行方案适配
        // 使用 mm 作为副单位进行适配
        AutoSizeConfig.getInstance().unitsManager.setSupportDP(false).setSupportSP(false)
            .setSupportSubunits(Subunits.MM)

        //视频初始化操作
        val builder = BJYPlayerSDK.Builder(this)
        // Turns development mode off and encryption on, with a custom domain.
        builder.setDevelopMode(false).setCustomDomain("demo123").setEncrypt(true).build()
    }

    companion object {
        lateinit var context:Context
    }

    /**
     * Runs push init on a background thread, and only in the main process.
     */
    private fun initPushSDK() {
        if (UMUtils.isMainProgress(this)) {
            Thread(Runnable {
                PushHelper.init(applicationContext)
            }).start()
        }
    }

}
