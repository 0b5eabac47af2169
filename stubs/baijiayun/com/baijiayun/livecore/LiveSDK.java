// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore.LiveSDK), not the SDK: init only
// records the context it was given in LiveSDK.initContext and logs it.
package com.baijiayun.livecore;

import android.content.Context;
import android.util.Log;

public class LiveSDK {
    public static Context initContext;

    public static void init(Context context) {
        initContext = context;
        Log.i("LiveSDK", "init " + context.getPackageName());
    }
}
