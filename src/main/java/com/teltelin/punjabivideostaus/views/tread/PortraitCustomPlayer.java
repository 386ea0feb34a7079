package com.teltelin.punjabivideostaus.views.tread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.activity.VideoScreen;

import base.core.app.model.Video;

/**
 * Player for one page of the portrait pager; the social buttons pass clicks to the listener with
 * this page's video.
 */
public class PortraitCustomPlayer extends JzvdStd {

    public ImageView whatsappButton, instagramButton, facebookButton, likesButton, avatarView;
    public TextView likesText, downloadText;
    public FrameLayout profileLayout;
    public LinearLayout socialLayout;
    private VideoScreen.ActionListener listener;
    public Video video;

    public PortraitCustomPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The bottom and top bars are hidden again in onStateNormal, onStateAutoComplete and
        // dissmissControlView as well, so they stay hidden after the base player's state changes.
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(View.GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        socialLayout = findViewById(R.id.ll_portrait_social);
        socialLayout.setVisibility(VISIBLE);
        avatarView = findViewById(R.id.iv_avatar);
        whatsappButton = findViewById(R.id.ivv_whatsapp);
        instagramButton = findViewById(R.id.ivv_instagram);
        facebookButton = findViewById(R.id.ivv_facebook);
        downloadText = findViewById(R.id.tv_download);
        likesButton = findViewById(R.id.ivv_likes);
        profileLayout = findViewById(R.id.fl_profile);
        likesText = findViewById(R.id.tv_likes);
        // Profile, like counter, share and download clicks reach onActionClick.
        profileLayout.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        likesText.setOnClickListener(this);
    }

    public void pauseVideo() {
        clickStart();
    }

    @Override
    public void dissmissControlView() {
        // In the normal, error and complete states the controls are not hidden; in other states it
        // is posted so it runs after the current layout pass.
        if (state == STATE_NORMAL
                || state == STATE_ERROR
                || state == STATE_AUTO_COMPLETE) {
            return;
        }
        post(() -> {
            bottomContainer.setVisibility(INVISIBLE);
            topContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
            if (clarityPopWindow != null) clarityPopWindow.dismiss();
            if (screen != SCREEN_TINY)
                bottomProgressBar.setVisibility(View.GONE);
        });
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void showWifiDialog() {
        // No dialog: it is marked as shown before clickStart() runs again.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        clickStart();
    }

    @Override
    public void startVideo() {
        // The listener is told after each startVideo() call so the activity can pause the player
        // at the top of the list.
        super.startVideo();
        if (listener != null) {
            listener.onPlayerUpdate();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        startButton.performClick();
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener != null) {
            listener.onActionClick(v, video);
        }
    }

    public void setListener(VideoScreen.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(View.GONE);
        mRetryLayout.setVisibility(retryLayout);
    }
}
