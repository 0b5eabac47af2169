// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar), not the channel: the vendor
// service can't be reached, so register() only records that it was called and with which id/key and logs it.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static boolean registered;
    public static String appId, appKey;

    public static void register(Context context, String appId, String appKey) {
        registered = true;
        MiPushRegistar.appId = appId;
        MiPushRegistar.appKey = appKey;
        Log.i("MiPushRegistar", "registered");
    }
}
