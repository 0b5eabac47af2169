// Stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize), not the SDK: it only keeps the
// platform settings in PlatformConfig.configs ("weixin.id", "weixin.secret", "weixin.fileProvider",
// "qq.id", "qq.key", "qq.fileProvider").
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String> configs = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        configs.put("weixin.id", id);
        configs.put("weixin.secret", secret);
    }

    public static void setWXFileProvider(String authority) { configs.put("weixin.fileProvider", authority); }

    public static void setQQZone(String id, String key) {
        configs.put("qq.id", id);
        configs.put("qq.key", key);
    }

    public static void setQQFileProvider(String authority) { configs.put("qq.fileProvider", authority); }
}
