package com.teltelin.punjabivideostaus.views.tread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.x;
import cn.jzvd.y;

import com.teltelin.punjabivideostaus.R;
import com.teltelin.punjabivideostaus.activity.VideoScreen;

import base.core.app.model.Video;

/**
 * Player for one page of the portrait pager; the social buttons pass clicks to the listener with
 * this page's video.
 */
public class PortraitCustomPlayer extends y {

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
    public void o(Context context) {
        super.o(context);
        // s and r are hidden again in e0, y0 and r0 as well, so they stay hidden after the base
        // player's state changes.
        s.setVisibility(INVISIBLE);
        r.setVisibility(GONE);
        g0.setVisibility(View.GONE);
        j0.setScaleType(ImageView.ScaleType.FIT_CENTER);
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
        U();
    }

    @Override
    public void r0() {
        // In states 0, 7 and 8 the controls are not hidden; in other states it is posted so it
        // runs after the current layout pass.
        if (b == 0
                || b == 8
                || b == 7) {
            return;
        }
        post(() -> {
            s.setVisibility(INVISIBLE);
            r.setVisibility(INVISIBLE);
            l.setVisibility(INVISIBLE);
            if (q0 != null) q0.dismiss();
            if (c != 2)
                g0.setVisibility(View.GONE);
        });
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public void e0() {
        super.e0();
        s.setVisibility(INVISIBLE);
        r.setVisibility(GONE);
    }

    @Override
    public void S() {
        // x.b0_2 is set before U() runs.
        x.b0_2 = true;
        U();
    }

    @Override
    public void p() {
        // The listener is told after each p() call so the activity can pause the player at the top
        // of the list.
        super.p();
        if (listener != null) {
            listener.onPlayerUpdate();
        }
    }

    @Override
    public void y0() {
        super.y0();
        l.performClick();
        s.setVisibility(INVISIBLE);
        r.setVisibility(GONE);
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
    public void A0(int systemUi, int individualUi, int traceOptionId, int emptyOptionLayout, int optionLayout, int hintResource, int longSeekSheetId) {
        r.setVisibility(systemUi);
        s.setVisibility(individualUi);
        l.setVisibility(traceOptionId);
        h0.setVisibility(emptyOptionLayout);
        j0.setVisibility(optionLayout);
        g0.setVisibility(View.GONE);
        s0.setVisibility(longSeekSheetId);
    }
}
