// Stand-in for the BaijiaYun player SDK (com.baijiayun.BJYPlayerSDK), not the SDK: Builder.build() only
// records and logs the settings in BJYPlayerSDK.lastBuilt; no player, no network.
package com.baijiayun;

import android.app.Application;
import android.util.Log;

public class BJYPlayerSDK {
    public static Builder lastBuilt;

    public static class Builder {
        public final Application application;
        public boolean developMode;
        public String customDomain;
        public boolean encrypt;

        public Builder(Application application) { this.application = application; }

        public Builder setDevelopMode(boolean developMode) { this.developMode = developMode; return this; }

        public Builder setCustomDomain(String customDomain) { this.customDomain = customDomain; return this; }

        public Builder setEncrypt(boolean encrypt) { this.encrypt = encrypt; return this; }

        public void build() {
            lastBuilt = this;
            Log.i("BJYPlayerSDK", "build developMode=" + developMode + " customDomain=" + customDomain + " encrypt=" + encrypt);
        }
    }
}
