/*
 * Receives location results; on failure LocationService passes a LocationInfo with zeroed
 * coordinates.
 */
package com.yy.wewatch.listener;

import com.yy.wewatch.data.LocationInfo;

public abstract interface LocationReceiver {
    public abstract void onLocationFound(LocationInfo locationInfo);

    public abstract void onLocationFailed(LocationInfo locationInfo);
}
