/*
 * Inherits the Umeng WeChat callback handling unchanged and adds no members.
 */
package com.evlarel.sesamefield.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity:WXCallbackActivity() {
}
