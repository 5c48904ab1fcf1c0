/* Plain stand-in for Aliyun's AliDownloaderFactory (the cloud video downloader). */
package com.aliyun.downloader;

import android.content.Context;

public class AliDownloaderFactory {
    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }
}
