package com.misazo.ksbao.util

import android.media.MediaPlayer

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
        player.setDataSource(url)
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
