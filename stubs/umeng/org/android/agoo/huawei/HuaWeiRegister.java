// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei.HuaWeiRegister), not the channel: the vendor
// service can't be reached, so register() only records that it was called and logs it.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static boolean registered;

    public static void register(Application application) {
        registered = true;
        Log.i("HuaWeiRegister", "registered");
    }
}
