/*
 * Callbacks for a page being selected, attached or detached.
 */
package com.teltelin.punjabivideostaus.views.tread;

public interface PageChangeListener {
    void onPageSelected(int position, boolean isBottom);

    void onPageAttached(boolean isNext, int position);

    void onPageDetached();
}
