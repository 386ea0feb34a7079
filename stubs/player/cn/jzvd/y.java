// Stand-in for the video player library's player with controls, which can't be had here: it shows
// the controls of each state of the stand-in base player x.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teltelin.punjabivideostaus.R;

public class y extends x {
    /** Top bar, bottom bar, start button, bottom progress, loading and retry. */
    public View r, s, l, g0, h0, s0;
    public ImageView j0;
    public PopupWindow q0;

    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void o(Context context) {
        super.o(context);
        r = findViewById(R.id.layout_top);
        s = findViewById(R.id.layout_bottom);
        l = findViewById(R.id.start);
        g0 = findViewById(R.id.bottom_progress);
        h0 = findViewById(R.id.loading);
        j0 = findViewById(R.id.poster);
        s0 = findViewById(R.id.retry);
        l.setOnClickListener(v -> {
            if (b == 4) U();
            else p();
        });
    }

    @Override
    void playing() {
        super.playing();
        A0(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        r0();
    }

    @Override
    public void U() {
        super.U();
        if (b == 5) A0(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    public void e0() {
        super.e0();
        A0(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    /** Hides the controls. */
    public void r0() {
        r.setVisibility(INVISIBLE);
        s.setVisibility(INVISIBLE);
        l.setVisibility(INVISIBLE);
    }

    /** Sets each control's visibility. */
    public void A0(int top, int bottom, int start, int loading, int poster, int progress, int retry) {
        r.setVisibility(top);
        s.setVisibility(bottom);
        l.setVisibility(start);
        h0.setVisibility(loading);
        j0.setVisibility(poster);
        g0.setVisibility(progress);
        s0.setVisibility(retry);
    }
}
