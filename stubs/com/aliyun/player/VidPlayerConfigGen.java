/* Plain stand-in for Aliyun's VidPlayerConfigGen (play settings sent to Aliyun's video cloud). */
package com.aliyun.player;

public class VidPlayerConfigGen {
    private String mtsHlsUriToken;

    public void setMtsHlsUriToken(String mtsHlsUriToken) {
        this.mtsHlsUriToken = mtsHlsUriToken;
    }
}
