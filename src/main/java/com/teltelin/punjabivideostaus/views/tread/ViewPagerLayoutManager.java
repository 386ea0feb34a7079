package com.teltelin.punjabivideostaus.views.tread;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

/**
 * Vertical LinearLayoutManager that snaps one item per screen and reports page selection, attach
 * and detach to a PageChangeListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PageChangeListener pageListener;
    private k pageSnapHelper;
    private RecyclerView recyclerView;
    // last scroll offset, its sign tells the scroll direction
    private int scrollDelta;
    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void a(View view) {
            // A delta of zero counts as forward, so the first attach before any scroll reports
            // isNext as true.
            if (scrollDelta >= 0) {
                if (pageListener != null)
                    pageListener.onPageAttached(true, h0(view));
            } else {
                if (pageListener != null)
                    pageListener.onPageAttached(false, h0(view));
            }
        }

        @Override
        public void b(View view) {
            // Detach is reported only when one child remains, meaning the pager has settled on a
            // single page.
            if (pageListener != null && J() == 1)
                pageListener.onPageDetached();
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        pageSnapHelper = new k();

    }

    @Override
    public void G0(RecyclerView view) {
        super.G0(view);
        pageSnapHelper.b(view);
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(scrollListener);

    }

    public void setPageListener(PageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    @Override
    public void e1(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = pageSnapHelper.h(this);
            int position = h0(snapView);
            // A page is reported only once scrolling is idle and one child is shown; isBottom is
            // true for the last adapter item.
            if (pageListener != null && J() == 1) {
                pageListener.onPageSelected(position, (position == (Y() - 1)));

            }
        }
    }

    @Override
    public int w1(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.w1(dx, recycler, state);
    }

    @Override
    public int y1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.y1(dy, recycler, state);
    }

}
