/*
 * Login request whose toString emits account, passwd, ycToken and type as JSON, with reqType
 * CODE_BASE (1).
 */
package com.privonix.request;

/**
 * 登录请求
 */
public final class LoginRequest extends BaseRequest {
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_TOKEN = 2;

    private String account;
    private String passwd;
    private String ycToken;
    private int type;

    /**
     * 构造方法
     *
     * @param account 账号
     * @param passwd  密码
     * @param ycToken token
     * @param type    登录类型
     */
    public LoginRequest(String account, String passwd, String ycToken, int type){
        super();
        reqType = RequestCodes.CODE_BASE;
        this.account = account;
        this.passwd = passwd;
        this.ycToken = ycToken;
        this.type = type;
    }

    @Override
    public String toString(){
        try {
            // org.json's put drops keys with null values, so an absent password or token is
            // omitted, while type is always written.
            json.put("account", this.account);
            json.put("passwd", this.passwd);
            json.put("ycToken", this.ycToken);
            json.put("type", this.type);
        }
        catch (Exception e){

        }

        return super.toString();
    }

}
