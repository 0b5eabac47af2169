// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo.VivoRegister), not the channel: the vendor
// service can't be reached, so register() only records that it was called and logs it.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static boolean registered;

    public static void register(Context context) {
        registered = true;
        Log.i("VivoRegister", "registered");
    }
}
