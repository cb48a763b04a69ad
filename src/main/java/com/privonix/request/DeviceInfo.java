/*
 * Device and app details for a request, written out as JSON through the json object it inherits.
 */
package com.privonix.request;

/**
 * 设备信息
 */
public final class DeviceInfo extends BaseRequest {
    public int platform;
    public int netType;
    public int mnc;
    public int mcc;
    public long appKey;
    public String deviceId;
    public String phoneModel;
    public String systemVer;
    public String macAddr;
    public String appVer;
    public String logFilePath;
    public long terminalType;

    public DeviceInfo() {
        super();
    }

    @Override
    public String toString() {
        // toString writes every field into the inherited json and replaces earlier values of the
        // same keys. Each call therefore changes that object and reflects the fields as they are
        // now.
        try {
            json.put("platform", this.platform);
            json.put("netType", this.netType);
            json.put("mnc", this.mnc);
            json.put("mcc", this.mcc);
            json.put("appKey", this.appKey);
            json.put("deviceId", this.deviceId);
            json.put("phoneModel", this.phoneModel);
            json.put("systemVer", this.systemVer);
            json.put("macAddr", this.macAddr);
            json.put("appVer", this.appVer);
            json.put("logFilePath", this.logFilePath);
            json.put("terminalType", this.terminalType);
        }
        catch (Exception ignored) {
        }
        return super.toString();
    }
}
