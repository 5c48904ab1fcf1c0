/*
 * Plain stand-in for the MP3 recorder (com.czt.mp3recorder), a microphone device that cannot be had
 * here: start() opens the record file and stop() closes it, so the file exists (with no audio) for the
 * upload that follows.
 */
package com.czt.mp3recorder

import java.io.File
import java.io.FileOutputStream

class MP3Recorder {
    private var mRecordFile: File? = null
    private var output: FileOutputStream? = null

    fun setmRecordFile(file: File) {
        mRecordFile = file
    }

    fun start() {
        stop()
        output = mRecordFile?.let { FileOutputStream(it) }
    }

    fun stop() {
        output?.close()
        output = null
    }
}
