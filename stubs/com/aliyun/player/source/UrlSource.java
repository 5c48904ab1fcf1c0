// Plain stand-in for the Aliyun player engine (a renderer, not served): a source given by its address or file path.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
