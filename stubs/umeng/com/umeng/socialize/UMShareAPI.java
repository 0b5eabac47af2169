// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), not the SDK: the stand-in
// ShareAction calls its listener itself, so results coming back to the activity need no handling.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) { return instance; }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
