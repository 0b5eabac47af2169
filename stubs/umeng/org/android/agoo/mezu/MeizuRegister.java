// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu.MeizuRegister), not the channel: the vendor
// service can't be reached, so register() only records that it was called and with which id/key and logs it.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static boolean registered;
    public static String appId, appKey;

    public static void register(Context context, String appId, String appKey) {
        registered = true;
        MeizuRegister.appId = appId;
        MeizuRegister.appKey = appKey;
        Log.i("MeizuRegister", "registered");
    }
}
