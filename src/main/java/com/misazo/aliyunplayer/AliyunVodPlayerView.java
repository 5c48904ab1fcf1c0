/*
 * Wraps one player engine in a frame that stacks a full-size control layer and a centred replay
 * label, and relays the engine's events to the owner. The three source setters share one path that
 * hides the replay label, sets the source, zeroes the control position and prepares. The lifecycle
 * methods work as a pair: onStop records whether playback was running, and onResume restarts only
 * in that case and then clears the record.
 */
package com.misazo.aliyunplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.misazo.ksbao.R;

/** The app's video player view: the Aliyun engine behind it (a stand-in here) and its control layer. */
public class AliyunVodPlayerView extends FrameLayout {

    private final IPlayer player = new IPlayer();
    private final ControlView controlView;
    private final TextView replay;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    /**
     * Set by onStop to whether the engine was playing and cleared by onResume; it decides whether
     * onResume restarts playback.
     */
    private boolean pausedByStop;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        replay = new TextView(context);
        replay.setText(R.string.alivc_replay);
        replay.setVisibility(GONE);
        // Replay hides itself, then rewinds to zero and starts the engine again.
        replay.setOnClickListener(v -> {
            replay.setVisibility(GONE);
            seekTo(0);
            player.start();
        });
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The view keeps the engine's seek listener for itself: it first syncs the control layer's
        // position, then forwards to the listener given through setOnSeekCompleteListener, if
        // there is one.
        player.setOnSeekCompleteListener(() -> {
            controlView.setVideoPosition((int) player.getPosition());
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    /** The engine behind the view. */
    public IPlayer getPlayer() {
        return player;
    }

    public ControlView getControlView() {
        return controlView;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnLoadingListener(IPlayer.OnLoadingStatusListener listener) {
        player.setOnLoadingStatusListener(listener);
    }

    /**
     * Stored rather than registered on the engine, because the engine's seek listener belongs to
     * this view.
     */
    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        controlView.setOnShowMoreClickListener(listener);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    /**
     * Each source setter comes here, so a new video never keeps an old replay label or control
     * position.
     */
    private void play(Object source) {
        replay.setVisibility(GONE);
        player.setDataSource(source);
        controlView.setVideoPosition(0);
        player.prepare();
    }

    /** Plays a video of the video cloud. */
    public void setVidSts(VidSts vidSts) {
        play(vidSts);
    }

    /** Plays a downloaded file (or an address) given by its path. */
    public void prepareLocalSource(UrlSource source) {
        play(source);
    }

    public void setLocalSource(UrlSource source) {
        play(source);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public int getDuration() {
        return (int) player.getDuration();
    }

    public int getCurrentPosition() {
        return (int) player.getPosition();
    }

    public void showReplay() {
        replay.setVisibility(VISIBLE);
    }

    public void setDownloadProgress(int progress) {
        controlView.setDownloadProgress(progress);
    }

    /** Resumes only a video that onStop paused while it was playing: a stopped or paused one stays so. */
    public void onResume() {
        // A source must still be set: after onDestroy has cleared it there is nothing to resume.
        if (pausedByStop && player.getSource() != null) {
            player.start();
        }
        pausedByStop = false;
    }

    public void onStop() {
        // Read before pausing, since after pause the engine would no longer report playing.
        pausedByStop = player.isPlaying();
        player.pause();
    }

    public void onDestroy() {
        // Clearing the source after stopping makes a later onResume skip its restart.
        player.stop();
        player.setDataSource(null);
    }
}
