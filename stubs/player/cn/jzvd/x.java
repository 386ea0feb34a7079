// Stand-in for the video player library's base player, which can't be had here: it renders no
// video, it keeps a player's state, its source and the current player, and calls its hooks when a
// player would.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teltelin.punjabivideostaus.R;

public class x extends FrameLayout implements View.OnClickListener {
    /** The current player: the one last started or put in full screen. */
    public static x S;
    /** A flag players may set when they handle S(); the stand-in does not read it. */
    public static boolean b0_2;
    /** State: 0 normal, 1 preparing, 4 playing, 5 paused, 7 complete, 8 error. */
    public int b;
    /** Screen: 0 normal, 1 full screen, 2 tiny. */
    public int c;
    public Source d;
    /** The stand-in's videos play for ten seconds. */
    private final Runnable end = () -> {
        if (b == 4) y0();
    };

    public x(Context context, AttributeSet attrs) {
        super(context, attrs);
        o(context);
    }

    public void o(Context context) {
        inflate(context, R.layout.player, this);
    }

    public void setUp(String url) {
        d = new Source(url);
        e0();
    }

    /** Back press: true, leaving full screen, while the current player is in it. */
    public static boolean b() {
        if (S == null || S.c != 1) return false;
        S.c = 0;
        return true;
    }

    /** Releases the current player. */
    public static void E() {
        if (S != null) {
            S.c = 0;
            S.e0();
            S = null;
        }
    }

    void makeCurrent() {
        if (S != this) E();
        S = this;
    }

    /** Starts playing; the source is ready on the next pass of the main loop. */
    public void p() {
        if (d == null) {
            S();
            return;
        }
        makeCurrent();
        b = 1;
        post(() -> {
            if (b == 1) playing();
        });
    }

    void playing() {
        b = 4;
        removeCallbacks(end);
        postDelayed(end, 10000);
    }

    public void U() {
        if (b == 4) b = 5;
    }

    /** Reset. */
    public void e0() {
        b = 0;
    }

    /** The source can't be played. */
    public void S() {
        b = 8;
    }

    /** Playback ended. */
    public void y0() {
        b = 7;
    }

    /** Taps on the player's own controls have their own listeners. */
    @Override
    public void onClick(View v) {
    }

    public static class Source {
        private final Object url;

        Source(Object url) {
            this.url = url;
        }

        public boolean b(Object other) {
            return url.equals(other);
        }

        public Object d() {
            return url;
        }
    }
}
