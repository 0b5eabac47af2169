// Stand-in for the Umeng share SDK's WeChat callback activity (com.umeng.socialize.weixin.view), not the
// SDK: no WeChat answer ever arrives, so it just finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
