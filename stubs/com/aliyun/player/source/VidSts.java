/* Plain stand-in for Aliyun's VidSts (a video of Aliyun's video cloud with its STS credentials). */
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

public class VidSts {
    private String vid;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;
    private String quality;
    private boolean forceQuality;
    private VidPlayerConfigGen playConfig;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getAccessKeyId() { return accessKeyId; }
    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }
    public String getSecurityToken() { return securityToken; }
    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public VidPlayerConfigGen getPlayConfig() { return playConfig; }
    public void setPlayConfig(VidPlayerConfigGen playConfig) { this.playConfig = playConfig; }

    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
        this.forceQuality = forceQuality;
    }
}
