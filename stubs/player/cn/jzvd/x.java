// Stand-in for the video player library's base player, which can't be had here: it renders no
// video; it keeps a player's state, its source and the current player, and calls the hooks.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teltelin.punjabivideostaus.R;

public class x extends FrameLayout implements View.OnClickListener {
    /** The current player, the one last started. */
    public static x S;
    public static boolean b0_2;
    /** State b: 0 normal, 1 preparing, 4 playing, 5 paused, 7 complete, 8 error; screen c: 1 full. */
    public int b, c;
    public Source d;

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

    /** Starts playing; the source is ready on the next pass of the main loop. */
    public void p() {
        if (S != this) E();
        S = this;
        b = 1;
        post(() -> {
            if (b == 1) playing();
        });
    }

    /** The stand-in's videos end ten seconds after play starts. */
    void playing() {
        b = 4;
        postDelayed(() -> {
            if (b == 4) y0();
        }, 10000);
    }

    public void U() {
        if (b == 4) b = 5;
    }

    public void e0() {
        b = 0;
    }

    /** Hooks: a source that can't be played, the end of playback. */
    public void S() {
        b = 8;
    }

    public void y0() {
        b = 7;
    }

    @Override
    public void onClick(View v) {
    }

    public record Source(Object url) {
        public boolean b(Object other) {
            return url.equals(other);
        }

        public Object d() {
            return url;
        }
    }
}
