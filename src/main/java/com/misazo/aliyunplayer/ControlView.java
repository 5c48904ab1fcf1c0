/*
 * Player overlay with two text buttons. The top-right button's label and visibility follow a type
 * code. The bottom-right skip button starts hidden and is shown by callers through
 * getOralDefenseSkip(). A tap on the top-right button reaches the show-more listener only while
 * the type is 0. The view also keeps a video position that callers set and read; nothing here
 * moves playback.
 */
package com.misazo.aliyunplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misazo.ksbao.R;

/** The player's control layer: the top-right button (download / downloaded / none), the oral-defence skip button
 *  and the position shown. */
public class ControlView extends FrameLayout {

    public interface OnShowMoreClickListener {
        void showMore();
    }

    private final TextView topRight;
    private final TextView oralDefenseSkip;
    /**
     * Starts at 0, so a tap before any updateTopRightImg call already reaches the listener, though
     * the label is still empty.
     */
    private int topRightType;
    private int videoPosition;
    private OnShowMoreClickListener onShowMoreClickListener;

    public ControlView(Context context) {
        super(context);
        topRight = new TextView(context);
        addView(topRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        topRight.setOnClickListener(v -> {
            // With no listener, or any type other than 0, the tap does nothing.
            if (topRightType == 0 && onShowMoreClickListener != null) {
                onShowMoreClickListener.showMore();
            }
        });
        oralDefenseSkip = new TextView(context);
        oralDefenseSkip.setText(R.string.alivc_skip);
        // Hidden at start; callers reveal it through getOralDefenseSkip().
        oralDefenseSkip.setVisibility(GONE);
        addView(oralDefenseSkip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** 0: the download ("more") button; 2: the video is downloaded; 3: no button. */
    public void updateTopRightImg(int type) {
        topRightType = type;
        // Every type but 2 gets the download label, including unlisted ones such as 1; type 3 then
        // hides the button.
        topRight.setText(type == 2 ? R.string.alivc_downloaded : R.string.alivc_download);
        topRight.setVisibility(type == 3 ? GONE : VISIBLE);
    }

    void setDownloadProgress(int progress) {
        // Replaces the label, for example 45 shows "45%". The type is unchanged, so taps still
        // follow it.
        topRight.setText(progress + "%");
    }

    void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        onShowMoreClickListener = listener;
    }

    public View getOralDefenseSkip() {
        return oralDefenseSkip;
    }

    void setVideoPosition(int position) {
        videoPosition = position;
    }

    public int getVideoPosition() {
        return videoPosition;
    }
}
