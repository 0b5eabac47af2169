// Stand-in for the BaijiaYun live room UI (com.baijiayun.live.ui.LiveSDKWithUI), not the SDK: enterRoom
// opens no room; it records its arguments in LiveSDKWithUI.lastEnter and logs them.
package com.baijiayun.live.ui;

import android.content.Context;
import android.util.Log;
import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {
    public static Enter lastEnter;

    /**
     * The listener is ignored: no onError ever arrives, whereas the SDK reports a failed room
     * entry through it.
     */
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user,
                                 LiveSDKEnterRoomListener listener) {
        lastEnter = new Enter(context, roomId, sign, user);
        Log.i("LiveSDKWithUI", "enterRoom " + roomId + " sign=" + sign + " user=" + user);
    }

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    public static class Enter {
        public final Context context;
        public final long roomId;
        public final String sign;
        public final LiveRoomUserModel user;

        public Enter(Context context, long roomId, String sign, LiveRoomUserModel user) {
            this.context = context; this.roomId = roomId; this.sign = sign; this.user = user;
        }
    }

    public static class LiveRoomUserModel {
        public final String userName, userAvatar, userNumber;
        public final LPConstants.LPUserType userType;
        public final int groupId;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType) {
            this(userName, userAvatar, userNumber, userType, 0);
        }

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType, int groupId) {
            this.userName = userName; this.userAvatar = userAvatar; this.userNumber = userNumber;
            this.userType = userType; this.groupId = groupId;
        }

        @Override public String toString() {
            return userName + "/" + userNumber + "/" + userType + "/" + userAvatar + " group=" + groupId;
        }
    }
}
