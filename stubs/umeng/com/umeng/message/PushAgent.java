// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), not the SDK: the push cloud can't be
// reached. register() answers on the main thread with a device token made once per install and kept in
// the SharedPreferences "umeng_push_standin"; onAppStart() counts the starts.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

public class PushAgent {
    public static String deviceToken;
    public static int appStartCount;

    private final Context context;

    private PushAgent(Context context) { this.context = context.getApplicationContext(); }

    public static PushAgent getInstance(Context context) { return new PushAgent(context); }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        deviceToken = token;
        final String t = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t));
    }

    public void onAppStart() { appStartCount++; }
}
