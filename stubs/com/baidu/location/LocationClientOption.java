/*
 * Stand-in for the Baidu location SDK: the options of a request. The fix comes from Android's
 * providers as they give it, so the mode, coordinate and address types are only kept.
 */
package com.baidu.location;

public final class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    LocationMode mode;
    String coorType;
    String addrType;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
