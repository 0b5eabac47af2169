// Stand-in for the BaijiaYun small-class UI (com.baijiayun.groupclassui.InteractiveClassUI), not the SDK:
// enterRoom opens no room; it records its arguments in InteractiveClassUI.lastEnter and logs them.
package com.baijiayun.groupclassui;

import android.content.Context;
import android.util.Log;
import com.baijiayun.livecore.context.LPConstants;

public class InteractiveClassUI {
    public static Enter lastEnter;

    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 InteractiveClassEnterRoomListener listener) {
        lastEnter = new Enter(context, roomId, sign, user);
        Log.i("InteractiveClassUI", "enterRoom " + roomId + " sign=" + sign + " user=" + user);
    }

    public interface InteractiveClassEnterRoomListener {
        void onError(String msg);
    }

    public static class Enter {
        public final Context context;
        public final long roomId;
        public final String sign;
        public final LiveRoomUserModel user;

        Enter(Context context, long roomId, String sign, LiveRoomUserModel user) {
            this.context = context; this.roomId = roomId; this.sign = sign; this.user = user;
        }
    }

    public static class LiveRoomUserModel {
        public final String userName, userAvatar, userNumber;
        public final LPConstants.LPUserType userType;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
            this.userName = userName; this.userAvatar = userAvatar; this.userNumber = userNumber; this.userType = userType;
        }

        @Override public String toString() { return userName + "/" + userNumber + "/" + userType + "/" + userAvatar; }
    }
}
