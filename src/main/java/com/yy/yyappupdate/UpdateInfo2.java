/*
 * Copies an UpdateConfig's request-related settings, leaving out the context, logging and debug
 * settings, into public final fields. UpdateTask builds one per task and stores it as info.params.
 */
package com.yy.yyappupdate;

/**
 * 业务逻辑需要的信息
 */
public final class UpdateInfo2 {

    public final String productId;
    public final String sourceVersion;
    public final String secretKey;  // 密钥
    public final String channel;  // 渠道
    public final String saveDir;  // 存储的目录
    public final String uniqueId;
    public final String platform;

    public UpdateInfo2(UpdateConfig builder) {
        productId = builder.productId;
        sourceVersion = builder.sourceVersion;
        secretKey = builder.secretKey;
        channel = builder.channel;
        saveDir = builder.saveDir;
        uniqueId = builder.uniqueId;
        platform = builder.platform;
    }
}
