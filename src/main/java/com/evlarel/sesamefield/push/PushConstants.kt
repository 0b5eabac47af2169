/*
 * Constants read by PushHelper: the app key, message secret and channel passed to UMConfigure,
 * plus the id and key pairs for the Xiaomi, Meizu and OPPO channels.
 */
package com.evlarel.sesamefield.push

object PushConstants {

    const val APP_KEY = "YOUR_UMENG_APP_KEY"

    const val MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"

    const val CHANNEL = "Umeng"

    const val PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET"

    const val MI_ID = "YOUR_MI_APP_ID"

    const val MI_KEY = "YOUR_MI_APP_KEY"

    const val MEI_ZU_ID = "YOUR_MEIZU_APP_ID"   //魅族推送appId

    const val MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY"

    const val OPPO_KEY = "YOUR_OPPO_APP_KEY"

    const val OPPO_SECRET = "YOUR_OPPO_APP_SECRET"
}
