// Stand-in for the BaijiaYun live core constants (com.baijiayun.livecore.context.LPConstants), not the SDK:
// only the user type the app passes.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType { Student }
}
