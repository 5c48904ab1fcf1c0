// Plain stand-in for the Aliyun player engine (a renderer, not served): renders nothing; it keeps the
// player's state (source, playing, position) and calls the listeners as a player would.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;

public class IPlayer {

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private Object source;
    private boolean autoPlay;
    private boolean playing;
    private long position;
    private OnCompletionListener onCompletionListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** A UrlSource or a VidSts. */
    public void setDataSource(Object source) {
        this.source = source;
        position = 0;
        playing = false;
    }

    public Object getSource() {
        return source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Loads the source from its start, on the main looper after the caller's own work, as the engine reports it asynchronously. */
    public void prepare() {
        position = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingBegin();
                onLoadingStatusListener.onLoadingEnd();
            }
            playing = autoPlay && source != null;
        });
    }

    public void start() {
        playing = source != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long position) {
        this.position = position;
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete();
        }
    }

    public long getPosition() {
        return position;
    }

    /** The duration of the media; this stand-in reads none. */
    public long getDuration() {
        return 0;
    }

    /** What the renderer reports when the media has played to its end. */
    public void complete() {
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }
}
