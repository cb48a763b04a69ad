/*
 * Timer task that, on each run, posts empty message 3001 to the fragment's handler, so the work
 * runs on the handler's thread rather than the timer thread.
 */
package com.yy.wewatch.fragment;

import java.util.TimerTask;

final class AboutTimerTask extends TimerTask {
    final AboutFragment fragment;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    AboutTimerTask(AboutFragment aboutFragment, byte unused) {
        this(aboutFragment);
    }

    private AboutTimerTask(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.mHandler.sendEmptyMessage(3001);
    }
}
