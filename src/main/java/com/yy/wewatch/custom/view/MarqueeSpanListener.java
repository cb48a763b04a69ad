/*
 * Callbacks fired when a marquee scroll animation starts and ends.
 */
package com.yy.wewatch.custom.view;

public interface MarqueeSpanListener {
    void onMarqueeStart();

    void onMarqueeEnd();
}
