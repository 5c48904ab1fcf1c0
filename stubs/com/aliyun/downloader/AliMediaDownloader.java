/*
 * Plain stand-in for Aliyun's AliMediaDownloader (downloads a video of Aliyun's video cloud). No cloud here:
 * prepare reports prepared (or an error when the video id is empty); start reports progress in steps of 20
 * on the main thread, 200 ms apart, then writes <saveDir>/<vid>.mp4 and reports completion; stop stops.
 */
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public class AliMediaDownloader {
    public interface OnPreparedListener { void onPrepared(MediaInfo mediaInfo); }
    public interface OnProgressListener {
        void onDownloadingProgress(int progress);
        void onProcessingProgress(int progress);
    }
    public interface OnErrorListener { void onError(ErrorInfo errorInfo); }
    public interface OnCompletionListener { void onCompletion(); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String saveDir;
    private VidSts source;
    private OnPreparedListener onPreparedListener;
    private OnProgressListener onProgressListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    public void setSaveDir(String saveDir) { this.saveDir = saveDir; }
    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }
    public void setOnProgressListener(OnProgressListener l) { onProgressListener = l; }
    public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }

    public void prepare(VidSts vidSts) {
        source = vidSts;
        handler.post(() -> {
            if (source.getVid() == null || source.getVid().isEmpty()) {
                if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(-1, "empty video id"));
            } else if (onPreparedListener != null) {
                onPreparedListener.onPrepared(new MediaInfo(Collections.singletonList(new TrackInfo(0))));
            }
        });
    }

    /**
     * An empty body in this stub, so the track index has no effect; in the Aliyun SDK, selectItem
     * chooses which track of the prepared media start downloads.
     */
    public void selectItem(int index) { }

    public void updateSource(VidSts vidSts) { source = vidSts; }

    public void start() {
        for (int progress = 0; progress <= 100; progress += 20) {
            final int p = progress;
            handler.postDelayed(() -> {
                if (onProgressListener != null) onProgressListener.onDownloadingProgress(p);
                if (p == 100) complete();
            }, 200L * (p / 20 + 1));
        }
    }

    private void complete() {
        File dir = new File(saveDir);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, source.getVid() + ".mp4"))) {
            out.write(source.getVid().getBytes());
        } catch (IOException e) {
            if (onErrorListener != null) onErrorListener.onError(new ErrorInfo(-2, e.getMessage()));
            return;
        }
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    public void stop() { handler.removeCallbacksAndMessages(null); }

    /**
     * Here release only cancels pending posts, and the downloader still works afterwards; the
     * SDK's release frees the native downloader for good.
     */
    public void release() { stop(); }
}
