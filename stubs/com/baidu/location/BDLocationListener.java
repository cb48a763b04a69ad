/*
 * Stand-in for the Baidu location SDK: told of each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
