/*
 * Plain holder of five int identifiers tied to a main activity, built through the package-visible
 * constructor.
 */
package com.yy.wewatch.activity;

final class MainState {

    final MainActivity activity;

    public int rankingId;
    public int sid;
    public int pid;
    public int notifyId;
    public int uid;

    private MainState(MainActivity var1) {
        this.activity = var1;
    }

    MainState(MainActivity var1, byte marker) {
        this(var1);
    }

}
