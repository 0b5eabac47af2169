/*
 * Wraps the Umeng SDK for analytics, push and sharing. The object's init block configures WeChat
 * and QQ sharing the first time PushHelper is touched. preInit registers the app key and channel
 * and, outside the main process, goes straight on to init; in the main process the caller must
 * call init itself for push to start. init turns on logging, initializes the SDK, registers the
 * push agent and, in the main process only, the vendor push channels. The two shareImage overloads
 * build a UMImage from a bitmap or a path and send it through a ShareAction with the caller's
 * listener.
 */
package com.evlarel.sesamefield.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.evlarel.sesamefield.R
import java.io.File
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

object PushHelper {
    /**
     * 分享默认走微信，如果有需要配置其他分享渠道 需要在此初始化
     */
    init {
        //设置微信AppID、appSecret，分享路径
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.evlarel.sesamefield.fileprovider")//仅仅分享文件时使用
        //QQ平台
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.evlarel.sesamefield.fileprovider")//仅仅分享文件时使用
    }

    /**
     * 预初始化预初始化组件化基础库, 统计SDK/推送SDK/分享SDK
     * @param context 应用上下文，
     */
    fun preInit(context: Context) {
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL)
        // In a non-main process nothing else starts the SDK, so init runs here; in the main
        // process this method returns after preInit alone.
        if (!UMUtils.isMainProgress(context)) {
            init(context)
        }
    }

    /**注册推送渠道*/
    private fun registerDeviceChannel(context: Context) {
        // 小米通道，第一个参数是上下文，第二个是小米id，第三个是小米key
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY)
        // 华为通道，参数是上下文
        HuaWeiRegister.register(context.applicationContext as Application)
        // 魅族通道，参数是上下文
        MeizuRegister.register(context, PushConstants.MEI_ZU_ID, PushConstants.MEI_ZU_KEY)
        // OPPO通道，参数是上下文
        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET)
        // VIVO通道，初始化vivopush
        VivoRegister.register(context)
    }

    fun init(context: Context) {
        /* 打开日志输出 */
        UMConfigure.setLogEnabled(true)
        // initSdk
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET)

        val mPushAgent: PushAgent = PushAgent.getInstance(context)
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                Log.i("TAG", "注册成功：deviceToken：--> " + deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Log.e("TAG", "注册失败：-->" + " s:" + s + ",s1:" + s1)
            }
        })
        // Vendor channels register only in the main process. Since preInit calls init only outside
        // it, this branch runs only when the caller invokes init from the main process.
        if (UMUtils.isMainProgress(context)) {
            registerDeviceChannel(context)
        }
    }

    /**
     * 分享图片[bitmap]
     * [activity] activity
     * [shareMedia] 选择分享平台，没有对应平台请add需要的平台
     */
    fun shareImage(activity: Activity, bitmap: Bitmap, shareMedia: SHARE_MEDIA = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform,
                     shareListener: UMShareListener) {
        val image: UMImage = UMImage(activity, bitmap)
        // The thumbnail is a second UMImage built from the same bitmap.
        image.setThumb(UMImage(activity, bitmap))
        image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩，默认为大小压缩，适合普通很大的图
        ShareAction(activity)
            .withMedia(image)
            .setPlatform(shareMedia)
            .setCallback(shareListener)
            .share()
    }

    /**
     * 分享图片[path]
     * [activity] activity
     * [shareMedia] 选择分享平台，没有对应平台请add需要的平台
     */
    fun shareImage(activity: Activity, path: String, shareMedia: SHARE_MEDIA = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform,
                   shareListener: UMShareListener) {
        // The image and its thumbnail are each resolved from path separately, so an empty or
        // unreadable path gives the app icon for both.
        val image = getImageThumb(activity, path)
        image.setThumb(getImageThumb(activity, path))
        image.compressStyle = UMImage.CompressStyle.SCALE//大小压缩，默认为大小压缩，适合普通很大的图
        ShareAction(activity)
            .withMedia(image)
            .setPlatform(shareMedia)
            .setCallback(shareListener)
            .share()
    }

    /**
     * Picks the image source from the string's form. An absolute path such as /sdcard/a.jpg uses
     * the file if it exists, and a string starting with http is treated as a remote URL. An empty
     * string, a missing file or any other form falls back to R.mipmap.icon.
     */
    private fun getImageThumb(activity: Activity, url: String): UMImage {
        val image: UMImage
        if (TextUtils.isEmpty(url)) {
            image = UMImage(activity, R.mipmap.icon)
        } else if (url.startsWith("/")) {
            val file = File(url)
            image = if (file.exists()) UMImage(activity, file)
            else UMImage(activity, R.mipmap.icon)
        } else if (url.startsWith("http")) {
            image = UMImage(activity, url)
        } else {
            image = UMImage(activity, R.mipmap.icon)
        }
        return image
    }
}
