/*
 * A LinearLayoutManager that uses a PagerSnapHelper to settle on one item per page and reports
 * page events to a PageChangeListener. The scroll overrides record the last offset, and its sign
 * tells the attach callback whether the new child came from a forward or a backward scroll. When
 * scrolling goes idle with exactly one child laid out, it reports the snapped position and whether
 * that position is the last item. The listener can be set at any time; events that happen before
 * it is set are dropped.
 */
package com.teltelin.punjabivideostaus.views.tread;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PageChangeListener pageListener;
    private PagerSnapHelper pageSnapHelper;
    private RecyclerView recyclerView;
    // last scroll offset, its sign tells the scroll direction
    private int scrollDelta;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A zero delta counts as forward, so children attached before any scroll are reported
            // with isNext true.
            if (scrollDelta >= 0) {
                if (pageListener != null)
                    pageListener.onPageAttached(true, getPosition(view));
            } else {
                if (pageListener != null)
                    pageListener.onPageAttached(false, getPosition(view));
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Fires only when the detach leaves exactly one child, meaning the pager has settled
            // on a single page.
            if (pageListener != null && getChildCount() == 1)
                pageListener.onPageDetached();
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        pageSnapHelper = new PagerSnapHelper();

    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached here because the RecyclerView is only known once the manager
        // is attached to it.
        pageSnapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removing before adding keeps the listener from being registered twice if the manager is
        // attached again.
        this.recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        this.recyclerView.addOnChildAttachStateChangeListener(childAttachListener);

    }

    public void setPageListener(PageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = pageSnapHelper.findSnapView(this);
            int position = getPosition(snapView);
            // A single child means the page is fully settled; with 5 items, landing on position 4
            // reports isBottom true.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onPageSelected(position, (position == (getItemCount() - 1)));

            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

}
