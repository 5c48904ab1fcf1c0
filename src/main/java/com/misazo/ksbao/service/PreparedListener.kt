/*
 * Runs once the downloader reports its media as prepared. It selects the first reported track and
 * rebuilds the VidSts from the stored credentials, with the HLS URI token in its play config. It
 * then updates the source and starts the download, so the downloader must already be prepared and
 * hold this listener.
 */
package com.misazo.ksbao.service

import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.source.VidSts

//准备成功: 选第一个清晰度, 更新STS后开始下载
class PreparedListener(val vid: String, val accessKeyId: String, val accessKeySecret: String, val securityToken: String,
                       val region: String, val hlsUriToken: String, val downloader: AliMediaDownloader) :
    AliMediaDownloader.OnPreparedListener {
    override fun onPrepared(mediaInfo: MediaInfo) {
        // An empty trackInfos list throws here, before any download starts.
        downloader.selectItem(mediaInfo.trackInfos[0].index)
        val stsInfo = VidSts()
        stsInfo.vid = vid.trim()
        stsInfo.accessKeyId = accessKeyId
        stsInfo.accessKeySecret = accessKeySecret
        stsInfo.securityToken = securityToken
        stsInfo.region = region
        val vidPlayerConfigGen = VidPlayerConfigGen()
        vidPlayerConfigGen.setMtsHlsUriToken(hlsUriToken)
        stsInfo.setPlayConfig(vidPlayerConfigGen)
        downloader.updateSource(stsInfo)
        downloader.start()
    }
}
