/*
 * Settings screen that wires each row to an action. Back closes the screen, the two agreement rows
 * open bundled HTML pages in WebViewActivity, the about row starts a WeChat share through
 * PushHelper, and logout goes to the presenter. The presenter's loginOut callback wipes stored
 * preferences and restarts at LoginActivity. Share outcomes arrive through onActivityResult, which
 * passes them on to the Umeng share API.
 */
package com.evlarel.sesamefield.ui

import android.content.Intent
import android.util.Log
import android.view.View
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.SettingsController
import com.evlarel.sesamefield.presenter.SettingsPresenter
import com.evlarel.sesamefield.push.PushHelper
import com.evlarel.sesamefield.utils.SPUtils
import kotlinx.android.synthetic.main.activity_seting.*

class SettingsActivity : BaseActivity<SettingsController.View, SettingsPresenter>(), SettingsController.View {


    override fun createPresenter(): SettingsPresenter {
        return SettingsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seting
    }

    override fun initView() {
        app_back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        setting_clear_cache.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToast("清楚成功")
            }
        })
        // Nothing is cleared locally before this call; the cleanup and navigation happen in
        // loginOut, the view callback.
        setting_login_out.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter!!.loginOut()
            }
        })

        privacy_policy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WebViewActivity.start(
                    this@SettingsActivity,
                    getWebViewPath("user_privacy_agreement")
                )
            }
        })
        user_privacy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WebViewActivity.start(
                    this@SettingsActivity,
                    getWebViewPath("user_service_agreement")
                )
            }
        })
        setting_clear_cache.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToast("暂无此页面")
            }
        })
        aboutUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The listener only logs each share stage, so a failed or cancelled share shows
                // nothing to the user.
                PushHelper.shareImage(
                    this@SettingsActivity,
                    "",
                    SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform,
                    object : UMShareListener {
                        override fun onStart(media: SHARE_MEDIA?) {
                            Log.e("share", "onStart" + media);
                        }

                        override fun onResult(media: SHARE_MEDIA?) {
                            Log.e("onResult", "onStart" + media);
                        }

                        override fun onError(media: SHARE_MEDIA?, error: Throwable?) {
                            Log.e("onError", "onStart" + media);
                        }

                        override fun onCancel(media: SHARE_MEDIA?) {
                            Log.e("onCancel", "onStart" + media);
                        }

                    })
            }
        })
    }

    private fun getWebViewPath(path: String) = "file:///android_asset/" + path + ".html"

    override fun initData() {

    }

    // A share opens the chosen platform's app, and the result comes back here. Forwarding it to
    // UMShareAPI lets that API fire the UMShareListener callbacks.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // CLEAR_TASK combined with NEW_TASK empties the current task before LoginActivity starts,
    // which also removes this screen without a finish call. The preferences are cleared first, so
    // the values held through SPUtils are gone before login shows.
    override fun loginOut() {
        SPUtils.getInstance().clear()
        startActivity(
            Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
