/*
 * Plays a downloaded video full screen. The AbaseBean from the intent supplies a label, KtFileUtil
 * turns it into the local file path, and that path is prepared as a URL source with autoplay on.
 * The activity forwards its resume, stop and destroy callbacks to the player view.
 */
package com.misazo.ksbao.activity

import android.app.Activity
import android.os.Bundle
import com.aliyun.player.source.UrlSource
import com.misazo.aliyunplayer.AliyunVodPlayerView
import com.misazo.ksbao.R
import com.misazo.ksbao.entity.AbaseBean
import com.yingteng.baodian.utils.KtFileUtil

/**
 * 播放已下载的视频
 */
class OfflineVideoPlayActivity : Activity() {

    lateinit var videoPlay: AliyunVodPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoPlay = AliyunVodPlayerView(this)
        setContentView(videoPlay)
        val bean = intent.getSerializableExtra(resources.getString(R.string.intent_tag_data)) as AbaseBean
        val urlSource = UrlSource()
        urlSource.setUri(KtFileUtil.getVideoPash(bean.label))
        videoPlay.controlView.updateTopRightImg(2)
        videoPlay.setAutoPlay(true)
        videoPlay.prepareLocalSource(urlSource)
    }

    override fun onResume() {
        super.onResume()
        videoPlay.onResume()
    }

    override fun onStop() {
        super.onStop()
        videoPlay.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlay.onDestroy()
    }
}
