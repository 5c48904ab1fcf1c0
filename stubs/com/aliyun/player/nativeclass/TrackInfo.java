/* Plain stand-in for Aliyun's TrackInfo (one quality of a video). */
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final int index;

    public TrackInfo(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }
}
