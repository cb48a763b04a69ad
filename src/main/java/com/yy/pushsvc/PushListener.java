package com.yy.pushsvc;

/** Observer of push events, registered with PushObservable. */
public interface PushListener {
}
