// Plain stand-in for the Duobei live-class SDK's player (com.duobeiyun, not served; a remote live service and
// renderer): joining and leaving a room do nothing here.
package com.duobeiyun.player;

import android.content.Context;

public class LivePlayer {
    public LivePlayer(Context context) {
    }

    public void joinRoom(String roomId, String nickname, String uid) {
    }

    public void leaveRoom() {
    }
}
