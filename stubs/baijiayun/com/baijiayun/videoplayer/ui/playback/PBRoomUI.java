// Stand-in for the BaijiaYun playback UI (com.baijiayun.videoplayer.ui.playback.PBRoomUI), not the SDK:
// enterPBRoom plays nothing; it records its arguments in PBRoomUI.lastEnter and logs them.
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;
import android.util.Log;

public class PBRoomUI {
    public static Enter lastEnter;

    /**
     * The options and listener are ignored, so no failure is ever reported, unlike the SDK's
     * listener.
     */
    public static void enterPBRoom(Context context, String classId, String token, String sessionId, int version,
                                   Object options, OnEnterPBRoomFailedListener listener) {
        lastEnter = new Enter(context, classId, token, sessionId, version);
        Log.i("PBRoomUI", "enterPBRoom classid=" + classId + " session_id=" + sessionId + " token=" + token + " version=" + version);
    }

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static class Enter {
        public final Context context;
        public final String classId, token, sessionId;
        public final int version;

        Enter(Context context, String classId, String token, String sessionId, int version) {
            this.context = context; this.classId = classId; this.token = token; this.sessionId = sessionId; this.version = version;
        }
    }
}
