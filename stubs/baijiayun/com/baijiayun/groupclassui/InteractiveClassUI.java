// Stand-in for the BaijiaYun small-class UI (com.baijiayun.groupclassui.InteractiveClassUI), not the SDK:
// enterRoom opens no room; it records its arguments in InteractiveClassUI.lastEnter and logs them.
package com.baijiayun.groupclassui;

import android.content.Context;
import android.util.Log;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;

public class InteractiveClassUI {
    public static LiveSDKWithUI.Enter lastEnter;

    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 InteractiveClassEnterRoomListener listener) {
        lastEnter = new LiveSDKWithUI.Enter(context, roomId, sign, user);
        Log.i("InteractiveClassUI", "enterRoom " + roomId + " sign=" + sign + " user=" + user);
    }

    public interface InteractiveClassEnterRoomListener {
        void onError(String msg);
    }

    public static class LiveRoomUserModel extends LiveSDKWithUI.LiveRoomUserModel {
        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
            super(userName, userAvatar, userNumber, userType);
        }
    }
}
