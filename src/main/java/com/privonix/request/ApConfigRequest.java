/*
 * Request that carries an access-point address, sent with reqType CODE_AP_CONFIG. mode stays
 * MODE_NONE until an address is set.
 */
package com.privonix.request;

/**
 * AP配置请求
 */
public final class ApConfigRequest extends BaseRequest{
    public static final int MODE_NONE = 0;
    public static final int MODE_AP = 1;

    public int mode;
    public String apIp;
    public String apPort;

    /**
     * 构造方法
     */
    public ApConfigRequest(){
        super();
        reqType = RequestCodes.CODE_AP_CONFIG;
        mode = MODE_NONE;
    }

    /**
     * 设置 Ap 配置信息
     *
     * @param apIp   Ap ip
     * @param apPort Ap port
     */
    private void setApInfo(String apIp, String apPort){
        mode = MODE_AP;
        this.apIp = apIp;
        this.apPort = apPort;
    }

    @Override
    public String toString(){
        try {
            // Subclass fields go into the shared json before super.toString adds reqType and
            // context and serializes it. org.json's put removes a key whose value is null, so an
            // unset apIp or apPort is left out.
            json.put("mode", this.mode);
            json.put("apIp", this.apIp);
            json.put("apPort", this.apPort);
        }
        catch (Exception ignored){
        }
        return super.toString();
    }

}
