/*
 * Stand-in for the Baidu location SDK: one fix, or its absence, with the type saying which.
 */
package com.baidu.location;

public final class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double longitude;
    private final double latitude;
    private final double altitude;

    BDLocation(int locType, double longitude, double latitude, double altitude) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /** The address comes from Baidu's servers, which can't be had: there is none. */
    public String getAddrStr() {
        return null;
    }
}
