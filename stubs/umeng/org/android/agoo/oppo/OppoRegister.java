// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo.OppoRegister), not the channel: the vendor
// service can't be reached, so register() only records that it was called and with which id/key and logs it.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static boolean registered;
    public static String appId, appKey;

    public static void register(Context context, String appId, String appKey) {
        registered = true;
        OppoRegister.appId = appId;
        OppoRegister.appKey = appKey;
        Log.i("OppoRegister", "registered");
    }
}
