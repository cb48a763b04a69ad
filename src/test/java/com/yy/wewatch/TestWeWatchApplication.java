/*
 * Wraps the real app start: StandIns.phone runs before it, and StandIns.startedPush runs after it.
 * The push service's start only exists once super.onCreate has requested it.
 */
package com.yy.wewatch;

/**
 * The app as Robolectric creates it in every test (it takes "Test" + the manifest's Application
 * name, in its package, when there is one): the phone's part first, then the app's own start.
 */
public class TestWeWatchApplication extends WeWatchApplication {
    @Override
    public void onCreate() {
        StandIns.phone(this);
        super.onCreate();
        StandIns.startedPush(this);
    }
}
