/*
 * Plays one recording at a time through a shared instance. play releases any current player,
 * prepares a new one asynchronously and starts it once prepared. Both completion and a failed
 * setDataSource release and clear the player, so isPlaying then reads false.
 */
package com.misazo.ksbao.util

import android.media.MediaPlayer
import timber.log.Timber
import java.io.IOException

/**
 * 播放录音回答
 */
class MediaPlayUtil private constructor() {

    private var mediaPlayer: MediaPlayer? = null

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    fun play(url: String) {
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener { it.start() }
        player.setOnCompletionListener { stop() }
        try {
            player.setDataSource(url)
        } catch (e: IOException) {
            //无法播放的地址(如题目条目没有录音)
            Timber.e(e, "无法播放: $url")
            stop()
            return
        }
        player.prepareAsync()
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        private val inst by lazy { MediaPlayUtil() }

        @JvmStatic
        fun getInstance(): MediaPlayUtil = inst
    }
}
